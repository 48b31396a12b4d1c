/*
 * Tests the progress singleton against real themes and levels loaded from the app's assets, with
 * Firebase user state initialised before each test. The score test checks that the total is
 * clamped at zero and that reaching a new star level sends one local broadcast carrying that
 * level. Failed lessons are kept per theme, sorted and without duplicates, and can be removed per
 * theme or all at once. The achievement test switches a Play Games account in and out through a
 * static field of GoogleSignInHelper. It reads both the Analytics log and the preferences where
 * unlocks and steps are recorded. The @After method clears that field so an account can't carry
 * into the next test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.auth.sync.FirebaseUserManager;
import app.error.AppException;
import app.quiz.Category;
import app.quiz.Difficulty;
import quiz.QuizQuestions;

/** Play score and star level, failed lessons, and the Play Games achievements of perfect quizzes. */
@RunWith(RobolectricTestRunner.class)
public class ProgressManagerTest {
    private final Context app = ApplicationProvider.getApplicationContext();
    private final ProgressManager progress = ProgressManager.INSTANCE;

    @Before
    public void setUp() {
        FileLogger.instance.init(app);
        QuizQuestions.companion.loadThemesAndLevels(app);
        FirebaseUserManager.instance.initialize(app);
    }

    @After
    public void forgetGoogleAccount() {
        ReflectionHelpers.setStaticField(GoogleSignInHelper.class, "signedInAccount", null);
    }

    /**
     * Both finders are declared to throw, which is why the tests using them declare Exception.
     */
    private static Theme theme(Category category) throws Exception {
        return QuizQuestions.companion.findTheme(category);
    }

    private static Level level(Difficulty difficulty) throws Exception {
        return QuizQuestions.companion.findLevel(difficulty);
    }

    @Test
    public void playScoreStopsAtZeroAndANewStarLevelIsAnnounced() {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("EVENT_INCREASE_STAR_LEVEL"));

