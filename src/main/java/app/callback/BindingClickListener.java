package app.callback;

import android.view.View;

/**
 * Click listener of the binding classes (what the data binding compiler generates as
 * generated.callback.OnClickListener): passes each click on to the binding with the source id
 * the binding gave this listener.
 */
public final class BindingClickListener implements View.OnClickListener {
    private final ClickListener listener;
    private final int sourceId;

    public BindingClickListener(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        listener.onClick(sourceId, callbackArg_0);
    }

    public interface ClickListener {
        void onClick(int sourceId, View callbackArg_0);
    }
}
