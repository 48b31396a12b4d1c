/*
 * Drives the settings screen inside a real MainActivity under Robolectric and checks that each
 * preference changes what the app does, not only the stored value. The covered preferences are
 * vibration, kid-mode question filtering, language with an app relaunch, reset with its
 * confirmation dialogs, and sign-out. Each test opens the screen through openSettings, acts on
 * preferences by key, answers the resulting dialogs with answer, and checks the restart with
 * assertRelaunched. State lives in shared singletons and the default Locale, so the before and
 * after hooks clear the first-run flag, sign out and restore the locale between tests.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.talvovik.topislamicquiz.FitrahQuizApp;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.auth.sync.FirebaseUserManager;
import app.core.BillingManager;
import app.core.GlobalPrefs;
import app.core.LanguageHelper;
import app.core.ProgressManager;
import app.error.AppException;
import app.error.AppUtils;
import app.quiz.Category;
import app.quiz.Difficulty;
import quiz.QuizQuestions;

/** The settings screen, reached in MainActivity as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The application context is shared with the code under test, so preferences and started
     * activities seen through it are the app's own.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private final GlobalPrefs prefs = GlobalPrefs.instance;
    /**
     * Captured when the test instance is built, so the after hook can put back the default locale
     * that the French language change alters.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;

    @Before
    public void laterRun() throws Exception {
        // Clearing FIRST_RUN lets MainActivity open normally instead of starting the introduction
        // it shows on a first run.
        prefs.putBoolean(app, "FIRST_RUN", false);
    }

    @After
    public void signOutAndRestoreLocale() {
        FirebaseAuth.getInstance().signOut();
        // Runs after signOut so the user manager is set up again against the signed-out auth
        // instance before the next test.
        FirebaseUserManager.instance.initialize(app);
        Locale.setDefault(locale);
    }

    private static void idle() {
        // Runs main-looper work posted within half a second of fake time, so navigation, dialogs
        // and click handlers settle before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts the app as the splash leaves it and opens Settings. */
    private SettingsFragment openSettings() {
        // Initializes the app singleton directly, taking the splash's place before MainActivity is
        // built.
        FitrahQuizApp.getInstance().initialize();
        idle();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.settingsFragment);
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // After navigate, the settings fragment is the nav host's primary navigation fragment. The
        // cast holds only if navigation to settingsFragment succeeded.
        return (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Presses a button of the dialog shown last, which must show the given text. */
    private static void answer(int textId, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ApplicationProvider.getApplicationContext().getString(textId);
        // The expected text may be the dialog's title or its message, so both are compared. The
        // assertion message names the expected text when neither matches.
        assertTrue(text, String.valueOf(shadowOf(dialog).getTitle()).equals(text) || String.valueOf(shadowOf(dialog).getMessage()).equals(text));
        dialog.getButton(button).performClick();
        idle();
    }

    private void assertRelaunched() {
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        // A relaunch must target the package's launcher component and carry CLEAR_TASK, so the old
        // task is dropped instead of a second copy being stacked on it.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), relaunch.getComponent());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private boolean vibrates() {
        Vibrator vibrator = ((VibratorManager) app.getSystemService(VibratorManager.class)).getDefaultVibrator();
        // Cancelling first means isVibrating reflects only the vibrate call below. A vibration
        // left over from an earlier step cannot make the check pass.
        vibrator.cancel();
        AppUtils.INSTANCE.vibrate(app);
        return shadowOf(vibrator).isVibrating();
    }

    /** Whether the themes quiz can deal a 10-question medium quiz of the Creed theme. */
    private boolean elevenMediumCreedQuestionsDealt() throws Exception {
        // A new QuizQuestions is built on every call, so it reflects the kid-mode setting at that
        // moment.
        QuizQuestions questions = new QuizQuestions(QuizQuestions.companion.getThemes(), QuizQuestions.companion.getLevels(), app, false);
        try {
            // Asking for 11 questions succeeds only when at least 11 medium Creed questions are
            // available; otherwise AppException is thrown. With the sample content that is 11
            // without kid mode and 10 with it, so the result flips when kid mode is turned on.
            questions.getRandomQuestions(QuizQuestions.companion.findTheme(Category.CREED), QuizQuestions.companion.findLevel(Difficulty.MEDIUM), 11);
            return true;
        } catch (AppException e) {
            return false;
        }
    }

    @Test
    public void languageKidModeAndVibratorChangeWhatTheAppDoes() throws Exception {
        SettingsFragment settings = openSettings();

        // vibrations are on until switched off; the switch shows the stored value
        SwitchPreference vibrator = settings.findPreference("PREF_KEY_VIBRATOR");
        assertTrue(vibrator.isChecked());
        assertTrue(vibrates());
        // Clicking the switch toggles and stores the value that AppUtils.vibrate then consults.
        vibrator.performClick();
        assertFalse(vibrates());

        // kid mode deals kids' questions only: the sample content has 11 medium Creed ones, 10 for kids
        SwitchPreference kidMode = settings.findPreference("PREF_KEY_KID_MODE");
        assertTrue(elevenMediumCreedQuestionsDealt());
        kidMode.performClick();
        assertTrue(kidMode.isChecked());
        assertFalse(elevenMediumCreedQuestionsDealt());

        // French is picked in the list; the app relaunches in French
        ListPreference language = settings.findPreference("PREF_KEY_LANGUAGE");
        assertEquals("en", language.getValue());
        language.performClick();
        idle();
        // The list preference opens an AppCompat dialog rather than a platform one, hence the
        // androidx cast before reading its list view.
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Selecting by the index of the value fr keeps the test independent of the order of
        // entries in the list.
        choices.performItemClick(null, language.findIndexOfValue("fr"), 0);
        idle();
        assertEquals("fr", LanguageHelper.INSTANCE.getCurrentLanguage(app));
        answer(R.string.settings_language_changed, DialogInterface.BUTTON_POSITIVE);
        assertRelaunched();
        // A freshly built MainActivity plays the relaunched app. Its configuration locale shows
        // that the stored language is applied at start.
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("fr", relaunched.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // the screen shows the stored choices again
        settings = openSettings();
        assertEquals("fr", ((ListPreference) settings.findPreference("PREF_KEY_LANGUAGE")).getValue());
        assertTrue(((SwitchPreference) settings.findPreference("PREF_KEY_KID_MODE")).isChecked());
        assertFalse(((SwitchPreference) settings.findPreference("PREF_KEY_VIBRATOR")).isChecked());
    }

    @Test
    public void resetClearsProgressButKeepsPremium() throws Exception {
        ProgressManager.INSTANCE.setScore(app, 450);
        prefs.putBoolean(app, "PREF_KEY_KID_MODE", true);
        // the premium upgrade arrives as Google Play would report a purchase
        Purchase bought = new Purchase("{\"productId\":\"premium_upgrade\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "");
        SettingsFragment settings = openSettings();
        // Calling the update listener directly with an OK result delivers the purchase without any
        // billing connection.
        BillingManager.onPurchasesUpdated(activity, BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), Collections.singletonList(bought));
        assertTrue(AppUtils.INSTANCE.isPremium(app));
        // Vibration is turned off here so that the end of the test can show reset turning it back
        // on.
        settings.findPreference("PREF_KEY_VIBRATOR").performClick();

        // cancelled: nothing changes
        settings.findPreference("PREF_KEY_RESET_APP").performClick();
        // The negative button cancels the reset. The score still being 450 proves nothing was
        // cleared before confirmation.
        answer(R.string.message_reset_app_confirm_reset, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(450, ProgressManager.INSTANCE.getScore(app));

        settings.findPreference("PREF_KEY_RESET_APP").performClick();
        answer(R.string.message_reset_app_confirm_reset, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, ProgressManager.INSTANCE.getScore(app));
        assertFalse(prefs.getBoolean(app, "PREF_KEY_KID_MODE", false));
        // FIRST_RUN reads true again even though the before hook set it false. Reset clears it
        // along with progress and kid mode, while premium survives.
        assertTrue(prefs.getBoolean(app, "FIRST_RUN", true));
        assertTrue(AppUtils.INSTANCE.isPremium(app));
        // After reset a second dialog reports completion, and accepting it triggers the relaunch.
        answer(R.string.settings_reset_done, DialogInterface.BUTTON_POSITIVE);
        assertRelaunched();
        // the switches show the reset values the app now uses
        assertTrue(((SwitchPreference) openSettings().findPreference("PREF_KEY_VIBRATOR")).isChecked());
        assertTrue(vibrates());
    }

    @Test
    public void resetOfASignedInUserCanRemoveTheServerData() throws Exception {
        FirebaseAuth.getInstance().signIn("reader@mail.example");
        SettingsFragment settings = openSettings();
        DocumentReference document = FirebaseUserManager.instance.getFirestore().collection("users")
            .document(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The signed-in user's Firestore document exists before reset, so its absence afterwards
        // is caused by the reset.
        assertTrue(document.get().getResult().exists());

        settings.findPreference("PREF_KEY_RESET_APP").performClick();
        answer(R.string.message_reset_app_confirm_reset, DialogInterface.BUTTON_POSITIVE);
        // For a signed-in user, reset asks a further question. Accepting it deletes the user
        // document and signs out before the completion dialog.
        answer(R.string.message_reset_app_remove_server_data, DialogInterface.BUTTON_POSITIVE);
        assertFalse(document.get().getResult().exists());
        assertFalse(FirebaseUserManager.instance.isSignedIn());
        answer(R.string.settings_reset_done, DialogInterface.BUTTON_POSITIVE);
        assertRelaunched();
    }

    @Test
    public void signOutReturnsTheHeaderToSignedOut() throws Exception {
        FirebaseAuth.getInstance().signIn("reader@mail.example");
        SettingsFragment settings = openSettings();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("reader@mail.example", ((TextView) header.findViewById(R.id.user_email_text_view)).getText().toString());
        // While signed in, the drawer header shows the account's email and hides the sign-in
        // button.
        assertEquals(View.GONE, header.findViewById(R.id.sign_in_button).getVisibility());

        settings.findPreference("PREF_KEY_SIGN_OUT").performClick();
        answer(R.string.firebase_sign_out_confirm_reset, DialogInterface.BUTTON_POSITIVE);
        assertFalse(FirebaseUserManager.instance.isSignedIn());
        // leaving the dialog in any way relaunches the app
        Dialog restart = ShadowDialog.getLatestDialog();
        // Cancelling instead of pressing a button shows that the relaunch is tied to the dialog
        // going away, not to one particular button.
        restart.cancel();
        idle();
        assertRelaunched();

        // A newly built MainActivity reads the sign-in state when it is created, so its header
        // shows the signed-out layout.
        header = ((NavigationView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.user_email_text_view).getVisibility());

        // signed out, the entry only says so
        settings.findPreference("PREF_KEY_SIGN_OUT").performClick();
        // Once signed out, the same entry only shows a not-signed-in dialog, which is dismissed
        // with its positive button.
        answer(R.string.firebase_sign_out_not_signed_in, DialogInterface.BUTTON_POSITIVE);
    }
}