        // 5 - 80 would go negative; the score is expected to stop at 0, and going from 5 to 0
        // reaches no new level, so nothing is broadcast.
        progress.addScore(app, 5);
        progress.addScore(app, -80);
        assertEquals(0, progress.getScore(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
        // level = floor(sqrt(total / 10)): 1000 points reach level 10
        progress.addScore(app, 1000);
        // Although 1000 points pass levels 1 to 9 on the way, exactly one broadcast is expected,
        // carrying only the final level 10.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(10, received.get(0).getIntExtra("EXTRA_STAR_LEVEL", 0));
        assertEquals(10, progress.getLevelProgress(app).getStarLevel());
        // The star level is separate from the play difficulty, which still reads VERY_EASY.
        assertEquals(Difficulty.VERY_EASY, progress.getCurrentLevel(app));
    }

    @Test
    public void failedLessonsAreKeptSortedPerThemeAndCleared() throws Exception {
        Theme fiqh = theme(Category.FIQH);
        Theme quran = theme(Category.QURAN);
        // Adding 5 twice with 2 in between shows both de-duplication and ascending order: the list
        // reads [2, 5].
        progress.addFailedLesson(app, fiqh, 5);
        progress.addFailedLesson(app, fiqh, 2);
        progress.addFailedLesson(app, fiqh, 5);
        progress.addFailedLesson(app, quran, 7);
        assertEquals(Arrays.asList(2, 5), progress.getFailedLessons(app).get(fiqh));
        assertEquals(Arrays.asList(7), progress.getFailedLessons(app).get(quran));

        // Clearing one theme leaves an empty list under it rather than removing its entry, and
        // other themes keep theirs.
        progress.removeFailedLessonsForTheme(app, fiqh);
        assertTrue(progress.getFailedLessons(app).get(fiqh).isEmpty());
        assertEquals(Arrays.asList(7), progress.getFailedLessons(app).get(quran));

        progress.removeAllFailedLessons(app);
        // After removing all, the theme has no entry at all, so get returns null rather than an
        // empty list.
        assertNull(progress.getFailedLessons(app).get(quran));
    }

    @Test
    public void aPerfectNewBestUnlocksAndCountsItsAchievements() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Theme creed = theme(Category.CREED);
        Level easy = level(Difficulty.EASY);

        // without a Play Games account the unlock only reaches Analytics
        progress.unlockRewards(activity, creed, easy, 100);
        // lastUnlock reads the achievement id from the most recent Analytics event, so the unlock
        // is seen even without an account.
        assertEquals("achievement_easy_theme", lastUnlock());
        SharedPreferences games = activity.getSharedPreferences("play_games_achievements", Context.MODE_PRIVATE);
        // With no account, nothing is written to the preferences that record unlocks and steps.
        assertTrue(games.getAll().isEmpty());

        // with the player's Google account (games scope), as a silent Google sign-in keeps it
        GoogleSignInAccount player = GoogleSignInAccount.zaa("1", null, "player@mail.example", null, null, null, null,
                Long.MAX_VALUE / 1000, "player", Collections.singleton(Games.SCOPE_GAMES_LITE));
        // The code under test reads this static field as the signed-in player; @After sets it back
        // to null.
        ReflectionHelpers.setStaticField(GoogleSignInHelper.class, "signedInAccount", player);
        // 99 isn't a perfect score, so nothing is recorded.
        progress.unlockRewards(activity, creed, easy, 99);
        assertTrue(games.getAll().isEmpty());
        // A perfect 100 unlocks the level's own achievement and adds one step to three incremental
        // ones: the level's themes, this theme's own, and all themes.
        progress.unlockRewards(activity, creed, easy, 100);
        assertTrue(games.getBoolean("unlocked/achievement_easy_theme", false));
        assertEquals(1, games.getInt("steps/achievement_easy_themes", 0));
        assertEquals(1, games.getInt("steps/achievement_creed_theme", 0));
        assertEquals(1, games.getInt("steps/achievement_all_themes", 0));

        // only a new best counts: a stored 100 isn't beaten by another 100
        progress.saveThemeScore(activity, creed, easy, 100);
        progress.unlockRewards(activity, creed, easy, 100);
        assertEquals(1, games.getInt("steps/achievement_all_themes", 0));

        // Ramadan has no achievement of its own but counts in the level's and in all themes
        progress.unlockRewards(activity, theme(Category.RAMADAN), level(Difficulty.VERY_HARD), 100);
        assertTrue(games.getBoolean("unlocked/achievement_very_hard_theme", false));
        assertEquals(1, games.getInt("steps/achievement_very_hard_themes", 0));
        assertEquals(2, games.getInt("steps/achievement_all_themes", 0));
        assertEquals(1, games.getInt("steps/achievement_creed_theme", 0));
    }

    @Test
    public void aScoreIsNotSavedOverStoredScoresThatCannotBeRead() throws Exception {
        // A bare int under the scores key can't be read as stored scores; saveThemeScore is
        // expected to throw and leave the 7 in place.
        GlobalPrefs.instance.putInt(app, "THEMES_SCORES", 7);
        assertThrows(AppException.class, () -> progress.saveThemeScore(app, theme(Category.CREED), level(Difficulty.EASY), 90));
        assertEquals(7, GlobalPrefs.instance.getInt(app, "THEMES_SCORES", 0));
    }

    /**
     * Drains the main looper so pending Analytics events are logged, then parses the last
     * FirebaseAnalytics log line for the achievement id. A line for another event fails the match,
     * and the assertion message shows that line.
     */
    private String lastUnlock() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // If no event was logged, index -1 throws here.
        String last = events.get(events.size() - 1).msg;
        Matcher id = Pattern.compile("Event " + FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT + " .*"
            + FirebaseAnalytics.Param.ACHIEVEMENT_ID + "=(\\w+).*").matcher(last);
        assertTrue(last, id.matches());
        return id.group(1);
    }
}
