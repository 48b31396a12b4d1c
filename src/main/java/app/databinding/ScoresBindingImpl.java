/*
 * Looks up the scores layout's root LinearLayout, score table and validate, complete and reset
 * buttons once at construction and exposes the four child views as public fields. Nothing is
 * observed and no variable is accepted, so the dirty flag only tracks whether the first pass after
 * invalidateAll has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvovik.topislamicquiz.R;

/**
 * Binding with no variables for the scores screen: the score table and its three buttons. A
 * rebind only clears the dirty flag.
 */
public class ScoresBindingImpl extends ViewDataBinding {
    /**
     * Maps the four child view ids to slots 1 to 4 of the bindings array. The constructor reads
     * the root from slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TableLayout quizScoreTableLayout;
    public final Button validateButton;
    public final Button completeButton;
    public final Button resetButton;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quiz_score_table_layout, 1);
        sViewsWithIds.put(R.id.validate_button, 2);
        sViewsWithIds.put(R.id.complete_button, 3);
        sViewsWithIds.put(R.id.reset_button, 4);
    }

    public ScoresBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the bindings array size, one slot for each index from 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ScoresBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observed objects, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        this.quizScoreTableLayout = (TableLayout) bindings[1];
        this.validateButton = (Button) bindings[2];
        this.completeButton = (Button) bindings[3];
        this.resetButton = (Button) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 1, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected. False tells the caller the variable is not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written. Clearing the flag is all a pass does, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0L;
        }
    }
}
