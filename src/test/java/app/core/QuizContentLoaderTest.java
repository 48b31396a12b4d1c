/*
 * Tests the loader that decrypts and parses the quiz's lesson and question assets. One test loads
 * the shipped assets in English, French and Arabic and checks that every theme has a lesson. It
 * also checks that every theme and level has at least ten questions in both the full and the kids
 * set, and that kids questions point only at lessons kids mode loads. Another test builds small
 * assets with EncryptedAssets to check which malformed rows are skipped. The last checks that an
 * undecryptable or missing file gives an empty list and logs its own error code.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.error.ErrorCode;
import app.quiz.Category;
import app.quiz.Difficulty;
import app.quiz.Lesson;
import app.quiz.Question;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quiz.QuizQuestions;

@RunWith(RobolectricTestRunner.class)
public class QuizContentLoaderTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private List<Theme> themes;
    private List<Level> levels;

    @Before
    public void setUp() {
        // Load errors are checked in the log files, so the logger is set before anything is
        // loaded.
        FileLogger.instance.init(context);
        // Themes and levels come from the app's assets and are passed into every load call, which
        // matches each row's names against them.
        QuizQuestions.companion.loadThemesAndLevels(context);
        themes = QuizQuestions.companion.getThemes();
        levels = QuizQuestions.companion.getLevels();
    }

    @Test
    public void shippedContentLoadsInEveryLanguage() {
        // One theme is expected per Category and one level per Difficulty.
        assertEquals(Category.values().length, themes.size());
        assertEquals(Difficulty.values().length, levels.size());
        for (String language : new String[] {"en", "fr", "ar"}) {
            List<Lesson> lessons = QuizContentLoader.INSTANCE.loadLessons(context, language, themes, false);
            List<Question> questions = QuizContentLoader.INSTANCE.loadQuestions(context, language, themes, levels, false);
            for (Theme theme : themes) {
                assertTrue(language + " " + theme, lessons.stream().anyMatch(l -> l.getTheme().equals(theme)));
                for (Level level : levels) {
                    long count = questions.stream().filter(q -> q.getTheme().equals(theme) && q.getLevel().equals(level)).count();
                    assertTrue(language + " " + theme + " " + level + ": " + count, count >= 10);
                }
            }
            // The kids set must be non-empty and smaller than the full set.
            List<Question> kids = QuizContentLoader.INSTANCE.loadQuestions(context, language, themes, levels, true);
            assertTrue(!kids.isEmpty() && kids.size() < questions.size());
            // kid mode: ten questions a theme and level, each with a lesson kid mode shows
            List<Lesson> kidsLessons = QuizContentLoader.INSTANCE.loadLessons(context, language, themes, true);
            for (Theme theme : themes) {
                for (Level level : levels) {
                    assertTrue(language + " kids " + theme + " " + level,
                        kids.stream().filter(q -> q.getTheme().equals(theme) && q.getLevel().equals(level)).count() >= 10);
                }
            }
            for (Question question : kids) {
                // Every lesson number a kids question refers to must equal the order of some
                // lesson in the kids list.
                for (int lesson : question.getLessonNumbers()) {
                    assertTrue(language + " lesson " + lesson, kidsLessons.stream().anyMatch(l -> l.getOrder() == lesson));
                }
            }
        }
    }

    @Test
    public void badRowsAreSkipped() throws Exception {
        // Only lesson rows 1 and 5 are valid: row 2 has five fields instead of six, row 3 a kids
        // flag of 2, row 4 an empty title and row 6 a theme in the wrong case. Among the
        // questions, row 1 is valid and row 4 keeps only its good lesson number. Row 2 has two
        // wrong answers instead of three, row 3 lacks the lessons field, and rows 5 and 6 miscase
        // the theme and the level.
        Context assets = EncryptedAssets.with(context,
            "lessons-en.csv.enc", EncryptedAssets.encode("LESSONS_KEY_PLACEHOLDER",
                "number;theme;kids;subtheme;title;text",
                "1;CREED;1;Faith;Pillars;Six pillars of faith.",
                "2;CREED;1;Faith;Pillars",
                "3;CREED;2;Faith;Pillars;Kids flag is neither 0 nor 1.",
                "4;CREED;0;Faith;;No title.",
                "6;Creed;0;Faith;Pillars;A theme that is no category.",
                "5;QURAN;0;Surahs;Al-Fatiha;The opening surah."),
            "questions-en.csv.enc", EncryptedAssets.encode("QUESTIONS_KEY_PLACEHOLDER",
                "number;theme;level;kids;question;correct;wrong;lessons",
                "1;CREED;EASY;1;How many pillars of faith ?;6;5/4/3;1",
                "2;CREED;EASY;1;Too few wrong answers?;6;5/4;1",
                "3;CREED;EASY;0;Field count;6;5/4/3",
                "4;QURAN;EASY;0;First surah?;Al-Fatiha;Al-Baqara/Yasin/An-Nas;x/5",
                "5;Creed;EASY;0;A theme that is no category?;6;5/4/3;1",
                "6;CREED;Easy;0;A level that is no difficulty?;6;5/4/3;1"));
        // The two lessons kept carry their own numbers as order, 1 and 5.
        List<Lesson> lessons = QuizContentLoader.INSTANCE.loadLessons(assets, "en", themes, false);
        assertEquals(2, lessons.size());
        assertEquals(1, lessons.get(0).getOrder());
        assertEquals(5, lessons.get(1).getOrder());
        // With kids set, only row 1 both has flag 1 and is valid, so one lesson remains.
        assertEquals(1, QuizContentLoader.INSTANCE.loadLessons(assets, "en", themes, true).size());

        List<Question> questions = QuizContentLoader.INSTANCE.loadQuestions(assets, "en", themes, levels, false);
        assertEquals(2, questions.size());
        // The space before the question mark becomes a no-break space (U+00A0), so a line break
        // can't split the mark from the word before it.
        assertEquals("How many pillars of faith\u00A0?", questions.get(0).getQuestionText());
        // the bad lesson number is dropped, the good one kept
        assertEquals(List.of(5), questions.get(1).getLessonNumbers());
        // The bad lesson number is logged as a format error, while its question is still kept.
        assertTrue(log().contains(hex(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET)));
    }

    @Test
    public void unreadableAssetsGiveEmptyListsAndLogTheirError() throws Exception {
        // Plain text that isn't Base64 of a ciphertext fails decryption and is logged under the
        // decrypt error.
        Context assets = EncryptedAssets.with(context, "lessons-en.csv.enc", "not the quiz format");
        assertTrue(QuizContentLoader.INSTANCE.loadLessons(assets, "en", themes, false).isEmpty());
        assertTrue(log().contains(hex(ErrorCode.ERROR_QUIZ_DECRYPT_LESSONS_ASSET)));
        // No asset exists for language xx, so opening fails under a different code from
        // decrypting.
        assertTrue(QuizContentLoader.INSTANCE.loadLessons(context, "xx", themes, false).isEmpty());
        assertTrue(log().contains(hex(ErrorCode.ERROR_QUIZ_GET_LESSONS_ASSET)));
    }

    /**
     * Formats a code as eight upper-case hex digits in brackets, e.g. 255 gives [0x000000FF], the
     * form the log is searched for.
     */
    static String hex(ErrorCode code) {
        return String.format("[0x%08X]", code.getCode());
    }

    /**
     * Reads all log files as one string in the platform's default charset; PrefsAndLogTest uses it
     * too.
     */
    static String log() throws Exception {
        StringBuilder text = new StringBuilder();
        for (File file : new File(FileLogger.instance.logsDir()).listFiles()) {
            text.append(new String(Files.readAllBytes(file.toPath())));
        }
        return text.toString();
    }
}
