/*
 * Walks the first-run introduction the way a user reaches it: the launcher intent starts the
 * splash, the splash leads to MainActivity, and on a first run MainActivity starts IntroActivity.
 * Helpers find the resumed slide, search the visible view tree for text, press controls by label
 * and page with Next until a given slide shows. The tests cover the slide order and that Done ends
 * the intro for later starts, and that choosing French or Arabic restarts the app in that
 * language. They also check that the kid-mode switch changes which questions a quiz deals and how
 * each sign-in outcome is shown.
 */
package com.talvovik.topislamicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.firebase.ui.auth.KickoffActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import app.core.GlobalPrefs;
import app.intro.language.IntroLanguageFragment;
import app.intro.signin.IntroSignInFragment;
import app.quiz.Difficulty;
import app.quiz.Question;
import introkidmode.IntroKidModeFragment;
import introlessons.IntroLessonsFragment;
import introplay.IntroPlayFragment;
import introthemes.IntroThemesFragment;
import introwelcome.IntroWelcomeFragment;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;
import com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens;
import quiz.QuizQuestions;

/** The introduction on a first run, reached from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final Locale locale = Locale.getDefault();

    @Before
    public void newProcess() {
        // Clearing the static initialized flag makes the next splash run initialize the app again,
        // as a new process would.
        ReflectionHelpers.setStaticField(FitrahQuizApp.class, "initialized", false);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale); // the French restart sets the default locale
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Follows the launcher's intent through the splash to MainActivity and returns it. */
    private MainActivity startApp(Intent launch) {
        // The splash is driven by the given intent. After the app's setup has been waited for,
        // idling 2100 ms of main-looper time lets the splash start MainActivity, whose intent
        // nextStarted then returns.
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        MainActivityTest.waitForInitialization();
        idle(2100);
        // MainActivity is built from the intent the splash actually started, so any extras and
        // flags it set carry over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        idle(500);
        return main;
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The intro MainActivity hands over to on a first run. */
    private IntroActivity intro() {
        startApp(launcher());
        Intent intro = nextStarted();
        // On a first run, MainActivity's next started activity must be the introduction.
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        idle(500);
        return activity;
    }

    private static Fragment shownSlide(IntroActivity intro) {
        for (Fragment fragment : intro.getSupportFragmentManager().getFragments()) {
            // Only the slide on screen is resumed, which tells it apart from other slide fragments
            // the manager still holds.
            if (fragment.isResumed()) {
                return fragment;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> test) {
        // Depth-first search returning the first match. Because isShown also checks ancestors,
        // nothing inside a hidden group matches, so labels on slides that are not shown are never
        // found.
        if (view.isShown() && test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // Compares the whole text exactly, so a label that only contains the text does not match.
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static void press(Activity activity, String text) {
        // The press fails with a NullPointerException when no shown view carries the text.
        withText(activity.getWindow().getDecorView(), text).performClick();
        idle(100);
    }

    private static void goToSlide(IntroActivity intro, Class<?> slide) {
        // Pages forward from the current slide, so the target slide must come at or after it.
        while (!slide.isInstance(shownSlide(intro))) {
            press(intro, "Next");
        }
    }

    private static int hardQuestions(Activity context) throws Exception {
        // Only the hard level of every theme is loaded. The quiz is built anew on each call, so
        // counts taken before and after the switch reflect the two kid-mode settings.
        QuizQuestions quiz = new QuizQuestions(QuizQuestions.companion.getThemes(),
            List.of(QuizQuestions.companion.findLevel(Difficulty.HARD)), context, false);
        int count = 0;
        // Keeps drawing until pickRandomQuestion returns null, counting every question handed out
        // before the supply runs dry.
        while (quiz.pickRandomQuestion(true, null) != null) {
            count++;
        }
        return count;
    }

    @Test
    public void slidesComeInOrderAndDoneLeadsHomeForGood() throws Exception {
        IntroActivity intro = intro();
        Class<?>[] order = {IntroWelcomeFragment.class, IntroLanguageFragment.class, IntroThemesFragment.class,
            IntroLessonsFragment.class, IntroPlayFragment.class, IntroKidModeFragment.class, IntroSignInFragment.class};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], shownSlide(intro).getClass());
            if (i < order.length - 1) {
                // On every slide but the last, Done must be absent. After the loop, on the last
                // slide, Next must be absent.
                assertNull(withText(intro.getWindow().getDecorView(), "Done"));
                press(intro, "Next");
            }
        }
        assertNull(withText(intro.getWindow().getDecorView(), "Next"));
        press(intro, "Done");
        // The read's default of true means a missing value would fail the check, so Done must have
        // actually stored false.
        assertFalse(GlobalPrefs.instance.getBoolean(app, "FIRST_RUN", true));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // the next start goes straight to Home
        ReflectionHelpers.setStaticField(FitrahQuizApp.class, "initialized", false);
        MainActivity home = startApp(launcher());
        // This time MainActivity starts nothing further and opens on the home destination.
        assertNull(nextStarted());
        assertEquals(R.id.homeFragment,
            Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void frenchIsStoredAndTheRestartedAppLoadsFrenchContent() throws Exception {
        IntroActivity intro = intro();
        goToSlide(intro, IntroLanguageFragment.class);
        shownSlide(intro).getView().findViewById(R.id.french_checked_text_view).performClick();
        // Choosing French writes the language preference at once, before any restart.
        assertEquals("fr", GlobalPrefs.instance.getString(app, "PREF_KEY_LANGUAGE", ""));

        Intent restart = nextStarted();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The restart returns to the splash with CLEAR_TASK, so the whole app comes back up in the
        // new language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = startApp(restart);
        // FIRST_RUN is still set on this restart, so MainActivity hands over to the intro again,
        // and the intro must now carry a French configuration.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Theme theme = QuizQuestions.companion.getThemes().get(0);
        Level level = QuizQuestions.companion.findLevel(Difficulty.VERY_EASY);
        List<String> texts = new ArrayList<>();
        // Ten very easy questions of the first theme are drawn. At least one starting with the
        // expected French word shows the question content followed the language.
        for (Question question : new QuizQuestions(List.of(theme), List.of(level), main, false).getRandomQuestions(theme, level, 10)) {
            texts.add(question.getQuestionText());
        }
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Combien")));

        // the screens follow: the introduction, then the themes list with its theme names
        assertNotNull(withText(again.getWindow().getDecorView(), "Bienvenue"));
        goToSlide(again, IntroSignInFragment.class);
        press(again, "Done");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        Navigation.findNavController(home, R.id.nav_host_fragment).navigate(R.id.themesFragment);
        idle(100);
        assertEquals("Thèmes", home.getSupportActionBar().getTitle().toString());
        // The theme names are looked for in the view returned by MaintenanceScreens.layout, and
        // only shown views match.
        RecyclerView list = MaintenanceScreens.layout(home.findViewById(R.id.recycler_view));
        assertNotNull(withText(list, "Croyance"));
    }

    @Test
    public void arabicRelaunchesRightToLeft() {
        IntroActivity intro = intro();
        goToSlide(intro, IntroLanguageFragment.class);
        shownSlide(intro).getView().findViewById(R.id.arabic_checked_text_view).performClick();
        startApp(nextStarted());
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
        // The Arabic choice restarts the same way. The relaunched intro must lay out right to left
        // and show the expected Arabic-script text.
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getWindow().getDecorView().getLayoutDirection());
        assertNotNull(withText(again.getWindow().getDecorView(), "مرحبًا"));
    }

    @Test
    public void kidModeSwitchSetsWhatTheQuizReads() throws Exception {
        IntroActivity intro = intro();
        int all = hardQuestions(intro);
        goToSlide(intro, IntroKidModeFragment.class);
        shownSlide(intro).getView().findViewById(R.id.kid_mode_switch).performClick();
        idle(100);
        assertTrue(GlobalPrefs.instance.getBoolean(app, "PREF_KEY_KID_MODE", false));
        // kid mode leaves out the questions not meant for children, and keeps a quiz's ten a theme
        int kids = hardQuestions(intro);
        // Kid mode must drop some hard questions yet keep at least ten for each theme. For
        // example, with three themes the floor is 30.
        assertTrue(kids + " of " + all, kids < all && kids >= 10 * QuizQuestions.companion.getThemeCount());
    }

    /** Presses the sign-in slide's button, answers the sign-in screen and hands its result back. */
    private static void signIn(IntroActivity intro, String email) {
        shownSlide(intro).getView().findViewById(R.id.sign_in_button).performClick();
        // Sign-in must be started for a result with request code 1078, and the result is later
        // routed back with the same intent.
        ShadowActivity.IntentForResult started = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(1078, started.requestCode);
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, started.intent).setup().get();
        // A null email plays the user backing out. Otherwise the text is typed into the first
        // shown EditText and OK is pressed.
        if (email == null) {
            kickoff.onBackPressed();
        } else {
            ((EditText) find(kickoff.getWindow().getDecorView(), v -> v instanceof EditText)).setText(email);
            press(kickoff, kickoff.getString(android.R.string.ok));
        }
        // The sign-in activity's result code and intent are delivered back to the intro, as the
        // system would return them.
        shadowOf(intro).receiveResult(started.intent, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
        idle(100);
    }

    @Test
    public void signInResultsShowNothingTheirDialogOrTheSignedInSlide() {
        IntroActivity intro = intro();
        goToSlide(intro, IntroSignInFragment.class);
        // Counting dialogs from this point keeps dialogs shown earlier in the run out of the
        // comparisons.
        int shown = ShadowDialog.getShownDialogs().size();
        signIn(intro, null);
        // Backing out of sign-in shows no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        signIn(intro, "not an address");
        // An input that fails sign-in shows exactly one new dialog, and that dialog carries the
        // sign-in error text.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
            intro.getString(R.string.firebase_sign_in_error)));

        View button = shownSlide(intro).getView().findViewById(R.id.sign_in_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        signIn(intro, "reader@mail.example");
        // A successful sign-in adds no dialog and hides the slide's sign-in button.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertNotEquals(View.VISIBLE, button.getVisibility());
    }
}
