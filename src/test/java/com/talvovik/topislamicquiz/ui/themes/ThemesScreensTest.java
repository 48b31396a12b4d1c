/*
 * Exercises the themes flow in MainActivity under Robolectric: the themes list, the levels of one
 * theme and the quiz screen. Before each test, setUp initializes the file logger, loads themes and
 * levels into QuizQuestions' companion and clears FIRST_RUN; start then builds the activity and
 * keeps its NavController. Helpers find the current destination's fragment, lay out its
 * RecyclerView to reach a card, and read the quiz's ThemesQuizViewModel. Tests idle the main
 * looper 10 ms after actions and 1500 ms wherever the question-number dialog has to pass.
 */
package com.talvovik.topislamicquiz.ui.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.core.FileLogger;
import app.core.GlobalPrefs;
import app.core.ProgressManager;
import app.navigation.quiz.QuizNavDirections;
import app.quiz.Choice;
import app.quiz.ThemeLevel;
import app.quiz.themes.ThemesQuizViewModel;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import quiz.QuizQuestions;

@RunWith(RobolectricTestRunner.class)
public class ThemesScreensTest {
    private final android.app.Application app = ApplicationProvider.getApplicationContext();
    private MainActivity activity;
    /**
     * Set by start; tests write any preference they need before calling start.
     */
    private NavController nav;

    /**
     * Loads the theme and level lists that the tests index into (theme 0, levels 0 and 4).
     */
    @Before
    public void setUp() throws Exception {
        FileLogger.instance.init(app);
        QuizQuestions.companion.loadThemesAndLevels(app);
        GlobalPrefs.instance.putBoolean(app, "FIRST_RUN", false);
    }

    /**
     * setup takes the activity through create, start and resume, so its nav host and action bar
     * exist when the NavController is read.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /**
     * Advances the paused main looper by ms and runs the tasks that fall due, so delayed work such
     * as the 1500 ms dialog fires only when a test idles that long.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Measuring and laying out the list by hand at a fixed 1080x1920 makes it bind view holders
     * for the positions that fit. A position that is not bound gives null, and the chained call
     * then throws NullPointerException.
     */
    private View card(int position) {
        RecyclerView list = screen().requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view);
    }

    /**
     * performClick runs the listener even on a disabled view, so this assertion is what stops a
     * tap on a locked level from passing.
     */
    private void tap(int position) {
        View card = card(position);
        assertTrue(card.isEnabled());
        card.performClick();
        idle(10);
    }

    /**
     * Scoped to whatever fragment is current, so call it while the quiz screen is shown; on
     * another screen it creates a fresh ThemesQuizViewModel in that fragment's store.
     */
    private ThemesQuizViewModel quiz() {
        return new ViewModelProvider(screen()).get(ThemesQuizViewModel.class);
    }

    /**
     * Returns the first choice marked correct; if none is marked, the AssertionError fails the
     * test.
     */
    private static String answer(ThemesQuizViewModel quiz) {
        for (Choice choice : quiz.getChoices()) {
            if (choice.isCorrectAnswer()) {
                return choice.getText();
            }
        }
        throw new AssertionError("no right answer");
    }

    @Test
    public void theThemesListLeadsToTheLevelsThenToTheQuizWhichAsksBeforeLeaving() {
        start();
        nav.navigate(R.id.themesFragment);
        idle(10);
        Theme theme = QuizQuestions.companion.getThemes().get(0);
        tap(0);
        assertEquals(R.id.themeLevelsFragment, nav.getCurrentDestination().getId());
        assertEquals(theme.getName(), activity.getSupportActionBar().getTitle().toString());

        // only the first level is open with no score yet
        assertFalse(card(1).isEnabled());
        tap(0);
        assertEquals(R.id.themeLevelQuizFragment, nav.getCurrentDestination().getId());
        // The title reads question_num plus " 1" right after navigation, before the dialog's 1.5 s
        // have passed.
        assertEquals(app.getString(R.string.question_num) + " 1", activity.getSupportActionBar().getTitle().toString());

        // the question comes after the 1.5 s "Question 1" dialog
        idle(1500);
        // Read only after the wait; the last test shows the current question stays null if the
        // quiz is left before then.
        ThemesQuizViewModel quiz = quiz();
        assertEquals(theme, quiz.getCurrentQuestion().getTheme());
        TextView question = screen().requireView().findViewById(R.id.question_text_view);
        assertEquals(quiz.getCurrentQuestion().getQuestionText(), question.getText().toString());

        // Back does not leave the quiz at once: the destination is unchanged and an AlertDialog is
        // showing, whose positive button then pops back to the levels.
        activity.onBackPressed();
        idle(10);
        assertEquals(R.id.themeLevelQuizFragment, nav.getCurrentDestination().getId());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(R.id.themeLevelsFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aKidModeQuizOfTheHardestLevelPlaysTenQuestionsAndSavesItsScore() throws Exception {
        // Written before start, so kid mode is already set when the activity and the quiz are
        // created.
        GlobalPrefs.instance.putBoolean(app, "PREF_KEY_KID_MODE", true);
        start();
        Theme theme = QuizQuestions.companion.getThemes().get(0);
        Level veryHard = QuizQuestions.companion.getLevels().get(4);
        Bundle args = new Bundle();
        // The levels screen goes on the back stack first with its theme argument, so the quiz sits
        // above it as it would after a tap.
        args.putParcelable("theme", theme);
        nav.navigate(R.id.themeLevelsFragment, args);
        nav.navigate(QuizNavDirections.Factory.create(theme, veryHard));
        idle(10);

        // Each round waits out the 1.5 s dialog, checks the 1-based question index, answers
        // correctly through the view model and taps Next; one more wait after the tenth Next lets
        // the score be stored.
        for (int i = 1; i <= 10; i++) {
            idle(1500);
            ThemesQuizViewModel quiz = quiz();
            assertEquals(i, quiz.getQuestionIndex());
            quiz.answerQuestion(answer(quiz));
            screen().requireView().findViewById(R.id.next_button).performClick();
        }
        idle(1500);
        // The lookup uses a new ThemeLevel, so it finds the stored 100 only if ThemeLevel compares
        // by value.
        assertEquals(Integer.valueOf(100),
                ProgressManager.INSTANCE.getThemesScores(app).get(new ThemeLevel(theme, veryHard)));
    }

    @Test
    public void leavingWhileTheQuestionNumberShowsLoadsNoQuestionAfterwards() {
        start();
        Theme theme = QuizQuestions.companion.getThemes().get(0);
        Bundle args = new Bundle();
        args.putParcelable("theme", theme);
        nav.navigate(R.id.themeLevelsFragment, args);
        nav.navigate(QuizNavDirections.Factory.create(theme, QuizQuestions.companion.getLevels().get(0)));
        idle(10);
        // Taken before leaving, while the quiz fragment is still current; after the pop, screen()
        // would give the levels fragment.
        ThemesQuizViewModel quiz = quiz();
        activity.onBackPressed();
        idle(10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1500);                                 // past the 1.5 s "Question 1" dialog
        assertEquals(R.id.themeLevelsFragment, nav.getCurrentDestination().getId());
        assertNull(quiz.getCurrentQuestion());
    }
}
