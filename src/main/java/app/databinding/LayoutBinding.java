package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class LayoutBinding extends BaseLayoutBinding  {

    private static final SparseIntArray VIEW_IDS;

    static {
        // Only the root layout is mapped, so no id table is needed and the array has one slot.
        VIEW_IDS = null;
    }

    private long dirtyFlags = -1L;
    public LayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private LayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            );
        this.constraintLayout.setTag(null);
        B(root);
        markDirty();
    }
    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        A();
    }
    @Override
    public boolean s() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean w(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void l() {
        // Only the flags are cleared; with no bound values, s() stays false until markDirty runs
        // again.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
