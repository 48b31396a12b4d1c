/*
 * Binds the splash screen layout, which has no variables. It locates six views once, hands five of
 * them to the parent binding and keeps the root ConstraintLayout itself. The dirty-flag methods
 * only track whether a pass is due. executeBindings writes nothing to any view, and setVariable
 * and onFieldChange reject every input.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.talvovik.topislamicquiz.R;

public class ActivitySplashScreenBindingImpl extends ActivitySplashScreenBinding  {

    private static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
        // five ids take slots 1 to 5.
        VIEW_IDS.put(R.id.basmallah_text_view, 1);
        VIEW_IDS.put(R.id.hamdala_text_view, 2);
        VIEW_IDS.put(R.id.text_view_version, 3);
        VIEW_IDS.put(R.id.text_view_produced, 4);
        VIEW_IDS.put(R.id.guideline_verticale_75, 5);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public ActivitySplashScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }
    private ActivitySplashScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields are registered, which matches onFieldChange
        // returning false. The casts follow the parent constructor's parameter order rather than
        // slot order, so slot 2 goes third and slot 5 goes second.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (Guideline) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag this class sets, and any non-zero value makes
            // hasPendingBindings true.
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
