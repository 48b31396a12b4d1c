/*
 * Checks how questions are dealt: QuizQuestions' random draws for a theme quiz, Question's choice
 * of wrong answers, and QuestionPicker's weighted draws. setUp loads themes and levels before each
 * test because the tests index into QuizQuestions.companion's lists. smallPool builds a context
 * that serves two encoded CSV assets holding three questions, so the picker's weighting can be
 * counted over hundreds of draws. The last test runs the picker over the questions that the plain
 * application context provides.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.core.EncryptedAssets;
import app.core.FileLogger;
import app.quiz.Difficulty;
import app.quiz.Question;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizDealingTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        FileLogger.instance.init(context);
        QuizQuestions.companion.loadThemesAndLevels(context);
    }

    @Test
    public void themeQuizDealsTenDistinctQuestionsOfItsThemeAndLevel() throws Exception {
        Theme theme = QuizQuestions.companion.getThemes().get(2);
        Level level = QuizQuestions.companion.getLevels().get(3);
        QuizQuestions quiz = new QuizQuestions(List.of(theme), List.of(level), context, true);
        // The HashSet's size of 10 shows that no dealt question repeats under Question's equals.
        List<Question> dealt = quiz.getRandomQuestions(theme, level, 10);
        assertEquals(10, new HashSet<>(dealt).size());
        for (Question question : dealt) {
            assertEquals(theme, question.getTheme());
            assertEquals(level, question.getLevel());
        }
        // no question of another difficulty is left: the draw ends with null
        assertNull(quiz.pickRandomQuestion(false, QuizQuestions.companion.getLevels().get(0).getLevelEnum()));
        // a drawn question is removed; once none is left the draw ends with null, not a crash
        int left = 0;
        // Counts the draws left until null; exactly one remains after the ten dealt, so this test
        // depends on how many questions the data holds for theme 2 and level 3.
        while (quiz.pickRandomQuestion(true, null) != null) {
            left++;
        }
        assertEquals(1, left);
        assertNull(quiz.pickRandomQuestion(true, null));

        // repeated or missing wrong answers: the distinct ones are dealt, and the deal ends
        Question repeats = new Question(1, theme, level, true, "Pillars of faith?", List.of("6"),
            Arrays.asList("5", "5", null, "4"), List.of());
        // Asking for three wrong answers from 5, 5, null and 4 yields only the two distinct
        // non-null ones, so the result can be shorter than requested.
        assertEquals(Set.of("5", "4"), new HashSet<>(repeats.getRandomWrongAnswers(3)));
    }

    /** Two EASY questions and one MEDIUM one. */
    private Context smallPool() throws Exception {
        // Each asset name is paired with its encoded CSV: a header row, then one row per record,
        // with ';' between fields and '/' between wrong answers. Question 3 lists no lesson, while
        // questions 1 and 2 point to lesson 1.
        return EncryptedAssets.with(context,
            "lessons-en.csv.enc", EncryptedAssets.encode("LESSONS_KEY_PLACEHOLDER",
                "number;theme;kids;subtheme;title;text", "1;CREED;1;Faith;Pillars;Six pillars of faith."),
            "questions-en.csv.enc", EncryptedAssets.encode("QUESTIONS_KEY_PLACEHOLDER",
                "number;theme;level;kids;question;correct;wrong;lessons",
                "1;CREED;EASY;1;Pillars of faith?;6;5/4/3;1",
                "2;CREED;EASY;1;Pillars of Islam?;5;6/4/3;1",
                "3;CREED;MEDIUM;1;Names of Allah?;99;100/50/70;"));
    }

    @Test
    public void pickerWeightsFollowAnswersAndAFewQuestionsNeverHang() throws Exception {
        // With two EASY questions, two draws give each one once, so one and two below are
        // questions 1 and 2 in some order.
        QuestionPicker picker = new QuestionPicker(smallPool(), Difficulty.EASY);
        Question first = picker.nextQuestion();
        Question second = picker.nextQuestion();
        assertFalse(first.equals(second));
        Question one = first.getQuestionNumber() == 1 ? first : second;
        Question two = one == first ? second : first;

        // right answers bring question 2 down to weight 1: it is still drawn, about one time in four
        picker.decreaseWeight(two);
        picker.decreaseWeight(two);
        picker.decreaseWeight(two);
        // A threshold of more than 40 of 400 tolerates randomness; it proves only that the lowered
        // weight does not stop question 2 from being drawn.
        assertTrue(count(picker, two, 400) > 40);

        // wrong answers raise question 2 above question 1
        for (int i = 0; i < 30; i++) {
            picker.increaseWeight(two);
        }
        // After thirty increases, question 2 takes more than 300 of 400 draws.
        assertTrue(count(picker, two, 400) > 300);

        // MEDIUM holds only question 3, and two draws in a row both give it, so a pool smaller
        // than the recent-picks window still returns a question instead of hanging.
        picker.setLevel(Difficulty.MEDIUM);
        assertEquals(3, picker.nextQuestion().getQuestionNumber());
        assertEquals(3, picker.nextQuestion().getQuestionNumber());
    }

    @Test
    public void pickerLeavesOutTheLastTenPicks() throws Exception {
        // Needs more than ten VERY_EASY questions in the context's data, or no draw could avoid
        // the last ten.
        QuestionPicker picker = new QuestionPicker(context, Difficulty.VERY_EASY);
        List<Integer> picks = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            picks.add(picker.nextQuestion().getQuestionNumber());
        }
        for (int i = 0; i < picks.size(); i++) {
            // Each pick is checked against the up to ten picks before it, from max(0, i - 10) to i
            // - 1; for example, pick 15 is checked against picks 5 to 14.
            assertFalse(picks.subList(Math.max(0, i - 10), i).contains(picks.get(i)));
        }
    }

    /**
     * Matches on question number rather than on the object, so any copy of the question counts.
     */
    private static int count(QuestionPicker picker, Question question, int draws) {
        int n = 0;
        for (int i = 0; i < draws; i++) {
            if (picker.nextQuestion().getQuestionNumber() == question.getQuestionNumber()) {
                n++;
            }
        }
        return n;
    }
}
