/*
 * Tests the theme quiz view model and the level and theme lists that show its results. The play
 * helper drives a whole quiz through startQuiz, loadNextQuestion, answerQuestion and
 * nextQuestionOrFinish in that order, checking the running score after each answer. Screen counts
 * the end-of-quiz callbacks. The timing tests advance Robolectric's main looper and sleep in real
 * time while the choices are revealed on an Rx thread and the answer timer runs. The list test
 * binds rows directly to read best scores, stars and each level card's lock; scores saved by
 * earlier quizzes in one test carry over to later ones.
 */
package app.quiz.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.core.AnimationHelper;
import app.core.FileLogger;
import app.core.ProgressManager;
import app.navigation.quiz.ThemeLevelsAdapter;
import app.quiz.Choice;
import app.quiz.Question;
import app.quiz.ThemeLevel;
import app.themes.ThemesAdapter;
import app.themes.ThemesViewModel;
import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import quiz.QuizQuestions;

@RunWith(RobolectricTestRunner.class)
public class ThemesQuizTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private Theme theme;
    private List<Level> levels;

    @Before
    public void setUp() {
        FileLogger.instance.init(app);
        QuizQuestions.companion.loadThemesAndLevels(app);
        // Every test plays the first loaded theme.
        theme = QuizQuestions.companion.getThemes().get(0);
        levels = QuizQuestions.companion.getLevels();
    }

    /** The screen's side of the quiz: counts what the view model asks it to show. */
    static class Screen implements ThemesQuizViewModel.QuizViewListener {
        int finished;
        int results;
        int closed;

        @Override public void showLesson() { }
        @Override public void showAnswerResult(boolean answeredCorrectly) { }
        @Override public void showBonus(int bonus) { }
        @Override public void showQuestionStart() { }
        @Override public void showQuestionEnd() { }
        @Override public void resetView() { }
        @Override public void showWrongAnswer() { }
        @Override public void showQuizFinished() { finished++; }
        @Override public void showResults() { results++; }
        @Override public void showChoiceSelected(int index, int duration, AnimationHelper.AnimationListener listener) { }
        @Override public void animateChoiceColor(int index, int fromColor, int toColor, int duration) { }
        @Override public void showQuestionReady() { }
        @Override public void closeQuiz() { closed++; }
    }

    /**
     * Returns the text of the first choice whose correctness matches, since answerQuestion takes
     * choice text.
     */
    private static String choice(ThemesQuizViewModel quiz, boolean correct) {
        for (Choice choice : quiz.getChoices()) {
            if (choice.isCorrectAnswer() == correct) {
                return choice.getText();
            }
        }
        throw new AssertionError("no such choice");
    }

    /** Plays a whole quiz, the first {@code right} answers right and the others wrong. */
    private List<Question> play(Level level, int right, Screen screen) {
        ThemesQuizViewModel quiz = new ThemesQuizViewModel(app, screen, theme, level);
        quiz.startQuiz();
        List<Question> dealt = new ArrayList<>();
        // A quiz has ten questions, and each one after the first is reached through
        // nextQuestionOrFinish.
        for (int i = 0; i < 10; i++) {
            if (i > 0) {
                quiz.nextQuestionOrFinish();
            }
            assertTrue(quiz.loadNextQuestion());
            dealt.add(quiz.getCurrentQuestion());
            quiz.answerQuestion(choice(quiz, i < right));
            // The score grows by 10 per right answer and stops at right: with right 7, question 9
            // (i = 8) still expects min(9, 7) × 10 = 70.
            assertEquals(10 * Math.min(i + 1, right), quiz.getScore());
        }
        assertTrue(quiz.isLastQuestion());
        // Called after the last question, this finishes the quiz, so the screen sees finished,
        // results and close once each.
        quiz.nextQuestionOrFinish();
        return dealt;
    }

    private List<Integer> failedLessons() {
        List<Integer> failed = ProgressManager.INSTANCE.getFailedLessons(app).get(theme);
        // A theme with no failed lessons has no entry, so null becomes an empty list.
        return failed == null ? List.of() : failed;
    }

    @Test
    public void quizDealsTenQuestionsOfItsThemeAndLevelAndScoresTenPerRightAnswer() {
        Screen screen = new Screen();
        List<Question> dealt = play(levels.get(0), 7, screen);
        Set<Question> distinct = new HashSet<>(dealt);
        // Ten distinct questions show that none is dealt twice in one quiz.
        assertEquals(10, distinct.size());
        for (Question question : dealt) {
            assertEquals(theme, question.getTheme());
            assertEquals(levels.get(0), question.getLevel());
        }
        // the end: rewards once, the score saved, then the results and back to the levels
        assertEquals(1, screen.finished);
        // Seven right answers save a score of 70.
        assertEquals(Integer.valueOf(70), ProgressManager.INSTANCE.getThemesScores(app).get(new ThemeLevel(theme, levels.get(0))));
        assertEquals(1, screen.results);
        assertEquals(1, screen.closed);
    }

    @Test
    public void aWrongAnswerAndATimeoutRecordTheQuestionsLesson() throws Exception {
        ThemesQuizViewModel quiz = new ThemesQuizViewModel(app, new Screen(), theme, levels.get(0));
        quiz.startQuiz();
        assertTrue(quiz.loadNextQuestion());
        // The lesson number is looked up by the correct choice's text before answering.
        Integer wrongLesson = quiz.getCurrentQuestion().getLessonNumber(choice(quiz, true));
        quiz.answerQuestion(choice(quiz, false));
        assertEquals(0, quiz.getScore());
        // The wrong answer scores nothing and records that lesson as failed.
        assertEquals(List.of(wrongLesson), failedLessons());

        // question 2: the reading time, then the choices one by one on the Rx thread, 400 ms apart
        quiz.nextQuestionOrFinish();
        assertTrue(quiz.loadNextQuestion());
        Integer timedOutLesson = quiz.getCurrentQuestion().getLessonNumber(choice(quiz, true));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Advancing the clock past the reading time starts the reveal on an Rx thread, so the loop
        // sleeps in real time and drains the looper until the fourth choice shows, giving up after
        // 100 × 50 ms = 5 s.
        main.idleFor(Duration.ofMillis(quiz.getQuestionDuration()));
        for (int i = 0; i < 100 && quiz.getChoices().get(3).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            main.idle();
        }
        for (Choice choice : quiz.getChoices()) {
            assertEquals(View.VISIBLE, choice.getVisibility());
            assertTrue(choice.isClickable());
        }
        // the reveal ends 400 ms after the last choice and opens the 10 s answer window
        Thread.sleep(800);
        // The sleep covers the final 400 ms on the Rx thread with margin, and idle then runs what
        // it posted to the main thread.
        main.idle();
        // After 9 s of the 10 s window the choices still take clicks; the last second runs the
        // timer out.
        main.idleFor(Duration.ofSeconds(9));
        assertTrue(quiz.getChoices().get(0).isClickable());
        main.idleFor(Duration.ofSeconds(1));
        // The timeout disables the choices, scores nothing and records the question's lesson next
        // to the earlier one.
        assertEquals(0, quiz.getTimeLeft());
        assertFalse(quiz.getChoices().get(0).isClickable());
        assertEquals(0, quiz.getScore());
        assertTrue(failedLessons().contains(timedOutLesson));
        assertTrue(failedLessons().contains(wrongLesson));
    }

    @Test
    public void anAnswerWhileTheChoicesAppearEndsTheRevealWithoutAnError() throws Exception {
        List<Throwable> undelivered = new ArrayList<>();
        // RxJava hands errors it can't deliver to a subscriber to this handler, so collecting them
        // lets the test assert none arose.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        ThemesQuizViewModel quiz = new ThemesQuizViewModel(app, new Screen(), theme, levels.get(0));
        quiz.startQuiz();
        assertTrue(quiz.loadNextQuestion());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(quiz.getQuestionDuration()));
        // Waits only until the first choice shows, so the answer lands while the others are still
        // being revealed.
        for (int i = 0; i < 100 && quiz.getChoices().get(0).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            main.idle();
        }
        quiz.answerQuestion(choice(quiz, true));
        // Gives the stopped reveal time to pass where it would have shown more choices, then runs
        // any main-thread work it posted.
        Thread.sleep(500);
        main.idle();
        assertEquals(List.of(), undelivered);
    }

    /**
     * Creates a holder with a throwaway parent and binds it without a RecyclerView, passing view
     * type 0 for every adapter.
     */
    private RecyclerView.ViewHolder row(RecyclerView.Adapter<?> adapter, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        RecyclerView.ViewHolder holder = rows.onCreateViewHolder(new FrameLayout(app), 0);
        rows.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Builds a fresh levels adapter on each call so it reflects the scores saved so far.
     */
    private ThemeLevelsAdapter.ThemeLevelViewHolder level(int position) {
        return (ThemeLevelsAdapter.ThemeLevelViewHolder) row(
                new app.navigation.quiz.ThemeLevelsViewModel(app, theme).createLevelsAdapter((t, l) -> { }), position);
    }

    /** The filled stars; the others show the empty star. */
    private static int stars(ThemeLevelsAdapter.ThemeLevelViewHolder row) {
        int n = 0;
        for (ImageView star : new ImageView[]{row.getStar1View(), row.getStar2View(), row.getStar3View()}) {
            // Robolectric records the resource id each drawable was created from; a star that
            // isn't filled must be the border one.
            int shown = shadowOf(star.getDrawable()).getCreatedFromResId();
            if (shown == R.drawable.ic_star_black_24dp) {
                n++;
            } else {
                assertEquals(R.drawable.ic_star_border_black_24dp, shown);
            }
        }
        return n;
    }

    @Test
    public void theBestScoreIsKeptStarsComeAt80And90And100AndTheNextLevelOpensAt80() {
        // Before any play, the second level is locked.
        assertFalse(level(1).getCardView().isEnabled());
        play(levels.get(0), 7, new Screen());
        // 70 gives no star and leaves the next level locked.
        assertEquals(0, stars(level(0)));
        assertFalse(level(1).getCardView().isEnabled());

        // 80 gives one star and opens level 1, but level 2 stays locked until level 1 reaches 80.
        play(levels.get(0), 8, new Screen());
        ThemeLevelsAdapter.ThemeLevelViewHolder first = level(0);
        assertEquals("80/100", first.getScoreTextView().getText().toString());
        assertEquals(1, stars(first));
        assertTrue(level(1).getCardView().isEnabled());
        assertFalse(level(2).getCardView().isEnabled());

        // a lower score leaves the best one
        play(levels.get(0), 5, new Screen());
        assertEquals("80/100", level(0).getScoreTextView().getText().toString());

        // 90 on level 1 gives two stars and opens level 2.
        play(levels.get(1), 9, new Screen());
        assertEquals(2, stars(level(1)));
        assertTrue(level(2).getCardView().isEnabled());

        // 100 shows the finished text in place of the score, with three stars.
        play(levels.get(0), 10, new Screen());
        first = level(0);
        assertEquals(app.getString(R.string.finished), first.getScoreTextView().getText().toString());
        assertEquals(3, stars(first));

        // a row bound again for another level shows that level's lock and stars
        ThemeLevelsAdapter levelRows = (ThemeLevelsAdapter)
                new app.navigation.quiz.ThemeLevelsViewModel(app, theme).createLevelsAdapter((t, l) -> { });
        // Binding positions 3, 0 and then 1 on one holder shows that each bind sets the lock and
        // stars afresh instead of keeping the previous level's.
        ThemeLevelsAdapter.ThemeLevelViewHolder recycled = (ThemeLevelsAdapter.ThemeLevelViewHolder) row(levelRows, 3);
        assertFalse(recycled.getCardView().isEnabled());
        levelRows.onBindViewHolder(recycled, 0);
        assertTrue(recycled.getCardView().isEnabled());
        levelRows.onBindViewHolder(recycled, 1);
        assertEquals(2, stars(recycled));

        // the themes list sums 3 stars a level: 3 + 2 of 15
        ThemesAdapter.ThemeViewHolder themeRow = (ThemesAdapter.ThemeViewHolder) row(
                new ThemesViewModel(app).createThemesAdapter(selected -> { }), 0);
        // The total is 3 stars times the number of levels, and 3 + 2 earned gives 5, e.g. 5/15
        // with five levels.
        assertEquals("5/" + 3 * levels.size(), themeRow.getStarTextView().getText().toString());
    }
}
