/*
 * Concrete players setup binding. A table maps three view ids to slots 1 to 3, mapBindings fills a
 * four-slot array with the root at slot 0, and the constructor casts the slots into the base
 * fields. With no variables or observed fields, each rebind only clears its one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.talvovik.topislamicquiz.R;

public class PlayersSetupBinding extends PlayersSetupBaseBinding  {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final @NonNull ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.questions_num_text_view, 1);
        sViewsWithIds.put(R.id.table_layout_players, 2);
        sViewsWithIds.put(R.id.start_button, 3);
    }

    public PlayersSetupBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root
    ) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PlayersSetupBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root,
            final @NonNull Object[] bindings
    ) {
        // The start button is slot 3 and the table is slot 2, so the casts follow the base
        // parameter order rather than slot order.
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (Button) bindings[3],
                (TableLayout) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x1, the only bit used, which keeps hasPendingBindings true until the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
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
        // No observable is registered for this layout, so every change is ignored.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
