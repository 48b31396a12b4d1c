/*
 * Drives FirebaseUserManager through the real sign-in activity under Robolectric and checks the
 * result it returns, the local preferences and progress, and the user's Firestore document. Each
 * test starts signed out with the themes and levels loaded. signIn runs the started sign-in
 * screen, fills or backs out of its form, and hands the screen's result code and intent to
 * handleSignInResult. Work the manager posts to the main looper only runs when idle is called, so
 * the tests idle before reading scores or the document back.
 */
package app.auth.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.talvovik.topislamicquiz.common.services.firebase.FirestoreUser;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import app.auth.sync.FirebaseUserManager.SignInResult;
import app.core.FileLogger;
import app.core.GlobalPrefs;
import app.core.LanguageHelper;
import app.core.ProgressManager;
import app.quiz.Category;
import app.quiz.Difficulty;
import app.quiz.ThemeLevel;
import quiz.QuizQuestions;

/** Sign-in through the sign-in screen, and the user's document in Firestore. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseUserManagerTest {
    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * The manager and progress are shared singletons, so a session left by one test would reach
     * the next; setUp and the After method both sign out.
     */
    private final FirebaseUserManager manager = FirebaseUserManager.instance;
    private final ProgressManager progress = ProgressManager.INSTANCE;
    private AppCompatActivity activity;
    private Theme creed;

    @Before
    public void setUp() throws Exception {
        FileLogger.instance.init(app);
        // Loaded first because findTheme here and findLevel in level() look up what this loads.
        QuizQuestions.companion.loadThemesAndLevels(app);
        creed = QuizQuestions.companion.findTheme(Category.CREED);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Signing out before initialize makes each test begin with no current user, whatever an
        // earlier test left behind.
        manager.signOut(activity);
        manager.initialize(app);
    }

    @After
    public void signOut() {
        manager.signOut(activity);
    }

    private static void idle() {
        // Runs all tasks queued on the main looper so the manager's posted work has finished
        // before the assertions read its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Level level(Difficulty difficulty) throws Exception {
        return QuizQuestions.companion.findLevel(difficulty);
    }

    /** Opens the app's sign-in intent, enters the address (null: Back) and hands the result to the manager. */
    private SignInResult signIn(String email) {
        manager.startSignIn(activity);
        // startSignIn must have launched an activity for result; its intent is then run as the
        // sign-in screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1078, started.requestCode);
        Activity screen = Robolectric.buildActivity(KickoffActivity.class, started.intent).setup().get();
        if (email == null) {
            screen.onBackPressed();
        } else {
            // Walks the root layout's direct children in order, typing into each text field and
            // clicking each button, so the address is in place before the click only when the
            // fields come before the button.
            ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < form.getChildCount(); i++) {
                View view = form.getChildAt(i);
                if (view instanceof EditText) {
                    ((EditText) view).setText(email);
                } else if (view instanceof Button) {
                    view.performClick();
                }
            }
        }
        // Every path must finish the screen so that its result code and intent are set before they
        // are handed to the manager.
        assertTrue(screen.isFinishing());
        return manager.handleSignInResult(activity, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private DocumentReference document() {
        // The document is users/<uid> of the signed-in user; getCurrentUser returns null when no
        // one is signed in, so this needs an active session.
        return manager.getFirestore().collection("users").document(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private FirestoreUser remoteUser() {
        // getResult needs the read to have completed, so callers idle first.
        return document().get().getResult().toObject(FirestoreUser.class);
    }

    @Test
    public void eachSignInOutcomeHasItsResult() throws Exception {
        assertEquals(SignInResult.CANCELED, signIn(null));
        // A string that is not an address still finishes the screen, with a result the manager
        // turns into ERROR.
        assertEquals(SignInResult.ERROR, signIn("not an address"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Without an active network the manager answers NO_NETWORK and leaves the user signed out;
        // the saved network info is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(SignInResult.NO_NETWORK, signIn("first@mail.example"));
        assertFalse(manager.isSignedIn());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals(SignInResult.SUCCESS, signIn("first@mail.example"));
        assertTrue(manager.isSignedIn());
        assertEquals("first@mail.example", manager.getUserEmail());
        // A successful sign-in also stores the address under SIGN_IN_EMAIL and logs a sign-up
        // event, the last FirebaseAnalytics log line.
        assertEquals("first@mail.example", GlobalPrefs.instance.getString(app, "SIGN_IN_EMAIL", ""));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertTrue(events.get(events.size() - 1).msg.startsWith("Event " + FirebaseAnalytics.Event.SIGN_UP + " "));

        // this device belongs to the first account: another one is signed out again
        manager.signOut(activity);
        // With the first account's address stored, another account comes back as DIFFERENT_EMAIL
        // and has no current user afterwards, while the stored account can still sign in.
        assertEquals(SignInResult.DIFFERENT_EMAIL, signIn("second@mail.example"));
        assertFalse(manager.isSignedIn());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SignInResult.SUCCESS, signIn("first@mail.example"));
    }

    @Test
    public void firstSignInCreatesTheDocumentAndALaterStartMergesIt() throws Exception {
        // Progress made before the first sign-in: play score 120 and 70 on the creed theme's very
        // easy level.
        progress.setScore(app, 120);
        progress.saveThemeScore(app, creed, level(Difficulty.VERY_EASY), 70);
        assertEquals(SignInResult.SUCCESS, signIn("merge@mail.example"));
        // A second initialize after sign-in writes the local data to the new document.
        manager.initialize(app);
        idle();
        FirestoreUser remote = remoteUser();
        assertEquals("merge@mail.example", remote.getEmail());
        assertEquals("en", remote.getLanguage());
        assertEquals(120, remote.getPlayScore());
        // Scores of a theme are a list with one entry per level, very easy first; index 1 is easy
        // and index 2 medium, as the checks below use them.
        assertEquals(Arrays.asList(70, 0, 0, 0, 0), remote.getThemesScores().get("CREED"));

        // another device of the account played on: a change written from here (pending) isn't merged
        UserFirestoreRepository.INSTANCE.createUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), remote.getEmail(), "fr", false, 900,
                Collections.singletonMap("CREED", Arrays.asList(60, 95, 0, 0, 0)));
        idle();
        assertEquals(120, progress.getScore(app));

        // the next start reads it: the best of both sides is kept on both, the local language wins
        manager.initialize(app);
        idle();
        // The merge keeps the larger value of each entry: 900 over 120 for the play score, 70 over
        // 60 and 95 over 0 for the level scores.
        assertEquals(900, progress.getScore(app));
        assertEquals(70, (int) progress.getThemesScores(app).get(new ThemeLevel(creed, level(Difficulty.VERY_EASY))));
        assertEquals(95, (int) progress.getThemesScores(app).get(new ThemeLevel(creed, level(Difficulty.EASY))));
        remote = remoteUser();
        assertEquals("en", remote.getLanguage());
        assertEquals(Arrays.asList(70, 95, 0, 0, 0), remote.getThemesScores().get("CREED"));
        // The merge leaves the PREMIUM_UPGRADE preference unset.
        assertFalse(GlobalPrefs.instance.getBoolean(app, "PREMIUM_UPGRADE", false));
    }

    @Test
    public void scoresAndLanguageReachTheDocument() throws Exception {
        assertEquals(SignInResult.SUCCESS, signIn("scores@mail.example"));
        manager.initialize(app);
        idle();

        // Saving 80 then 60 on the same level keeps 80; the preferences hold the scores as JSON
        // under THEMES_SCORES, with medium at index 2 of the creed list.
        progress.saveThemeScore(app, creed, level(Difficulty.MEDIUM), 80);
        progress.saveThemeScore(app, creed, level(Difficulty.MEDIUM), 60);
        JSONObject stored = new JSONObject(GlobalPrefs.instance.getString(app, "THEMES_SCORES", ""));
        assertEquals(80, stored.getJSONArray("CREED").getInt(2));
        progress.setScore(app, 345);
        progress.reportScore(app);
        assertTrue(LanguageHelper.INSTANCE.setLanguage(app, "fr"));
        // After idle the score, the level best and the new language are all expected in the user's
        // document.
        idle();

        FirestoreUser remote = remoteUser();
        assertEquals(80, (int) remote.getThemesScores().get("CREED").get(2));
        assertEquals(345, remote.getPlayScore());
        assertEquals("fr", remote.getLanguage());
    }
}
