/*
 * Shows the saved score of every theme and level pair in an editable table and lets the user save
 * edited scores, set all of them to the maximum, or reset all of them. onViewCreated builds a
 * theme-by-level grid of EditText slots, and populateScoresTable fills the table from
 * ProgressManager, putting each cell it creates into the grid. The three button handlers read or
 * write that same grid, then pass a ThemeLevel-to-score map to ProgressManager.saveThemesScores.
 * Grid positions are the indexes of each theme and level in the QuizQuestions lists, and every
 * method looks them up with indexOf.
 */
package com.talvovik.topislamicquiz.ui.maintenance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import app.core.FileLogger;
import app.core.ProgressManager;
import app.core.SnackbarHelper;
import app.error.AppException;
import app.error.AppUtils;
import app.quiz.ThemeLevel;

import quiz.QuizQuestions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ScoresFragment extends Fragment {
    /**
     * Emptied by clearViewCache from onDestroyView, so nothing held here survives past the
     * destruction of the fragment's view.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Reads every cell of the grid and saves only if all of them are valid. The first cell that
     * does not parse as an integer, or falls outside 0 to 100, shows an alert and returns before
     * anything is saved. The fragment argument supplies the context and strings, and onViewCreated
     * passes itself.
     */
    private void onValidateClick(
        EditText[][] themesLevelsScoresEditText,
        ScoresFragment fragment,
        View view,
        View v
    ) {
        // Get the score for each pair (theme,level)
        Map<ThemeLevel, Integer> scores = new HashMap<>();
        // Declared outside the try so the range check below can use the value parsed inside it.
        int score;
        for (Theme theme : QuizQuestions.companion.getThemes()) {
            for (Level level : QuizQuestions.companion.getLevels()) {
                // Read the new score
                try {
                    // Positions come from indexOf rather than loop counters. A theme or level
                    // absent from its list gives -1, which the bounds checks below turn into a
                    // null cell.
                    int themeIndex = QuizQuestions.companion.getThemes().indexOf(theme);
                    int levelIndex = QuizQuestions.companion.getLevels().indexOf(level);
                    EditText[] levelsEditText = themeIndex >= 0 && themeIndex < themesLevelsScoresEditText.length
                        ? themesLevelsScoresEditText[themeIndex] : null;
                    EditText scoreEditText = levelsEditText != null && levelIndex >= 0 && levelIndex < levelsEditText.length
                        ? levelsEditText[levelIndex] : null;
                    // A missing cell leaves null here, and String.valueOf turns null into the text
                    // "null", which parseInt rejects, so such a cell is reported as not an
                    // integer.
                    Editable scoreText = scoreEditText != null ? scoreEditText.getText() : null;
                    // The cells accept signed and decimal entry. For example, "12.5" fails here as
                    // not an integer, while "-5" parses and is then rejected by the range check.
                    score = Integer.parseInt(String.valueOf(scoreText));
                } catch (NumberFormatException e) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        AppUtils.INSTANCE.showAlert(
                            context,
                            fragment.getString(R.string.maintenance_scores),
                            "The theme level score must be an integer"
                        );
                    }
                    return;
                }
                // Both bounds are inclusive, so 0 and 100 are accepted, while -1 or 101 stop the
                // whole save.
                if (score >= 0 && score <= 100) {
                    scores.put(new ThemeLevel(theme, level), score);
                } else {
                    Context context = fragment.getContext();
                    if (context != null) {
                        AppUtils.INSTANCE.showAlert(
                            context,
                            fragment.getString(R.string.maintenance_scores),
                            "The theme level score must be between 0 and 100"
                        );
                    }
                    return;
                }
            }
        }
        // Save the scores
        try {
            // Without a context neither the save nor the confirmation happens, and no message is
            // shown.
            Context context = fragment.getContext();
            if (context != null) {
                ProgressManager.INSTANCE.saveThemesScores(context, scores);

                // Notify the user that the scores have been saved
                SnackbarHelper.INSTANCE.show(view, "Themes scores saved");
            }
        } catch (AppException e) {
            // Only AppException from the save is caught, and the cells keep whatever the user
            // typed.
            SnackbarHelper.INSTANCE.show(view, "Error saving themes scores");
        }
    }

    /**
     * Sets every theme and level pair to 100, writes "100" into each matching cell so the table
     * shows what is saved, then saves the map. Nothing is read from the cells, so invalid text in
     * them is simply overwritten.
     */
    private void onCompleteClick(
        EditText[][] themesLevelsScoresEditText,
        ScoresFragment fragment,
        View view,
        View v
    ) {
        // Set the maximum score for each pair (theme,level)
        Map<ThemeLevel, Integer> scores = new HashMap<>();
        for (Theme theme : QuizQuestions.companion.getThemes()) {
            for (Level level : QuizQuestions.companion.getLevels()) {
                // The entry is added before any cell lookup, so the saved map covers every pair
                // even when no cell exists for it.
                scores.put(new ThemeLevel(theme, level), 100);

                // Set in edit text
                int themeIndex = QuizQuestions.companion.getThemes().indexOf(theme);
                int levelIndex = QuizQuestions.companion.getLevels().indexOf(level);
                EditText[] levelsEditText = themeIndex >= 0 && themeIndex < themesLevelsScoresEditText.length
                    ? themesLevelsScoresEditText[themeIndex] : null;
                // Missing rows or cells are skipped without a message, and only the on-screen text
                // is affected, not the map.
                if (levelsEditText != null) {
                    TextView scoreEditText = levelIndex >= 0 && levelIndex < levelsEditText.length
                        ? levelsEditText[levelIndex] : null;
                    if (scoreEditText != null) {
                        scoreEditText.setText("100");
                    }
                }
            }
        }
        // Save the scores
        try {
            Context context = fragment.getContext();
            if (context != null) {
                ProgressManager.INSTANCE.saveThemesScores(context, scores);

                // Notify the user that the scores have been saved
                SnackbarHelper.INSTANCE.show(view, "Themes scores saved");
            }
        } catch (AppException e) {
            SnackbarHelper.INSTANCE.show(view, "Error saving themes scores");
        }
    }

    /**
     * Works like onCompleteClick with 0 instead of 100: it clears every pair's score on screen and
     * in storage with a single save.
     */
    private void onResetClick(
        EditText[][] themesLevelsScoresEditText,
        ScoresFragment fragment,
        View view,
        View v
    ) {
        // Reset the score of each pair (theme,level)
        Map<ThemeLevel, Integer> scores = new HashMap<>();
        for (Theme theme : QuizQuestions.companion.getThemes()) {
            for (Level level : QuizQuestions.companion.getLevels()) {
                scores.put(new ThemeLevel(theme, level), 0);

                // Set in edit text
                int themeIndex = QuizQuestions.companion.getThemes().indexOf(theme);
                int levelIndex = QuizQuestions.companion.getLevels().indexOf(level);
                EditText[] levelsEditText = themeIndex >= 0 && themeIndex < themesLevelsScoresEditText.length
                    ? themesLevelsScoresEditText[themeIndex] : null;
                if (levelsEditText != null) {
                    TextView scoreEditText = levelIndex >= 0 && levelIndex < levelsEditText.length
                        ? levelsEditText[levelIndex] : null;
                    if (scoreEditText != null) {
                        scoreEditText.setText("0");
                    }
                }
            }
        }
        // Save the scores
        try {
            Context context = fragment.getContext();
            if (context != null) {
                ProgressManager.INSTANCE.saveThemesScores(context, scores);

                // Notify the user that the scores have been saved
                SnackbarHelper.INSTANCE.show(view, "Themes scores saved");
            }
        } catch (AppException e) {
            SnackbarHelper.INSTANCE.show(view, "Error saving themes scores");
        }
    }

    /**
     * Populates a TableLayout with theme-level scores, creating a table row for each theme
     * and level.
     *
     * @param tableLayout               The TableLayout to be populated.
     * @param scores                    A map containing theme-level keys and their corresponding
     * scores.
     * @param themesLevelsScoresEditText A 2D array to store the EditText views for each score,
     * mapping them to their corresponding theme and level.
     */
    private void populateScoresTable(
        TableLayout tableLayout,
        Map<ThemeLevel, Integer> scores,
        EditText[][] themesLevelsScoresEditText
    ) {
        // Create a row for each theme, and for each level create a cell displaying the score
        for (Theme theme : QuizQuestions.companion.getThemes()) {
            // Create a row for the theme
            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(
                new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT
                ));
            // setPadding takes raw pixels, so these paddings are not scaled by screen density.
            tableRow.setPadding(5, 5, 5, 5);
            tableRow.setBackgroundColor(Color.LTGRAY);

            // Create a cell for the theme
            TextView themeTextView = new TextView(getContext());
            themeTextView.setLayoutParams(
                new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT
                ));
            themeTextView.setPadding(5, 5, 5, 5);
            themeTextView.setGravity(Gravity.CENTER);
            Context context = getContext();
            // Without a context the theme cell keeps its default background, but its text and
            // style are still set.
            if (context != null) {
                themeTextView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.quiz_themes_levels_table
                    )
                );
            }
            themeTextView.setText(theme.getName());
            themeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            themeTextView.setTypeface(null, Typeface.BOLD);
            themeTextView.setTextColor(Color.WHITE);
            tableRow.addView(themeTextView);

            // Add cells for the levels
            for (Level level : QuizQuestions.companion.getLevels()) {
                // A pair with no entry in the loaded map shows one alert per missing pair, and its
                // cell starts at 0. Nothing is written back until a button is pressed.
                Integer score = scores.get(new ThemeLevel(theme, level));
                if (score == null) {
                    // Show an error message
                    Context alertContext = getContext();
                    if (alertContext != null) {
                        AppUtils.INSTANCE.showAlert(
                            alertContext,
                            getString(R.string.maintenance_scores),
                            "Error getting score for theme " + theme.getName() + " and level " + level.getName()
                        );
                    }

                    // Set the score to 0
                    score = 0;
                }

                // Create a cell for the score
                EditText scoreEditText = new EditText(getContext());
                scoreEditText.setLayoutParams(
                    new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT
                    ));
                scoreEditText.setPadding(5, 5, 5, 5);
                scoreEditText.setGravity(Gravity.CENTER);
                // Signed and decimal entry is allowed here, and only onValidateClick limits values
                // to whole numbers from 0 to 100.
                scoreEditText.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                scoreEditText.setText(score.toString());
                scoreEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                tableRow.addView(scoreEditText);

                // Save EditText in the array
                int themeIndex = QuizQuestions.companion.getThemes().indexOf(theme);
                int levelIndex = QuizQuestions.companion.getLevels().indexOf(level);
                // Replaces the detached EditText made in onViewCreated with the cell actually in
                // the table, so the button handlers read and write visible cells. There is no
                // bounds check here: the grid must have a row for every theme and a slot for every
                // level, or this throws ArrayIndexOutOfBoundsException.
                themesLevelsScoresEditText[themeIndex][levelIndex] = scoreEditText;
            }

            // Add the row to the table
            tableLayout.addView(tableRow);
        }
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        FileLogger.instance.debug(getClass().getName());
        // Declares that this fragment contributes items to the options menu.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_scores, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view, emptying the cache along with it.
        clearViewCache();
    }

    @Override
    public void onViewCreated(
        View view,
        Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        TableLayout tableLayoutQuiz = view.findViewById(R.id.quiz_score_table_layout);
        // Get the themes and levels scores
        int themesCount = QuizQuestions.companion.getThemeCount();
        int levelsCount = QuizQuestions.companion.getLevelCount();
        // Every slot first gets a detached EditText with empty text. If the table is never filled,
        // the handlers still find a cell in each slot: validation reports the empty text as not an
        // integer, while complete and reset only change cells that are not shown.
        EditText[][] themesLevelsScoresEditText = new EditText[themesCount][];
        for (int themeIndex = 0; themeIndex < themesCount; themeIndex++) {
            EditText[] levelsEditText = new EditText[levelsCount];
            for (int levelIndex = 0; levelIndex < levelsCount; levelIndex++) {
                levelsEditText[levelIndex] = new EditText(getContext());
            }
            themesLevelsScoresEditText[themeIndex] = levelsEditText;
        }
        Context context = getContext();
        if (context != null) {
            // Scores are loaded only here, and later saves do not reload them, because the
            // handlers update the cells directly.
            Map<ThemeLevel, Integer> scores = ProgressManager.INSTANCE.getThemesScores(context);

            // Fill the table with the scores
            populateScoresTable(tableLayoutQuiz, scores, themesLevelsScoresEditText);
        }

        // Add click listeners to the buttons
        Button validateButton = view.findViewById(R.id.validate_button);
        // All three listeners capture the same grid and root view, so each button works on the
        // cells filled above and shows its snackbar on this fragment's view.
        validateButton.setOnClickListener(v -> onValidateClick(themesLevelsScoresEditText, this, view, v));
        Button completeButton = view.findViewById(R.id.complete_button);
        completeButton.setOnClickListener(v -> onCompleteClick(themesLevelsScoresEditText, this, view, v));
        Button resetButton = view.findViewById(R.id.reset_button);
        resetButton.setOnClickListener(v -> onResetClick(themesLevelsScoresEditText, this, view, v));
    }
}
