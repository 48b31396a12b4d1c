/*
 * These Robolectric tests follow the app's start: the splash runs initialize() on its own thread
 * and then starts MainActivity, which sends a first run to the intro and shows Home otherwise.
 * They then cover the drawer, the header icon, local broadcasts and Home's dated popups. State
 * that lives beyond one test, such as static flags and singletons, is reset in newProcess, and
 * every activity started through setup is closed after the test. Each test writes its prefs before
 * it starts an activity, because the activity reads them while it is set up.
 */
package com.talvovik.topislamicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

import app.core.GlobalPrefs;

/** The app's start: splash, MainActivity's shell and drawer, and Home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final GlobalPrefs prefs = GlobalPrefs.instance;
    /**
     * Holds every controller that setup builds, so closeActivities can close it even when an
     * assertion fails partway through a test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void newProcess() {
        // a new process has not run initialize() yet, nor made a LocalBroadcastManager on its looper,
        // nor a SnackbarManager that still holds an earlier test's snackbar as the one showing
        ReflectionHelpers.setStaticField(FitrahQuizApp.class, "initialized", false);
        // Clearing the singleton makes the next getInstance build a new manager, so receivers that
        // an earlier test's activity registered cannot answer this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The class is loaded by name and its static field set through reflection; clearing it
        // leaves no earlier snackbar counted as the one showing.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
            "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    @After
    public void closeActivities() {
        // Closes in start order, so an activity that is still resumed at the end is also paused,
        // stopped and destroyed.
        for (ActivityController<?> controller : started) {
            controller.close();
        }
    }

    private <T extends android.app.Activity> ActivityController<T> setup(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible in one
        // call.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        return controller;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock on by ms and runs every task that falls due in that
        // time; tasks posted later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextStarted() {
        // Pops the oldest recorded start, or returns null when there is none, which is what the
        // later-run test checks to prove nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Launches the splash as the launcher does and follows it to the activity it starts. */
    private Intent throughSplash() {
        // A null intent starts the splash the way the launcher does, with no extras.
        ActivityController<SplashScreenActivity> splash = setup(SplashScreenActivity.class, null);
        waitForInitialization();
        // After initialization, 2100 ms of clock lets the splash's posted work run; by then it
        // must have started MainActivity and be finishing.
        idle(2100);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        return main;
    }

    /** The splash's own thread runs initialize(), and the splash waits for it before it goes on. */
    static void waitForInitialization() {
        // Polls at most 3000 times, 10 ms apart, so about 30 s; it then returns without failing,
        // and the callers' own asserts catch an initialization that never finished.
        for (int i = 0; i < 3000 && !FitrahQuizApp.isInitialized(); i++) {
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /** A later run: the intro was done, initialize() has run as the splash runs it. */
    private ActivityController<MainActivity> startMain() throws Exception {
        // With FIRST_RUN false, MainActivity stays and shows Home instead of forwarding to the
        // intro.
        prefs.putBoolean(app, "FIRST_RUN", false);
        // Runs initialize() on the test thread, because no splash thread exists here.
        FitrahQuizApp.getInstance().initialize();
        ActivityController<MainActivity> controller = setup(MainActivity.class, null);
        // 500 ms lets Home and any popup it posts appear before the test looks.
        idle(500);
        return controller;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews count; a hidden parent makes isShown false for all of its children,
        // so their texts are left out too.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of the dialog shown last if it is shown after the given count of dialogs. */
    private static List<String> newDialogTexts(int shownBefore) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // An unchanged count means no dialog came up. Otherwise only the latest dialog is read,
        // even when more than one was shown since.
        if (shown.size() == shownBefore) {
            return new ArrayList<>();
        }
        Dialog dialog = shown.get(shown.size() - 1);
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void firstRunGoesFromSplashThroughMainToIntro() {
        Intent main = throughSplash();
        assertTrue(FitrahQuizApp.isInitialized());
        // The intent that the splash produced is the one MainActivity is built with, as on a real
        // start.
        ActivityController<MainActivity> controller = setup(MainActivity.class, main);
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void laterRunShowsHomeWithLevelAndXpFromStoredProgress() throws Exception {
        prefs.putBoolean(app, "FIRST_RUN", false);
        // 2345 XP: level floor(sqrt(2345 / 10)) = 15
        prefs.putInt(app, "PLAY_SCORE_SHARED_PREF", 2345);
        Intent main = throughSplash();
        MainActivity activity = setup(MainActivity.class, main).get();
        idle(500);
        // A null here proves that Home did not forward to the intro or to any other activity.
        assertNull(nextStarted());
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.homeFragment, nav.getCurrentDestination().getId());
        List<String> home = texts(activity.findViewById(R.id.nav_host_fragment));
        // contains compares whole strings, so "15" must be the entire text of one TextView, not
        // part of a longer text.
        assertTrue(home.toString(), home.contains("15"));
        assertTrue(home.toString(), home.contains("2345"));
    }

    @Test
    public void drawerItemsReachTheirDestinationsOrFireTheirIntents() throws Exception {
        MainActivity activity = startMain().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // The list ends with homeFragment, so the intent checks below begin from Home.
        int[] destinations = {R.id.themesFragment, R.id.lessonsThemesFragment, R.id.playFragment,
            R.id.premiumFragment, R.id.settingsFragment, R.id.aboutFragment, R.id.homeFragment};
        for (int destination : destinations) {
            // performIdentifierAction with flags 0 calls the item's listener as a tap on it would.
            drawer.getMenu().performIdentifierAction(destination, 0);
            idle(500);
            // The resource entry name is the failure message, so a failure names the destination
            // that was not reached.
            assertEquals(activity.getResources().getResourceEntryName(destination),
                destination, nav.getCurrentDestination().getId());
        }
        // multiplayer is for premium users only
        assertFalse(drawer.getMenu().findItem(R.id.multiplayerSettingsFragment).isVisible());

        drawer.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent, whose text must name the app's package.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        drawer.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        drawer.getMenu().performIdentifierAction(R.id.nav_contact_us, 0);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // Share, rate and contact only fire intents; the navigation destination stays Home.
        assertEquals(R.id.homeFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void seventhTapOnTheIconMakesMaintenanceVisible() throws Exception {
        MainActivity activity = startMain().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        View icon = drawer.getHeaderView(0).findViewById(R.id.app_icon_image_view);
        // Six taps must leave the flag unset and the seventh must set it, which pins the threshold
        // at exactly seven.
        for (int i = 0; i < 6; i++) {
            icon.performClick();
        }
        assertFalse(prefs.getBoolean(app, "PREF_KEY_MAINTENANCE_VISIBLE", false));
        icon.performClick();
        idle(100);
        assertTrue(prefs.getBoolean(app, "PREF_KEY_MAINTENANCE_VISIBLE", false));
        // The message is searched for in the activity's own decor view, so it appears inside the
        // activity's window and not in a separate dialog window.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Maintenance is now visible!"));
    }

    @Test
    public void starLevelBroadcastShowsTheOverlayThenHidesIt() throws Exception {
        MainActivity activity = startMain().get();
        // frames come with the clock only, so the 1500 ms animation does not run it on by itself
        ShadowChoreographer.setPaused(true);
        View overlay = activity.findViewById(R.id.increase_level_star_constraint_layout);
        TextView level = activity.findViewById(R.id.increase_level_text_view);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
            new Intent("EVENT_INCREASE_STAR_LEVEL").putExtra("EXTRA_STAR_LEVEL", 7));
        // idle() runs only the tasks that are due now, so the overlay is checked before any of the
        // animation's time passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("7", level.getText().toString());
        // After the 1500 ms, the overlay is hidden and the level text is cleared.
        idle(1500);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals("", level.getText().toString());
    }

    @Test
    public void receiversListenOnlyWhileResumedAndOnce() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        // Two pause and resume cycles: if a receiver were registered again on each resume, one
        // broadcast would show two dialogs, so exactly one new dialog proves a single
        // registration.
        controller.pause().resume().pause().resume();
        int shown = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("EVENT_PREMIUM_UPGRADE"));
        idle(100);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Once paused, the same broadcast must show nothing, so the receiver is unregistered in
        // pause.
        controller.pause();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("EVENT_PREMIUM_UPGRADE"));
        idle(100);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homePopupsFollowTheirDatesAndKeys() throws Exception {
        // Dates are stored as eight digits, year then month then day, in this format.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String today = day.format(Calendar.getInstance().getTime());

        // not signed in, never asked: the sign-in prompt, dated today; "No thanks" is kept
        int shown = ShadowDialog.getShownDialogs().size();
        startMain();
        assertTrue(newDialogTexts(shown).contains(app.getString(R.string.intro_sign_in_title)));
        assertEquals(today, prefs.getString(app, "SIGN_IN_DIALOG_DATE", ""));

        // asked today: no prompt, the kid-mode notice instead, once
        shown = ShadowDialog.getShownDialogs().size();
        // Second start on the same day: the stored date stops the sign-in prompt, and the kid-mode
        // notice shows once and sets its key.
        startMain();
        assertTrue(newDialogTexts(shown).contains(app.getString(R.string.kid_mode)));
        assertTrue(prefs.getBoolean(app, "NOTIF_KID_MODE", false));
        shown = ShadowDialog.getShownDialogs().size();
        // Third start: both keys are set, so no dialog is shown at all.
        startMain();
        assertTrue(newDialogTexts(shown).isEmpty());

        // asked eight days ago: the prompt again; "No thanks" ends it for good
        Calendar eightDaysAgo = Calendar.getInstance();
        eightDaysAgo.add(Calendar.DAY_OF_MONTH, -8);
        prefs.putString(app, "SIGN_IN_DIALOG_DATE", day.format(eightDaysAgo.getTime()));
        shown = ShadowDialog.getShownDialogs().size();
        startMain();
        assertTrue(newDialogTexts(shown).contains(app.getString(R.string.intro_sign_in_title)));
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is "No thanks"; clicking it sets SIGN_IN_DIALOG_NO_THANKS.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(prefs.getBoolean(app, "SIGN_IN_DIALOG_NO_THANKS", false));
        // The date is set back to eight days ago, so at this point only the no-thanks key can keep
        // the prompt away.
        prefs.putString(app, "SIGN_IN_DIALOG_DATE", day.format(eightDaysAgo.getTime()));
        shown = ShadowDialog.getShownDialogs().size();
        startMain();
        assertTrue(newDialogTexts(shown).isEmpty());
    }
}
