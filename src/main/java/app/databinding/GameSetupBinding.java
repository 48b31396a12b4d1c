/*
 * Binds a game setup layout without variables or observed fields. The constructor resolves 29
 * child views by id plus the root and hands them to AbstractGameSetupBinding, and from then on the
 * binding pass only clears the pending flag. Callers use the inherited view fields directly.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvovik.topislamicquiz.R;

public class GameSetupBinding extends AbstractGameSetupBinding {

    /**
     * Each id maps to a slot in the bindings array; slot 0 is used for the root layout and is not
     * listed.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.nb_players_label_text_view, 1);
        VIEW_IDS.put(R.id.nb_players_min_text_view, 2);
        VIEW_IDS.put(R.id.nb_players_text_view, 3);
        VIEW_IDS.put(R.id.nb_players_max_text_view, 4);
        VIEW_IDS.put(R.id.nb_players_seek_bar, 5);
        VIEW_IDS.put(R.id.players_layout, 6);
        VIEW_IDS.put(R.id.nb_questions_label_text_view, 7);
        VIEW_IDS.put(R.id.nb_questions_min_text_view, 8);
        VIEW_IDS.put(R.id.nb_questions_text_view, 9);
        VIEW_IDS.put(R.id.nb_questions_max_text_view, 10);
        VIEW_IDS.put(R.id.nb_questions_seek_bar, 11);
        VIEW_IDS.put(R.id.duration_questions_label_text_view, 12);
        VIEW_IDS.put(R.id.duration_questions_min_text_view, 13);
        VIEW_IDS.put(R.id.duration_questions_text_view, 14);
        VIEW_IDS.put(R.id.duration_questions_max_text_view, 15);
        VIEW_IDS.put(R.id.duration_questions_seek_bar, 16);
        VIEW_IDS.put(R.id.themes_text_view, 17);
        VIEW_IDS.put(R.id.themes_select_all_image_view, 18);
        VIEW_IDS.put(R.id.themes_table_layout, 19);
        VIEW_IDS.put(R.id.levels_text_view, 20);
        VIEW_IDS.put(R.id.levels_select_all_image_view, 21);
        VIEW_IDS.put(R.id.level_very_easy_toggle_button, 22);
        VIEW_IDS.put(R.id.level_easy_toggle_button, 23);
        VIEW_IDS.put(R.id.level_medium_toggle_button, 24);
        VIEW_IDS.put(R.id.level_hard_toggle_button, 25);
        VIEW_IDS.put(R.id.level_very_hard_toggle_button, 26);
        VIEW_IDS.put(R.id.lessons_text_view, 27);
        VIEW_IDS.put(R.id.lessons_toggle_button, 28);
        VIEW_IDS.put(R.id.start_button, 29);
    }

    /**
     * The root of the layout, held privately; it is the view found at slot 0.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 reports pending bindings until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public GameSetupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots: the root plus the 29 ids above. A slot number at or above this count would not
        // fit in the array, so the count has to grow with any id added.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, null, VIEW_IDS));
    }

    private GameSetupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slots are reordered to the parent constructor's parameter order; for example, slot 12
        // (duration_questions_label_text_view) becomes durationQuestionsLabel and slot 29 becomes
        // startButton. Most of these views are TextViews, so the casts do not catch a wrong index.
        super(bindingComponent, root, 0, (TextView) bindings[12], (TextView) bindings[15], (TextView) bindings[13], (SeekBar) bindings[16], (TextView) bindings[14], (TextView) bindings[27], (ToggleButton) bindings[28], (ToggleButton) bindings[23], (ToggleButton) bindings[25], (ToggleButton) bindings[24], (ToggleButton) bindings[22], (ToggleButton) bindings[26], (ImageView) bindings[21], (TextView) bindings[20], (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (SeekBar) bindings[5], (TextView) bindings[3], (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[8], (SeekBar) bindings[11], (TextView) bindings[9], (LinearLayout) bindings[6], (Button) bindings[29], (ImageView) bindings[18], (TableLayout) bindings[19], (TextView) bindings[17]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; it keeps hasPendingBindings true until the next
            // executeBindings.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // No view values are set here; the pass only resets the flag, so any view content comes
        // from code outside this binding.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first binding pass, and again after each
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed (localFieldCount is 0), so there is never a change to handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is declined.
        return false;
    }
}
