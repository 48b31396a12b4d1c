/*
 * Binds a layout whose root view is itself a RecyclerView and which has no variables. The root
 * goes to the parent binding's recyclerView field, and the dirty flag only records whether a pass
 * is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerBinding extends BaseRecyclerBinding  {

    private static final SparseIntArray VIEW_IDS;

    static {
        // No lookups by id; mapBindings fills the one slot with the root.
        VIEW_IDS = null;
    }

    private long dirtyFlags = -1L;
    public RecyclerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private RecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: no item is registered, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets the flag so the first pass runs; executeBindings then clears it.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
        return false;
    }
    @Override
    protected void executeBindings() {
        // Only the flags are cleared; with no bound values, hasPendingBindings() stays false until invalidateAll runs
        // again.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist here; every call returns false and changes nothing.
        return false;
    }
}
