/*
 * Binds a layout whose root is a single ConstraintLayout and which has no variables. It hands the
 * root to the parent binding and tracks only whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class LayoutBinding extends BaseLayoutBinding  {

    private static final SparseIntArray VIEW_IDS;

    static {
        // No view is looked up by id; the single slot holds the root.
        VIEW_IDS = null;
    }

    private long dirtyFlags = -1L;
    public LayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private LayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which is why onFieldChange can return false for every input.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            );
        this.constraintLayout.setTag(null);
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
        // No variable id is accepted, so every call returns false and changes nothing.
        return false;
    }
}
