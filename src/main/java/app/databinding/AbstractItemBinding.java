/*
 * Holds direct references to a list-style item's icon and its primary and secondary text views
 * over a ViewDataBinding, set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractItemBinding extends ViewDataBinding {

    public final ImageView iconImageView;
    public final TextView primaryTextView;
    public final TextView secondaryTextView;

    /**
     * Views are stored exactly as passed; a null argument leaves that field null.
     */
    protected AbstractItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImageView, TextView primaryTextView, TextView secondaryTextView) {
        super(bindingComponent, root, localFieldCount);
        this.iconImageView = iconImageView;
        this.primaryTextView = primaryTextView;
        this.secondaryTextView = secondaryTextView;
    }
}
