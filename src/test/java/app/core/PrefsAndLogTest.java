/*
 * Tests the shared-preference wrapper and the daily file logger on Robolectric's application
 * context. The preference test expects an empty key to throw and log its error code, and a boolean
 * read of a string key to throw with a ClassCastException as cause. It also expects clear to drop
 * every key but the premium flag. The logger tests compare the caller recorded for an info and a
 * warn line. They also check the per-day file name, the removal of a 61-day-old file, the error
 * logged for an unparsable name, and that a forced clean empties the directory. log() and hex()
 * come from QuizContentLoaderTest.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.error.AppException;
import app.error.ErrorCode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsAndLogTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Every test reads the log files, so the logger is pointed at this context first.
        FileLogger.instance.init(context);
    }

    @Test
    public void prefsRefuseEmptyKeysAndWrongTypesAndClearKeepsPremium() throws Exception {
        GlobalPrefs prefs = GlobalPrefs.instance;
        try {
            prefs.putString(context, "", "x");
            fail();
        } catch (AppException e) {
            // Error codes appear in the log as a bracketed eight-digit hex block; hex() builds
            // that text, e.g. code 42 gives [0x0000002A].
            assertTrue(QuizContentLoaderTest.log().contains(QuizContentLoaderTest.hex(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY)));
        }
        prefs.putString(context, "PREF_KEY_LANGUAGE", "fr");
        try {
            prefs.getBoolean(context, "PREF_KEY_LANGUAGE", false);
            fail();
        } catch (AppException e) {
            // The wrapper rethrows the platform's type error as an AppException and keeps the
            // original as its cause.
            assertTrue(e.getCause() instanceof ClassCastException);
        }
        prefs.putBoolean(context, "PREMIUM_UPGRADE", true);
        prefs.putInt(context, "SCORE", 40);
        // clear() is expected to keep PREMIUM_UPGRADE, so a reset keeps a paid upgrade while the
        // score and language go back to their defaults.
        prefs.clear(context);
        assertTrue(prefs.getBoolean(context, "PREMIUM_UPGRADE", false));
        assertEquals(0, prefs.getInt(context, "SCORE", 0));
        assertEquals("", prefs.getString(context, "PREF_KEY_LANGUAGE", ""));
    }

    @Test
    public void everyLevelLogsTheSameCaller() throws Exception {
        FileLogger.instance.info("info line");
        FileLogger.instance.warn(ErrorCode.ERROR_LOGGER_PARSE_LOGS_FILE_DATE, "warn line", null);
        String log = QuizContentLoaderTest.log();
        // Equal callers show that info and warn skip the same number of logger frames before
        // recording where they were called from.
        assertEquals(caller(log, "info line"), caller(log, "warn line"));
    }

    /** The file and method of a line's location block. */
    private static String caller(String log, String message) {
        for (String line : log.split("\n")) {
            if (line.endsWith(message)) {
                // Greedy matching keeps the text inside the last braces up to a colon before a
                // line number, e.g. "a {F.java:m:12} b" gives "F.java:m"; the optional minus
                // allows a negative number.
                return line.replaceAll(".*\\{(.*):-?\\d+\\}.*", "$1");
            }
        }
        throw new AssertionError(message);
    }

    @Test
    public void loggerWritesDailyFilesAndCleansOldOnes() throws Exception {
        File dir = new File(FileLogger.instance.logsDir());
        FileLogger.instance.info("hello");
        // The expected name is the prefix, today's date as eight digits in yyyyMMdd, and .log.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        assertTrue(new File(dir, "FitrahQuiz_" + today + ".log").exists());

        Calendar old = Calendar.getInstance();
        // 61 days back puts the file past the kept age, so a normal clean must delete it.
        old.add(Calendar.DAY_OF_YEAR, -61);
        File oldLog = new File(dir, "FitrahQuiz_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(old.getTime()) + ".log");
        // A name whose date part doesn't parse is kept, and only its error code is logged.
        File badName = new File(dir, "FitrahQuiz_notadate.log");
        assertTrue(oldLog.createNewFile() && badName.createNewFile());
        FileLogger.instance.cleanOldLogs(false);
        assertFalse(oldLog.exists());
        assertTrue(badName.exists());
        assertTrue(QuizContentLoaderTest.log().contains(QuizContentLoaderTest.hex(ErrorCode.ERROR_LOGGER_PARSE_LOGS_FILE_DATE)));

        // With true, cleanOldLogs removes every file, today's included, leaving the directory
        // empty.
        FileLogger.instance.cleanOldLogs(true);
        assertEquals(0, dir.listFiles().length);
    }
}
