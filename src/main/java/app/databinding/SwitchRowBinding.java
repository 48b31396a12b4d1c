/*
 * Binds a settings switch row to a SwitchItemViewModel. setItem observes the item as field 0, and
 * a change to the item or to its property 14 sets a dirty bit; executeBindings then copies
 * isToggled into the switch's checked state. A click on the switch goes through the single
 * BindingClickListener to onClick, which passes the clicked view to the view model's
 * onToggleClick. Bit 2 marks the initial pass and is the only bit that attaches the click
 * listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.talvovik.topislamicquiz.R;

import app.callback.BindingClickListener;
import app.settings.SwitchItemViewModel;

public class SwitchRowBinding extends SwitchRowBaseBinding implements BindingClickListener.ClickListener {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: item, bit 1: item toggle state, bit 2: initial binding
    private long mDirtyFlags = -1L;
    private final @NonNull ConstraintLayout mboundView0;
    private final @Nullable View.OnClickListener mCallback19;

    static {
        // The switch, slot 1, has no entry here; only title, icon and description are found by id.
        sViewsWithIds.put(R.id.title_text_view, 2);
        sViewsWithIds.put(R.id.icon_image_view, 3);
        sViewsWithIds.put(R.id.description_text_view, 4);
    }

    public SwitchRowBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root
    ) {
        // Five slots: the root at 0, the switch at 1 and the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SwitchRowBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root,
            final @NonNull Object[] bindings
    ) {
        // One observed field, the item. Description is slot 4 and title is slot 2, cast in base
        // parameter order.
        super(bindingComponent, root, 1,
                (TextView) bindings[4],
                (ImageView) bindings[3],
                (SwitchCompat) bindings[1],
                (TextView) bindings[2]);
        // The switch is the only child whose tag is cleared, and it is the only child this binding
        // writes to.
        this.toggle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback19 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Property id 0 (the whole item) sets bit 0 and id 14 sets bit 1. Both fall inside mask 0x7,
     * so either one reapplies the checked state; other ids return false and cause no rebind.
     */
    private boolean onChangeItemViewModel(final SwitchItemViewModel item, final int propertyId) {
        if (propertyId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (propertyId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable SwitchItemViewModel Item) {
        // Registering the new item in slot 0 means its notifications now reach onFieldChange.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Variable id 32, matching setVariable.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x4, which in the next pass re-sets the checked state and
            // attaches the click listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(final int sourceId, final @Nullable View callbackArg_0) {
        // The item is read when the click happens. With none set, the switch widget still flips
        // its own checked state but no view model is told.
        final SwitchItemViewModel switchItemViewModel = this.item;

        if (switchItemViewModel != null) {
            switchItemViewModel.onToggleClick(callbackArg_0);
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // With a null item the switch is set unchecked.
        boolean itemToggled = false;
        SwitchItemViewModel switchItemViewModel = item;

        // Mask 0x7 covers the item, its toggle property and the initial pass, so any of them
        // refetches isToggled.
        if ((dirtyFlags & 0x7L) != 0L && switchItemViewModel != null) {
            itemToggled = switchItemViewModel.isToggled();
        }

        if ((dirtyFlags & 0x7L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, itemToggled);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // Attached only on the initial pass, so setItem never replaces the listener; the
            // listener keeps reaching the current item through onClick.
            this.toggle.setOnClickListener(mCallback19);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the item, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItemViewModel((SwitchItemViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only id 32; the value must be a SwitchItemViewModel or null, or the cast throws.
        if (32 == variableId) {
            setItem((SwitchItemViewModel) variable);
            return true;
        }
        return false;
    }
}
