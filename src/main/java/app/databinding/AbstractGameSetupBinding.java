/*
 * Exposes the views of a game setup screen as public final fields of a ViewDataBinding: three
 * seek-bar rows for player count, question count and question duration, theme and level pickers, a
 * lessons toggle, a players container and a start button. A subclass resolves the views and passes
 * them once through the constructor. After that the references never change.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractGameSetupBinding extends ViewDataBinding {

    /**
     * Each seek-bar row is five views: a label, min and max texts, the bar itself and a separate
     * text view. The same pattern repeats below for players and for question count.
     */
    public final TextView durationQuestionsLabel;
    public final TextView durationQuestionsMax;
    public final TextView durationQuestionsMin;
    public final SeekBar durationQuestionsSeekBar;
    public final TextView durationQuestionsText;
    public final TextView lessonsText;
    public final ToggleButton lessonsToggle;
    /**
     * There are five toggles, one per level name, alongside levelsSelectAll; no code here links
     * the toggles to each other or to the select-all image.
     */
    public final ToggleButton levelEasyToggle;
    public final ToggleButton levelHardToggle;
    public final ToggleButton levelMediumToggle;
    public final ToggleButton levelVeryEasyToggle;
    public final ToggleButton levelVeryHardToggle;
    public final ImageView levelsSelectAll;
    public final TextView levelsText;
    public final TextView nbPlayersLabel;
    public final TextView nbPlayersMax;
    public final TextView nbPlayersMin;
    public final SeekBar nbPlayersSeekBar;
    public final TextView nbPlayersText;
    public final TextView nbQuestionsLabel;
    public final TextView nbQuestionsMax;
    public final TextView nbQuestionsMin;
    public final SeekBar nbQuestionsSeekBar;
    public final TextView nbQuestionsText;
    /**
     * Only the container itself is held; no view inside it is referenced by this class.
     */
    public final LinearLayout playersLayout;
    public final Button startButton;
    public final ImageView themesSelectAll;
    /**
     * Themes are held as a table layout, so individual theme views are reached through it rather
     * than through fields.
     */
    public final TableLayout themesTable;
    public final TextView themesText;

    /**
     * Arguments are assigned by position, and most share the TextView or ToggleButton type. A
     * subclass that swaps two of them still compiles but wires the wrong view to a field, so keep
     * its call in exactly this order.
     */
    protected AbstractGameSetupBinding(Object bindingComponent, View root, int localFieldCount,
                                       TextView durationQuestionsLabel, TextView durationQuestionsMax, TextView durationQuestionsMin,
                                       SeekBar durationQuestionsSeekBar, TextView durationQuestionsText, TextView lessonsText,
                                       ToggleButton lessonsToggle, ToggleButton levelEasyToggle, ToggleButton levelHardToggle,
                                       ToggleButton levelMediumToggle, ToggleButton levelVeryEasyToggle, ToggleButton levelVeryHardToggle,
                                       ImageView levelsSelectAll, TextView levelsText,
                                       TextView nbPlayersLabel, TextView nbPlayersMax, TextView nbPlayersMin,
                                       SeekBar nbPlayersSeekBar, TextView nbPlayersText, TextView nbQuestionsLabel,
                                       TextView nbQuestionsMax, TextView nbQuestionsMin, SeekBar nbQuestionsSeekBar,
                                       TextView nbQuestionsText, LinearLayout playersLayout, Button startButton, ImageView themesSelectAll,
                                       TableLayout themesTable, TextView themesText) {
        // The base constructor runs first, so the fields below are still unset while it runs.
        super(bindingComponent, root, localFieldCount);
        this.durationQuestionsLabel = durationQuestionsLabel;
        this.durationQuestionsMax = durationQuestionsMax;
        this.durationQuestionsMin = durationQuestionsMin;
        this.durationQuestionsSeekBar = durationQuestionsSeekBar;
        this.durationQuestionsText = durationQuestionsText;
        this.lessonsText = lessonsText;
        this.lessonsToggle = lessonsToggle;
        this.levelEasyToggle = levelEasyToggle;
        this.levelHardToggle = levelHardToggle;
        this.levelMediumToggle = levelMediumToggle;
        this.levelVeryEasyToggle = levelVeryEasyToggle;
        this.levelVeryHardToggle = levelVeryHardToggle;
        this.levelsSelectAll = levelsSelectAll;
        this.levelsText = levelsText;
        this.nbPlayersLabel = nbPlayersLabel;
        this.nbPlayersMax = nbPlayersMax;
        this.nbPlayersMin = nbPlayersMin;
        this.nbPlayersSeekBar = nbPlayersSeekBar;
        this.nbPlayersText = nbPlayersText;
        this.nbQuestionsLabel = nbQuestionsLabel;
        this.nbQuestionsMax = nbQuestionsMax;
        this.nbQuestionsMin = nbQuestionsMin;
        this.nbQuestionsSeekBar = nbQuestionsSeekBar;
        this.nbQuestionsText = nbQuestionsText;
        this.playersLayout = playersLayout;
        this.startButton = startButton;
        this.themesSelectAll = themesSelectAll;
        this.themesTable = themesTable;
        this.themesText = themesText;
    }
}
