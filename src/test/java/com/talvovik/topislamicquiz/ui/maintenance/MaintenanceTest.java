/*
 * Tests the maintenance section of MainActivity under Robolectric: the code gate dialog, the
 * preference content behind it, the scores editor and the statistics reports. Each test starts
 * from MaintenanceScreens.launch. The gate test works the code dialog itself. The other tests use
 * openContent, which dismisses that dialog and places the content fragment directly, then click
 * preferences to reach the sub-screens. tearDown resets state that outlives a single test.
 */
package com.talvovik.topislamicquiz.ui.maintenance;

import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.click;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.idle;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.launch;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.message;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.openContent;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.openGate;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.texts;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.test.core.app.ApplicationProvider;

import app.core.GlobalPrefs;
import app.core.ProgressManager;
import app.error.AppUtils;
import app.quiz.ThemeLevel;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import quiz.QuizQuestions;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        // debug mode lives in memory for the whole test run, and so does the snackbar manager, whose
        // snackbar still showing would hold the next test's snackbar back
        AppUtils.INSTANCE.setDebugMode(false);
        // Loads SnackbarManager by name through the test class's own loader, which reaches the
        // copy the app code uses. Nulling its static instance makes the next snackbar create a
        // fresh manager.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
            "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /**
     * An empty code, then a code that does not match, each show an error dialog over the gate. The
     * gate stays open and no content fragment is placed. Cancel navigates back to home.
     */
    @Test
    public void gateAsksForTheDayCodeAndRefusesAWrongOne() throws Exception {
        MainActivity activity = launch();
        AlertDialog codeDialog = (AlertDialog) openGate(activity);
        assertTrue(codeDialog.isShowing());
        // The gate's message includes the device's unique id from AppUtils.
        assertTrue(message(codeDialog).contains(AppUtils.INSTANCE.getUniqueId(context)));
        // views returns views in layout order, so the first EditText is the code field.
        EditText code = views(codeDialog.getWindow().getDecorView(), EditText.class).get(0);

        codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // getLatestDialog is now the error dialog shown over the gate, not the gate itself.
        assertEquals("Enter the maintenance code", message(ShadowDialog.getLatestDialog()));
        code.setText("0123456789ab");
        codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("The maintenance code is not correct", message(ShadowDialog.getLatestDialog()));
        assertTrue(codeDialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_constraint_layout));

        // Cancel leaves the section
        codeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(R.id.homeFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    /**
     * Each preference acts when clicked: info items open dialogs with current values, switches
     * flip their stored flags, and the crash item throws from the click itself.
     */
    @Test
    public void contentShowsInformationAndItsSwitchesAct() throws Exception {
        MainActivity activity = launch();
        // Written before the content is created, so the unchecked switch shows that it reads the
        // stored value.
        GlobalPrefs.instance.putBoolean(context, "PREF_KEY_REMOVE_OLD_LOGS_FILES", false);
        PreferenceFragmentCompat content = openContent(activity);
        // the switches show what the app reads
        assertFalse(((TwoStatePreference) content.findPreference("PREF_KEY_REMOVE_OLD_LOGS_FILES")).isChecked());

        content.findPreference("PREF_KEY_DEVICE_INFO").performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("Model: " + Build.MODEL));
        // Written just before the click, so the dump reads the preferences at click time.
        GlobalPrefs.instance.putString(context, "SOME_KEY", "some value");
        content.findPreference("PREF_KEY_GLOBAL_SHARED_PREFERENCES").performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("SOME_KEY: some value"));

        content.findPreference("PREF_KEY_FORCE_PREMIUM").performClick();
        assertTrue(AppUtils.INSTANCE.isPremium(context));
        content.findPreference("PREF_KEY_FORCE_DEBUG_MODE").performClick();
        assertTrue(AppUtils.INSTANCE.isDebugOrEnabled());
        assertTrue(GlobalPrefs.instance.getBoolean(context, "PREF_KEY_FORCE_DEBUG_MODE", false));
        // The switch started false, so one click stores true.
        content.findPreference("PREF_KEY_REMOVE_OLD_LOGS_FILES").performClick();
        assertTrue(GlobalPrefs.instance.getBoolean(context, "PREF_KEY_REMOVE_OLD_LOGS_FILES", false));

        // The exception escapes synchronously from performClick, so assertThrows catches it inside
        // the test.
        RuntimeException crash = assertThrows(RuntimeException.class, () -> content.findPreference("PREF_KEY_CRASH_APP").performClick());
        assertEquals("Test Crash", crash.getMessage());
    }

    @Test
    public void scoresEditorRefusesBadScoresAndSavesValidOnes() throws Exception {
        MainActivity activity = launch();
        View scores = click(activity, openContent(activity), "PREF_SCORES").requireView();
        List<Theme> themes = QuizQuestions.companion.getThemes();
        List<Level> levels = QuizQuestions.companion.getLevels();
        List<EditText> cells = views(scores, EditText.class);
        // There is one cell per theme and level. The saved values below show that the first cell
        // is the first theme at its first level and the last cell is the last theme at its last
        // level.
        assertEquals(themes.size() * levels.size(), cells.size());
        ThemeLevel first = new ThemeLevel(themes.get(0), levels.get(0));
        ThemeLevel last = new ThemeLevel(themes.get(themes.size() - 1), levels.get(levels.size() - 1));
        Button validate = scores.findViewById(R.id.validate_button);

        // 101 is out of range and "x" is not an integer. Each is refused with a dialog and nothing
        // is saved, so the first score is still 0 afterwards.
        cells.get(0).setText("101");
        validate.performClick();
        assertEquals("The theme level score must be between 0 and 100", message(ShadowDialog.getLatestDialog()));
        cells.get(0).setText("x");
        validate.performClick();
        assertEquals("The theme level score must be an integer", message(ShadowDialog.getLatestDialog()));
        assertEquals(0, (int) ProgressManager.INSTANCE.getThemesScores(context).get(first));

        // Two valid values are saved in one validation. idle lets the confirmation snackbar appear
        // in the decor view.
        cells.get(0).setText("42");
        cells.get(cells.size() - 1).setText("100");
        validate.performClick();
        idle();
        Map<ThemeLevel, Integer> saved = ProgressManager.INSTANCE.getThemesScores(context);
        assertEquals(42, (int) saved.get(first));
        assertEquals(100, (int) saved.get(last));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Themes scores saved"));

        // Reset writes 0 to the first cell and to every stored score; complete writes 100 to every
        // stored score.
        scores.findViewById(R.id.reset_button).performClick();
        assertEquals("0", cells.get(0).getText().toString());
        assertTrue(ProgressManager.INSTANCE.getThemesScores(context).values().stream().allMatch(s -> s == 0));
        scores.findViewById(R.id.complete_button).performClick();
        assertTrue(ProgressManager.INSTANCE.getThemesScores(context).values().stream().allMatch(s -> s == 100));
    }

    /**
     * The questions report is checked exactly. Each theme has 11 questions per level in each
     * language, so with 3 levels a theme counts 33 and the language total is 33 times the theme
     * count.
     */
    @Test
    public void statisticsCountTheShippedQuestionsAndLessonsPerTheme() throws Exception {
        MainActivity activity = launch();
        List<Theme> themes = QuizQuestions.companion.getThemes();
        int perTheme = 11 * QuizQuestions.companion.getLevelCount();
        // Expected text: Total, one line per language with its total, then a blank line. Then
        // comes, per language, a blank line, the language name and one "NAME count" line per
        // theme.
        StringBuilder expected = new StringBuilder("Total");
        for (String language : new String[] {"English", "French", "Arabic"}) {
            expected.append('\n').append(language).append(' ').append(perTheme * themes.size());
        }
        expected.append('\n');
        for (String language : new String[] {"English", "French", "Arabic"}) {
            expected.append('\n').append(language).append('\n');
            for (Theme theme : themes) {
                expected.append(theme.getThemeEnum().name()).append(' ').append(perTheme).append('\n');
            }
        }
        View questions = click(activity, openContent(activity), "PREF_QUESTIONS").requireView();
        assertEquals(expected.toString(), views(questions, EditText.class).get(0).getText().toString());

        // A second launch gives a new activity with its own gate and content for the lessons
        // report.
        MainActivity again = launch();
        View lessons = click(again, openContent(again), "PREF_LESSONS").requireView();
        // Lesson counts are not fixed, so the report is checked by its shape: each theme's count
        // is positive, and a language's theme counts add up to that language's total line.
        String[] report = views(lessons, EditText.class).get(0).getText().toString().split("\n");
        assertEquals("Total", report[0]);
        for (int i = 0; i < 3; i++) {
            int total = Integer.parseInt(report[1 + i].split(" ")[1]);
            int sum = 0;
            for (int t = 0; t < themes.size(); t++) {
                // report[0] is Total, report[1..3] hold the totals and report[4] is blank. Each
                // language block is then a blank line, its name and T theme lines, that is T + 2
                // lines. So language i's first theme line is 6 + i × (T + 2), which is 17 for
                // French with 9 themes.
                String[] line = report[6 + i * (themes.size() + 2) + t].split(" ");
                assertEquals(themes.get(t).getThemeEnum().name(), line[0]);
                assertTrue(Integer.parseInt(line[1]) > 0);
                sum += Integer.parseInt(line[1]);
            }
            assertEquals(total, sum);
        }
    }
}
