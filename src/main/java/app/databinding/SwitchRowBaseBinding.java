/*
 * Exposes one settings row's description, icon, switch and title as public final fields, plus a
 * protected slot for its SwitchItemViewModel. A subclass supplies the views once through the
 * constructor and binds the view model in setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import app.settings.SwitchItemViewModel;

public abstract class SwitchRowBaseBinding extends ViewDataBinding {

    /**
     * Null until a subclass assigns it.
     */
    protected SwitchItemViewModel item;
    public final @NonNull TextView description;
    public final @NonNull ImageView icon;
    public final @NonNull SwitchCompat toggle;
    public final @NonNull TextView title;

    protected SwitchRowBaseBinding(
            final @NonNull Object bindingComponent,
            final @NonNull View root,
            final int localFieldCount,
            final @NonNull TextView description, final @NonNull ImageView icon, final @NonNull SwitchCompat toggle, final @NonNull TextView title
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.description = description;
        this.icon = icon;
        this.toggle = toggle;
        this.title = title;
    }

    /**
     * The annotation permits null, so implementations receive either a view model or a row with
     * nothing to bind.
     */
    public abstract void setItem(final @Nullable SwitchItemViewModel Item);
}
