/*
 * Keeps the lesson data and the user's current theme and sub-theme for a three-level list of
 * themes, sub-themes and lessons. Lesson data is loaded on construction, with a kid-mode
 * preference passed to QuizLessons, and reloaded after failed lessons are removed. Each adapter
 * getter builds its list from that data and logs an analytics event with the current language and
 * selection. A theme must be chosen before sub-themes are listed, and both before lessons are, or
 * the getter throws AppException. removeFailedLessons picks its scope from whichever selections
 * are set.
 */
package app.lessons;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.lessons.lessons.LessonsAdapter;
import app.lessons.subthemes.SubThemesAdapter;
import app.lessons.themes.LessonsThemeAdapter;

import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.sync.AnalyticsEvent;
import app.auth.sync.AnalyticsParam;
import app.auth.sync.FirebaseUserManager;
import app.core.GlobalPrefs;
import app.core.FileLogger;
import app.core.LanguageHelper;
import app.core.ProgressManager;
import app.error.AppException;
import app.error.ErrorCode;
import app.quiz.Lesson;

import quiz.QuizLessons;
import quiz.QuizQuestions;

import app.base.BaseViewModel;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

/**
 * Drives the theme, sub-theme and lessons screens. Each adapter getter clears the selections at
 * and below its level. Click listeners set the next selection before calling
 * SelectionCallback.onDone().
 */
public final class LessonsViewModel extends BaseViewModel {
    public static final Companion Companion;
    private QuizLessons quizLessons;
    /**
     * Null until a theme is clicked in the adapter from getThemesAdapter; getThemesAdapter resets
     * it to null each time it runs.
     */
    private com.talvovik.topislamicquiz.models.Theme currentTheme;
    /**
     * Holds either a sub-theme name or the literal "ALL", which the lessons and removal methods
     * treat as the whole theme; null until a sub-theme is clicked.
     */
    private String currentSubTheme;

    public final String getCurrentSubTheme() {
        return currentSubTheme;
    }

    public final Theme getCurrentTheme() {
        return currentTheme;
    }

