/*
 * Walks the lessons screens the way a user does, inside MainActivity under Robolectric. open
 * writes the first-run and kid-mode preferences, builds the activity into the shared field and
 * navigates to the themes list. Every helper except fail reads that field, so open must come
 * first. Rows are read from the current screen's RecyclerView after a forced layout, clicked by
 * index, and left with the up action. fail stores failed-lesson marks before the activity exists,
 * and clean triggers the current screen's toolbar clean item.
 */
package com.talvovik.topislamicquiz.ui.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.core.GlobalPrefs;
import app.core.ProgressManager;
import app.lessons.themes.LessonsThemeAdapter;
import app.quiz.Category;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.ui.lessons.lessons.LessonsFragment;
import com.talvovik.topislamicquiz.ui.lessons.lessonssubthemes.LessonsSubThemesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import quiz.QuizQuestions;

/** The lessons path as a user takes it: themes, a theme's sub-themes (or all), its lessons. */
@RunWith(RobolectricTestRunner.class)
public class LessonsScreensTest {
    private final Context app = ApplicationProvider.getApplicationContext();
    private MainActivity activity;

    /**
     * The preferences are written before the activity is built, so the screens read them when they
     * are created.
     */
    private void open(boolean kidMode) throws Exception {
        GlobalPrefs.instance.putBoolean(app, "FIRST_RUN", false);
        GlobalPrefs.instance.putBoolean(app, "PREF_KEY_KID_MODE", kidMode);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.lessonsThemesFragment);
        idle();
    }

    /**
     * Runs only the main looper's tasks that are due now, without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        // The screen shown is the nav host's primary navigation fragment, which changes with each
        // navigate and up.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private RecyclerView list() {
        // Measures and lays out the list by hand at 1080 by 4000 px so that it binds rows. Only
        // laid-out rows become children, so the tall height leaves room for the longer lists, such
        // as the nine theme rows.
        RecyclerView view = current().requireView().findViewById(R.id.recycler_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** Each row's text at the id, or "" where that view is hidden. */
    private List<String> column(int id) {
        RecyclerView list = list();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // A row whose view is INVISIBLE or GONE gives "". So a failed count with nothing to
            // show reads as an empty string.
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    /** The lessons' titles, a failed one followed by "!". */
    private List<String> lessons() {
        RecyclerView list = list();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Example: a row titled Shirk whose failed image is visible gives "Shirk!".
            boolean failed = row.findViewById(R.id.failed_image_view).getVisibility() == View.VISIBLE;
            texts.add(((TextView) row.findViewById(R.id.lesson_title_text_view)).getText() + (failed ? "!" : ""));
        }
        return texts;
    }

    private void click(int row) {
        // The index counts laid-out rows from the top. These lists are never scrolled, so it
        // equals the adapter position.
        list().getChildAt(row).performClick();
        idle();
    }

    private void back() {
        // Uses the toolbar's up action, which pops one screen off the navigation stack.
        activity.onSupportNavigateUp();
        idle();
    }

    /** Taps the screen's clean item in the toolbar's menu. */
    private void clean() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Fails the test if the current screen did not add its clean item to the toolbar menu.
        assertNotNull(menu.findItem(R.id.clean_menu_item));
        menu.performIdentifierAction(R.id.clean_menu_item, 0);   // the screens report it unconsumed
        idle();
    }

    /** Marks a lesson failed the way a quiz does. */
    private void fail(Category category, int lesson) throws Exception {
        // fail runs before open, so the themes and levels are loaded here for findTheme to resolve
        // the category.
        QuizQuestions.companion.loadThemesAndLevels(app);
        ProgressManager.INSTANCE.addFailedLesson(app, QuizQuestions.companion.findTheme(category), lesson);
    }

    /**
     * The first nine theme rows match the first nine loaded themes and their lesson counts.
     * Opening the first theme shows an "all" row plus three sub-themes, and all's 6 is 2 + 2 + 2.
     * The all row lists six lessons in file order. After going up, row 2 (Tawhid, after all and
     * Pillars of Faith) lists only its two lessons.
     */
    @Test
    public void themeThenAllOrOneSubThemeListsItsLessonsInFileOrder() throws Exception {
        open(false);
        List<String> themes = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            themes.add(QuizQuestions.companion.getThemes().get(i).getName());
        }
        assertEquals(themes, column(R.id.theme_name_text_view));
        assertEquals(Arrays.asList("6", "6", "6", "6", "6", "8", "7", "7", "6"), column(R.id.total_nb_lessons_text_view));

        click(0);
        assertTrue(current() instanceof LessonsSubThemesFragment);
        assertEquals(Arrays.asList(app.getString(R.string.lessons_all), "Pillars of Faith", "Tawhid", "The Unseen"),
            column(R.id.sub_theme_name_text_view));
        assertEquals(Arrays.asList("6", "2", "2", "2"), column(R.id.total_nb_lessons_text_view));

        click(0);
        assertTrue(current() instanceof LessonsFragment);
        assertEquals(app.getString(R.string.lessons_all), activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("The Six Pillars of Faith", "The Five Pillars of Islam", "The Oneness of Allah",
            "Shirk", "Angels and Jinn", "The Last Day and Divine Decree"), lessons());

        back();
        click(2);
        assertEquals("Tawhid", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("The Oneness of Allah", "Shirk"), lessons());

        // Clicking a lesson row shows its text in an alert dialog titled with the lesson's name.
        click(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Shirk", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Shirk, associating partners with Allah"));
    }

    /**
     * Lessons are numbered from 1 in file order. Creed lesson 4 is Shirk, under Tawhid, and lesson
     * 1 is The Six Pillars of Faith, under Pillars of Faith. On the themes screen the first row
     * counts the two creed marks and the second row counts the one other mark.
     */
    @Test
    public void failedLessonsAreMarkedAndEachScreensCleanItemUnmarksItsScope() throws Exception {
        fail(Category.CREED, 4);   // Tawhid
        fail(Category.CREED, 1);   // Pillars of Faith
        fail(Category.QURAN, 7);
        open(false);
        assertEquals(Arrays.asList("2", "1", "", ""), column(R.id.nb_failed_lessons_text_view).subList(0, 4));

        click(0);
        // Sub-theme counts: all 2, Pillars of Faith 1, Tawhid 1, The Unseen none.
        assertEquals(Arrays.asList("2", "1", "1", ""), column(R.id.nb_failed_lessons_text_view));
        click(2);
        assertEquals(Arrays.asList("The Oneness of Allah", "Shirk!"), lessons());

        clean();                   // the sub-theme's marks
        assertEquals(Arrays.asList("The Oneness of Allah", "Shirk"), lessons());
        back();
        // Clearing Tawhid leaves one creed mark, so both all and Pillars of Faith read 1.
        assertEquals(Arrays.asList("1", "1", "", ""), column(R.id.nb_failed_lessons_text_view));

        clean();                   // the theme's marks
        assertEquals(Arrays.asList("", "", "", ""), column(R.id.nb_failed_lessons_text_view));
        back();
        assertEquals(Arrays.asList("", "1"), column(R.id.nb_failed_lessons_text_view).subList(0, 2));

        clean();                   // every mark
        assertEquals(Arrays.asList("", ""), column(R.id.nb_failed_lessons_text_view).subList(0, 2));
        assertEquals("", GlobalPrefs.instance.getString(app, "LESSONS_FAILED", ""));
    }

    @Test
    public void kidModeListsKidsLessonsOnly() throws Exception {
        open(true);
        // Sums every laid-out theme row. With kid mode off, the nine counts asserted in the first
        // test also add to 58 (6+6+6+6+6+8+7+7+6).
        int total = 0;
        for (String count : column(R.id.total_nb_lessons_text_view)) {
            total += Integer.parseInt(count);
        }
        // every lesson of a question kid mode asks is a kids lesson
        assertEquals(58, total);
        click(0);
        click(0);
        assertEquals(Arrays.asList("The Six Pillars of Faith", "The Five Pillars of Islam", "The Oneness of Allah",
            "Shirk", "Angels and Jinn", "The Last Day and Divine Decree"), lessons());
    }

    /**
     * Drives LessonsThemeAdapter directly, without an activity, to check that a view holder reused
     * for another row is reset.
     */
    @Test
    public void aRowOfAThemeWithoutLessonsBoundAgainForOneWithLessonsOpens() throws Exception {
        QuizQuestions.companion.loadThemesAndLevels(app);
        // Position 0 gets 0 from the second list and position 1 gets 4. The map is empty and the
        // click callback does nothing.
        LessonsThemeAdapter adapter = new LessonsThemeAdapter(QuizQuestions.companion.getThemes().subList(0, 2),
            List.of(0, 4), Map.of(), position -> { });
        // A bare FrameLayout serves only as the parent the row is inflated against; the view type
        // is 0.
        LessonsThemeAdapter.ThemeViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // The card colour before any bind is the baseline that the rebind must restore.
        int cardColor = row.getCardView().getCardBackgroundColor().getDefaultColor();
        adapter.onBindViewHolder(row, 0);
        assertFalse(row.getCardView().isEnabled());
        assertEquals(View.VISIBLE, row.getLabelTextView().getVisibility());
        // Rebinding the same holder to position 1 must re-enable the card, restore the baseline
        // colour and hide the label that position 0 showed.
        adapter.onBindViewHolder(row, 1);
        assertTrue(row.getCardView().isEnabled());
        assertEquals(cardColor, row.getCardView().getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, row.getLabelTextView().getVisibility());
    }
}
