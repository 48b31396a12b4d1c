/*
 * Binds a ThemeStatsDetailViewModel's report text into an EditText. setItem registers the item as
 * the one observed field, sets a dirty bit and requests a rebind. Change notifications from the
 * item set further bits through onFieldChange. executeBindings takes and clears the bits under the
 * lock, then reads getReport and writes the result to the EditText; a null item leaves the text
 * null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.maintenance.ThemeStatsDetailViewModel;

public class EditTextBinding extends EditTextBindingBase  {

    private static final SparseIntArray VIEW_IDS;

    static {
        // No views are looked up by id; the two slots, the root and the EditText, reach the array
        // without this table.
        VIEW_IDS = null;
    }
    private final ConstraintLayout rootLayout;
    private final EditText editText;

    private long dirtyFlags = -1L;
    public EditTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }
    private EditTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, index 0, holds the observed item.
        super(bindingComponent, root, 1
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.editText = (EditText) bindings[1];
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Returning true for field 0 or 26 lets the framework schedule a rebind. Any other field id
     * returns false and leaves the flags unchanged.
     */
    private boolean onFieldChanged(ThemeStatsDetailViewModel Item, int fieldId) {
        // field id 0 stands for a change of the whole item
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
            else if (fieldId == 26) {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                    return true;
                }
            }
        return false;
    }

    @Override
    public void setItem(ThemeStatsDetailViewModel Item) {
        // Registers the new item under slot 0 before storing it, so later notifications from it
        // reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 32 is the same variable id that setVariable routes here.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is the bind-all bit. The 0x7 masks in executeBindings() cover the item (0x1), field 26
            // (0x2) and bind-all (0x4).
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFieldChanged((ThemeStatsDetailViewModel) object, fieldId);
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        String itemReport = null;
        ThemeStatsDetailViewModel item = mItem;

        // Example: an item notification with field 26 sets 0x2, and 0x2 & 0x7 = 2, so the report
        // is read again. A null item keeps itemReport null, so the EditText gets null text.
        if ((dirtyFlagsLocal & 0x7L) != 0) {
                if (item != null) {
                    itemReport = item.getReport();
                }
        }
        if ((dirtyFlagsLocal & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.editText, itemReport);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (32 == variableId) {
            setItem((ThemeStatsDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