    public final RecyclerView.Adapter<?> getLessonsAdapter() throws AppException {
        // The log line comes before the null checks, so a missing selection still shows up in the
        // log.
        FileLogger.instance.debug("Get lessons of sub-theme " + currentSubTheme + " of theme " + currentTheme);
        if (currentTheme == null) {
            throw new AppException(ErrorCode.ERROR_LESSONS_CURRENT_THEME_NULL, "Current theme null", null);
        }
        if (currentSubTheme == null) {
            throw new AppException(ErrorCode.ERROR_LESSONS_CURRENT_SUB_THEME_NULL, "Current sub-theme null", null);
        }
        final List<Lesson> lessonsForSubTheme;
        if (Intrinsics.areEqual(currentSubTheme, "ALL")) {
            final QuizLessons quizLessons = this.quizLessons;
            lessonsForSubTheme = quizLessons.getLessonsByTheme(currentTheme);
        }
        else {
            final QuizLessons quizLessons2 = this.quizLessons;
            lessonsForSubTheme = quizLessons2.getLessonsBySubTheme(currentTheme, currentSubTheme);
        }
        final String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(this.getApplication().getApplicationContext());
        // The theme is sent as its enum constant name, so the event value does not change with the
        // display language.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), currentLanguage), TuplesKt.to(AnalyticsParam.THEME.getValue(), currentTheme.getThemeEnum().name()), TuplesKt.to(AnalyticsParam.SUB_THEME.getValue(), currentSubTheme));
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.LESSONS_DISPLAYED, bundle);
        return new LessonsAdapter(lessonsForSubTheme);
    }

    public final RecyclerView.Adapter<?> getSubThemesAdapter(final SelectionCallback callback) throws AppException {
        FileLogger.instance.debug("Get sub-themes adapter");
        // The sub-theme is cleared before the theme check, so it is cleared even when this call
        // throws.
        this.currentSubTheme = null;
        if (this.currentTheme == null) {
            throw new AppException(ErrorCode.ERROR_LESSONS_CURRENT_THEME_NULL, "Current theme null", null);
        }
        final QuizLessons quizLessons = this.quizLessons;
        final com.talvovik.topislamicquiz.models.Theme theme = this.currentTheme;
        final List<String> subThemes = new ArrayList<>();
        final List<Integer> lessonCounts = new ArrayList<>();
        final List<Integer> failedLessonCounts = new ArrayList<>();
        // The three lists share one index per sub-theme: the name, the lesson count, and the count
        // of lessons whose isFailed() is true.
        for (final Map.Entry<String, ArrayList<Lesson>> entry : quizLessons.groupBySubTheme(theme).entrySet()) {
            subThemes.add(entry.getKey());
            lessonCounts.add(entry.getValue().size());
            int failedCount = 0;
            for (final Lesson lesson : entry.getValue()) {
                if (lesson.isFailed()) {
                    failedCount++;
                }
            }
            failedLessonCounts.add(failedCount);
        }
        final String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(this.getApplication().getApplicationContext());
        final com.talvovik.topislamicquiz.models.Theme currentTheme = this.currentTheme;
        final Bundle bundle = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), currentLanguage), TuplesKt.to(AnalyticsParam.THEME.getValue(), currentTheme.getThemeEnum().name()));
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.LESSONS_SUB_THEMES_DISPLAYED, bundle);
        // The listener gets the clicked name itself, stores it and only then calls onDone, so the
        // next screen can read it through getCurrentSubTheme.
        return new SubThemesAdapter(subThemes, lessonCounts, failedLessonCounts, new SubThemesAdapter.SubThemeClickListener() {
            @Override
            public void onSubThemeClicked(final String currentSubTheme) {
                LessonsViewModel.this.currentSubTheme = currentSubTheme;
                callback.onDone();
            }
        });
    }

    public final RecyclerView.Adapter<?> getThemesAdapter(final SelectionCallback callback) {
        FileLogger.instance.debug("Get themes adapter");
        this.currentTheme = null;
        this.currentSubTheme = null;
        final QuizLessons quizLessons = this.quizLessons;
        final List<Theme> themes = new ArrayList<>();
        final List<Integer> lessonCounts = new ArrayList<>();
        // Keyed by each failed lesson's own getTheme() rather than the group key, and started at 1
        // on first sight. Example: two failed lessons of one theme give that theme the value 2.
        final HashMap<Theme, Integer> failedLessonCounts = new HashMap<>();
        for (final Map.Entry<Theme, ArrayList<Lesson>> entry : quizLessons.groupByTheme().entrySet()) {
            // Themes without lessons are skipped, so themes and lessonCounts stay index-aligned. A
            // theme with no failed lesson gets no entry in the map.
            if (entry.getValue().isEmpty()) {
                continue;
            }
            themes.add(entry.getKey());
            lessonCounts.add(entry.getValue().size());
            for (final Lesson lesson : entry.getValue()) {
                if (lesson.isFailed()) {
                    final Integer n = failedLessonCounts.get(lesson.getTheme());
                    failedLessonCounts.put(lesson.getTheme(), (n != null) ? (n + 1) : 1);
                }
            }
        }
        final String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(this.getApplication().getApplicationContext());
        final Bundle bundle = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), currentLanguage));
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.LESSONS_THEMES_DISPLAYED, bundle);
        return new LessonsThemeAdapter(themes, lessonCounts, failedLessonCounts, new LessonsThemeAdapter.ThemeClickListener() {
            @Override
            public void onThemeClicked(final int position) throws AppException {
                // The click comes as a position into themes, the same list the adapter was given;
                // an out-of-range position makes getOrNull return null, which becomes
                // AppException. Example: with 3 themes, position 3 throws.
                final Theme theme = CollectionsKt.getOrNull(themes, position);
                if (theme == null) {
                    throw new AppException(ErrorCode.ERROR_LESSONS_GET_CATEGORIES, "Error on getting themes", null);
                }
                LessonsViewModel.this.currentTheme = theme;
                callback.onDone();
            }
        });
    }

    /**
     * The first matching case decides the scope. Theme plus "ALL" clears the whole theme, theme
     * plus a named sub-theme clears that sub-theme, and theme alone clears the theme. With no
     * theme selected, every failed lesson is cleared, whatever the sub-theme holds.
     */
    public final void removeFailedLessons(final Context context) {
        final String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(this.getApplication().getApplicationContext());
        if (this.currentTheme != null && this.currentSubTheme != null) {
            if (Intrinsics.areEqual(this.currentSubTheme, "ALL")) {
                ProgressManager.INSTANCE.removeFailedLessonsForTheme(context, this.currentTheme);
                final Bundle bundle = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), currentLanguage), TuplesKt.to(AnalyticsParam.THEME.getValue(), this.currentTheme.getThemeEnum().name()));
                FirebaseUserManager.instance.logEvent(AnalyticsEvent.LESSONS_REMOVE_FAILED, bundle);
            }
            else {
                ProgressManager.INSTANCE.removeFailedLessonsForSubTheme(context, this.quizLessons, this.currentTheme, this.currentSubTheme);
                final Bundle bundle2 = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), currentLanguage), TuplesKt.to(AnalyticsParam.THEME.getValue(), this.currentTheme.getThemeEnum().name()), TuplesKt.to(AnalyticsParam.SUB_THEME.getValue(), this.currentSubTheme));
                FirebaseUserManager.instance.logEvent(AnalyticsEvent.LESSONS_REMOVE_FAILED, bundle2);
            }
        }
        else if (this.currentTheme != null) {
            ProgressManager.INSTANCE.removeFailedLessonsForTheme(context, this.currentTheme);
            final Bundle bundle4 = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), currentLanguage), TuplesKt.to(AnalyticsParam.THEME.getValue(), this.currentTheme.getThemeEnum().name()));
            FirebaseUserManager.instance.logEvent(AnalyticsEvent.LESSONS_REMOVE_FAILED, bundle4);
        }
        else {
            ProgressManager.INSTANCE.removeAllFailedLessons(context);
            final Bundle bundle3 = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), currentLanguage));
            FirebaseUserManager.instance.logEvent(AnalyticsEvent.LESSONS_REMOVE_FAILED, bundle3);
        }
        // Reloading makes adapters built afterwards count failed lessons from the updated
        // progress.
        this.loadLessons();
    }

    public final void loadLessons() {
        try {
            // Kid mode defaults to false, and a failed preference read is swallowed, so lessons
            // still load with that default.
            boolean kidModeEnabled = false;
            try {
                final GlobalPrefs instance = GlobalPrefs.instance;
                final Context applicationContext = this.getApplication().getApplicationContext();
                kidModeEnabled = instance.getBoolean(applicationContext, "PREF_KEY_KID_MODE", false);
            }
            catch (AppException ex) {}
            try {
                final Application application = this.getApplication();
                final QuizQuestions.Companion companion = QuizQuestions.companion;
                // QuizLessons gets the themes from QuizQuestions and the kid-mode flag; a failure
                // here is rethrown with ERROR_LESSONS_GET_LESSONS.
                this.quizLessons = new QuizLessons(application, companion.getThemes(), kidModeEnabled);
            }
            catch (AppException ex2) {
                throw new AppException(ErrorCode.ERROR_LESSONS_GET_LESSONS, "Error on getting lessons", null);
            }
        }
        catch (Throwable thrown) {
            // The outer catch lets the checked AppException leave this method without a throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a cast to Throwable, so nothing is checked at run time
        // and the caller's T is inferred as unchecked; the RuntimeException return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public LessonsViewModel(final Application application) throws AppException {
        super(application);
        // Lessons load here, so quizLessons is set before any adapter getter runs unless this
        // throws.
        this.loadLessons();
    }

    static {
        Companion = new Companion();
    }

    public static final class Companion
    {
        private Companion() {
        }
    }

    public interface SelectionCallback
    {
        void onDone();
    }
}
