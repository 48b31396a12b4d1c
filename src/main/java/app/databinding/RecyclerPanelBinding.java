package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerPanelBinding extends BaseRecyclerPanelBinding  {

    private static final SparseIntArray VIEW_IDS;

    static {
        // Only the root list is mapped, so no id table is needed and the array has one slot.
        VIEW_IDS = null;
    }

    private long dirtyFlags = -1L;
    public RecyclerPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private RecyclerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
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
