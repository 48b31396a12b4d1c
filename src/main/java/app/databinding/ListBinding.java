/*
 * Binding for a layout whose only exposed view is the RecyclerView in array slot 0, with no
 * variables or tracked fields. setVariable and onFieldChange return false for every id, so
 * executeBindings has no view to write and only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public class ListBinding extends RecyclerViewBinding  {

    private static final SparseIntArray VIEW_IDS = null;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until the first executeBindings() clears it.
     */
    private long dirtyFlags = -1;

    public ListBinding(DataBindingComponent bindingComponent, View root) {

        // One slot and a null id map, so mapBindings fills only slot 0, which the private
        // constructor casts to RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ListBinding(DataBindingComponent bindingComponent, View root, Object[] list) {

        super(bindingComponent, root, 0
            , (RecyclerView) list[0]
        );

        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {
            // Flag 1 keeps hasPendingBindings true until the requested pass runs executeBindings
            // and zeroes it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
