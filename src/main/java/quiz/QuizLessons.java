/*
 * Holds the lessons for the current language, the given themes and kid mode. Each lesson is
 * flagged as failed when its order appears in the saved failed-lesson progress. Questions look
 * lessons up by order number through findLesson, and the other methods select or group the same
 * list by theme and sub-theme.
 */
package quiz;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.FileLogger;
import app.core.LanguageHelper;
import app.core.ProgressManager;
import app.core.QuizContentLoader;

import app.error.AppException;

import app.quiz.Lesson;

public final class QuizLessons {
    /**
     * Loaded once in the constructor; every query below scans it in its stored order.
     */
    private final List<Lesson> lessons;

    public QuizLessons(Context context, List<Theme> themesList, boolean kidMode) throws AppException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(themesList, "themesList");
        FileLogger.instance.debug("QuizLessons(themesList: " + themesList + "; kidMode: " + kidMode + "))");

        QuizContentLoader quizContentLoader = QuizContentLoader.INSTANCE;
        this.lessons = quizContentLoader.loadLessons(context, LanguageHelper.INSTANCE.getCurrentLanguage(context), themesList, kidMode);

        // Failed lesson orders from all themes are merged into one list. So an order number failed
        // in any theme marks every lesson with that order as failed, whatever its theme.
        Map<Theme, ArrayList<Integer>> failedLessons = ProgressManager.INSTANCE.getFailedLessons(context);

        ArrayList<Integer> failedLessonOrders = new ArrayList<>();

        for (Map.Entry<Theme, ArrayList<Integer>> entry : failedLessons.entrySet()) {
            Iterator<Integer> it = entry.getValue().iterator();

            while (it.hasNext()) {
                failedLessonOrders.add(it.next());
            }
        }

        // Only ever sets the flag to true; a lesson whose order isn't among the failed orders
        // keeps whatever failed state the loader gave it.
        for (Lesson lesson : this.lessons) {
            if (failedLessonOrders.contains(Integer.valueOf(lesson.getOrder()))) {
                lesson.setFailed(true);
            }
        }
    }

    /**
     * Linear scan that returns the first lesson with that order, or null when none matches, so
     * with duplicate orders only the first is ever found.
     */
    public final Lesson findLesson(int order) {
        for (Lesson lesson : this.lessons) {
            if (lesson.getOrder() == order) {
                return lesson;
            }
        }

        return null;
    }

    /**
     * Both fields are compared with null-safe equality, and the result is a new list, empty when
     * nothing matches.
     */
    public final List<Lesson> getLessonsBySubTheme(Theme theme, String subTheme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(subTheme, "subTheme");

        ArrayList<Lesson> arrayList = new ArrayList<>();

        for (Lesson lesson : lessons) {
            if (Intrinsics.areEqual(lesson.getTheme(), theme) && Intrinsics.areEqual(lesson.getSubTheme(), subTheme)) {
                arrayList.add(lesson);
            }
        }

        return arrayList;
    }

    /**
     * Sub-themes appear in the order their first lesson is met, because putting an existing key
     * again keeps its place in a LinkedHashMap. Lessons of other themes are left out.
     */
    public final LinkedHashMap<String, ArrayList<Lesson>> groupBySubTheme(Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");

        LinkedHashMap<String, ArrayList<Lesson>> linkedHashMap = new LinkedHashMap<>();

        for (Lesson lesson : this.lessons) {
            if (Intrinsics.areEqual(lesson.getTheme(), theme)) {
                ArrayList<Lesson> arrayList = linkedHashMap.get(lesson.getSubTheme());

                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }

                arrayList.add(lesson);
                linkedHashMap.put(lesson.getSubTheme(), arrayList);
            }
        }

        return linkedHashMap;
    }

    public final List<Lesson> getLessonsByTheme(Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");

        ArrayList<Lesson> arrayList = new ArrayList<>();

        for (Lesson lesson : this.lessons) {
            if (Intrinsics.areEqual(lesson.getTheme(), theme)) {
                arrayList.add(lesson);
            }
        }

        return arrayList;
    }

    /**
     * Every companion theme gets a key first, in companion order, so a theme without lessons still
     * maps to an empty list. A lesson whose theme isn't in that list adds a new key at the end.
     * The companion's themes must be loaded first, or getThemes throws.
     */
    public final LinkedHashMap<Theme, ArrayList<Lesson>> groupByTheme() {
        LinkedHashMap<Theme, ArrayList<Lesson>> linkedHashMap = new LinkedHashMap<>();

        for (Theme theme : QuizQuestions.companion.getThemes()) {
            linkedHashMap.put(theme, new ArrayList<>());
        }

        for (Lesson lesson : this.lessons) {
            ArrayList<Lesson> arrayList = linkedHashMap.get(lesson.getTheme());
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }

            arrayList.add(lesson);
            linkedHashMap.put(lesson.getTheme(), arrayList);
        }

        return linkedHashMap;
    }
}
