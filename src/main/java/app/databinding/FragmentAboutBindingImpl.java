/*
 * Binds an AyahItem's text into one TextView and leaves the other ten views as plain references
 * for the parent binding. setItem observes the item under slot 0, sets bit 0x1 and requests a
 * rebind. The item's whole-object change notifications set the same bit through onFieldChange.
 * executeBindings takes and clears the flags under the lock, reads getText and writes it to
 * ayahTextView.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.talvovik.topislamicquiz.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import verse.AyahItem;

public class FragmentAboutBindingImpl extends FragmentAboutBinding  {

    private static final SparseIntArray VIEW_IDS;

    static {
        // Ten views are found by id into slots 2 to 11. Slot 0 is the root, and slot 1 has no
        // entry here.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.image_application_logo, 2);
        VIEW_IDS.put(R.id.basmallah_text_view, 3);
        VIEW_IDS.put(R.id.hamdala_text_view, 4);
        VIEW_IDS.put(R.id.content_1_text_view, 5);
        VIEW_IDS.put(R.id.content_2_text_view, 6);
        VIEW_IDS.put(R.id.content_3_text_view, 7);
        VIEW_IDS.put(R.id.content_4_text_view, 8);
        VIEW_IDS.put(R.id.produced_text_view, 9);
        VIEW_IDS.put(R.id.verse1_text_view, 10);
        VIEW_IDS.put(R.id.verse2_text_view, 11);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public FragmentAboutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root, the unmapped slot 1 and the ten mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }
    private FragmentAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the item, is declared; onFieldChange handles only slot 0. Slot 1 is passed last and
        // becomes ayahTextView, the only view this class writes to.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[1]
            );
        // The root ConstraintLayout is kept here rather than passed to the parent.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root and slot 1 have their tags cleared; the ten id-mapped views are left as
        // they are.
        this.ayahTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Only field id 0 marks the binding dirty. Any other id from the item returns false, so no
     * rebind follows.
     */
    private boolean onItemChanged(AyahItem Item, int fieldId) {
        // field id 0 stands for a change of the whole item
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(AyahItem Item) {
        // Replaces any earlier observed item in slot 0, so only the current item's changes reach
        // onItemChanged.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 32, the one setVariable accepts, has
        // changed.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the bind-all bit. executeBindings() masks with 0x3, so for flags 0x2, 0x2 & 0x3 = 2 and
            // the text is re-read just as for an item change.
            dirtyFlags = 0x2L;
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
                return onItemChanged((AyahItem) object, fieldId);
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
        String itemText = null;
        AyahItem item = mItem;

        // Example: setItem leaves the flags at 0x1, and 0x1 & 0x3 = 1, so the text is read. With
        // flags at 0, nothing is read or written.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
                if (item != null) {
                    itemText = item.getText();
                }
        }
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.ayahTextView, itemText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (32 == variableId) {
            setItem((AyahItem) variable);
            return true;
        }
        return false;
    }
}
