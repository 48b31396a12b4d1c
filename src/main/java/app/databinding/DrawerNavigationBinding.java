/*
 * Binds a drawer layout that has no variables. It finds the root DrawerLayout and one
 * NavigationView and hands both to the parent binding. The flag methods only record whether a pass
 * is due, since no view values are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.talvovik.topislamicquiz.R;

public class DrawerNavigationBinding extends DrawerBinding  {

    private static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        // The navigation view takes slot 1; slot 0, the root, is not looked up by id.
        VIEW_IDS.put(R.id.nav_view, 1);
    }

    private long dirtyFlags = -1L;
    public DrawerNavigationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }
    private DrawerNavigationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (DrawerLayout) bindings[0]
            , (NavigationView) bindings[1]
            );
        // drawerLayout is the inherited field just set from slot 0, the root.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Marks all bindings dirty and schedules a rebind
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
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
