/*
 * Concrete binding for the game screen layout. A static table maps each child view id to a slot,
 * mapBindings fills an array of 17 views from the inflated root, and the private constructor casts
 * those slots into the fields of GameBaseBinding. With no variables and no observed fields, its
 * rebind cycle only sets and clears a single dirty flag and binds nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.talvovik.topislamicquiz.R;

public class GameBinding extends GameBaseBinding  {

    /**
     * Maps resource id to slot index. Slot 0 is the root, so the highest index, 16, fixes the
     * array size of 17 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Read and written only under this object's lock; invalidateAll in the constructor replaces
     * the initial -1 with the single bit 0x1.
     */
    private long mDirtyFlags = -1L;
    private final @NonNull ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.timer_progress_bar, 1);
        sViewsWithIds.put(R.id.level_theme_constraint_layout, 2);
        sViewsWithIds.put(R.id.theme_text_view, 3);
        sViewsWithIds.put(R.id.player_name_text_view, 4);
        sViewsWithIds.put(R.id.level_text_view, 5);
        sViewsWithIds.put(R.id.timer_text_view, 6);
        sViewsWithIds.put(R.id.question_text_view, 7);
        sViewsWithIds.put(R.id.choices_constraint_layout, 8);
        sViewsWithIds.put(R.id.choice_1_button, 9);
        sViewsWithIds.put(R.id.choice_2_button, 10);
        sViewsWithIds.put(R.id.choice_3_button, 11);
        sViewsWithIds.put(R.id.choice_4_button, 12);
        sViewsWithIds.put(R.id.lesson_start_horizontal_guideline, 13);
        sViewsWithIds.put(R.id.lesson_end_horizontal_guideline, 14);
        sViewsWithIds.put(R.id.lesson_image_view, 15);
        sViewsWithIds.put(R.id.next_button, 16);
    }

    public GameBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root
    ) {
        // mapBindings walks the root once and returns the views by slot, which the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private GameBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root,
            final @NonNull Object[] bindings
    ) {
        // Passes 0 observed fields. The casts follow the base parameter order, not the slot
        // numbers: for example, lessonEndGuideline takes slot 14 before lessonStartGuideline takes
        // slot 13.
        super(bindingComponent, root, 0,
                (Button) bindings[9], // button
                (Button) bindings[10], // button
                (Button) bindings[11], // button
                (Button) bindings[12], // button
                (ConstraintLayout) bindings[8], // constraintlayout
                (Guideline) bindings[14], // guideline
                (ImageView) bindings[15], // imageView
                (Guideline) bindings[13], // guideline
                (TextView) bindings[5], // textView
                (ConstraintLayout) bindings[2], // constraintlayout
                (Button) bindings[16], // Button
                (TextView) bindings[4], // textView
                (TextView) bindings[7], // textView
                (TextView) bindings[3], // textView
                (ProgressBar) bindings[1], // progressbar
                (TextView) bindings[6]); // textView
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links the root view back to this binding so the binding can be looked up from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting rather than OR-ing discards any earlier bits; 0x1 is the only bit this binding uses.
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
            // Only clears the flag, so hasPendingBindings turns false after a pass; no view is
            // touched.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
