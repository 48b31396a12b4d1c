/*
 * Holds direct references to an app-info screen's image view and two text views on top of a
 * ViewDataBinding, so callers reach these views without lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractAppInfoBinding extends ViewDataBinding {

    public final ImageView appImageView;
    public final TextView descriptionTextView;

    public final TextView titleTextView;

    /**
     * Subclasses supply the views already resolved; nothing here checks them for null.
     */
    protected AbstractAppInfoBinding(Object bindingComponent, View root, int localFieldCount, ImageView appImageView, TextView descriptionTextView, TextView titleTextView) {
        super(bindingComponent, root, localFieldCount);
        this.appImageView = appImageView;
        this.descriptionTextView = descriptionTextView;
        this.titleTextView = titleTextView;
    }
}
