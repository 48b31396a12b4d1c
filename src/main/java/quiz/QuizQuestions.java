/*
 * Loads quiz questions for a set of themes and levels and deals them out at random, taking dealt
 * questions out of a working pool. The companion keeps app-wide theme and level lists, built from
 * resources by loadThemesAndLevels. That call must come before getThemes, getLevels, the find
 * methods or anything that reads them, since they throw until it has run. An instance loads its
 * questions through the content loader and can attach lesson text found through QuizLessons. It
 * keeps the full set apart from the pool that pickRandomQuestion and getRandomQuestions shrink.
 */
package quiz;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import kotlin.random.RandomKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.FileLogger;
import app.core.GlobalPrefs;
import app.core.LanguageHelper;
import app.core.QuizContentLoader;

import app.error.AppException;
import app.error.ErrorCode;

import app.quiz.Category;
import app.quiz.Difficulty;
import app.quiz.Lesson;
import app.quiz.Question;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class QuizQuestions {
    public static final Companion companion = new Companion(null);
    /**
     * Static and shared by every instance; null until loadThemesAndLevels runs, and replaced by a
     * new list on each run.
     */
    private static List<Theme> themesList;
    private static List<Level> levelsList;

    private final List<Theme> themes;
    private final List<Level> levels;
    /**
     * Working pool: pickRandomQuestion with remove set and getRandomQuestions take questions out
     * of it.
     */
    private final List<Question> questions;
    /**
     * Separate list filled once in the constructor, so removals from questions leave it whole.
     */
    private final List<Question> allQuestions;
    private final String language;

    public QuizQuestions(List<Theme> themesList, List<Level> levelsList, Context context, boolean withLessons) throws AppException {
        Intrinsics.checkNotNullParameter(themesList, "themesList");
        Intrinsics.checkNotNullParameter(levelsList, "levelsList");
        Intrinsics.checkNotNullParameter(context, "context");

        this.themes = themesList;
        this.levels = levelsList;

        FileLogger.instance.debug("QuizQuestions(themesList: " + themesList + " ; levelsList: " + levelsList + ")");

        this.language = LanguageHelper.INSTANCE.getCurrentLanguage(context);

        // A failed preference read falls back to kid mode off.
        boolean kidsMode;
        try {
            kidsMode = GlobalPrefs.instance.getBoolean(context, "PREF_KEY_KID_MODE", false);
        } catch (AppException e) {
            kidsMode = false;
        }

        this.questions = CollectionsKt.toMutableList(QuizContentLoader.INSTANCE.loadQuestions(context, this.language, this.themes, this.levels, kidsMode));

        // Without lessons, questions carry no lesson text. With them, lesson numbers that match no
        // lesson are logged as warnings and skipped.
        if (withLessons) {
            QuizLessons lessons = new QuizLessons(context, this.themes, kidsMode);
            for (Question question : this.questions) {
                for (Number number : question.getLessonNumbers()) {
                    Lesson lesson = lessons.findLesson(number.intValue());
                    if (lesson == null) {
                        FileLogger fileLogger = FileLogger.instance;
                        ErrorCode errorCode = ErrorCode.ERROR_QUIZ_LESSON_NUMBER_NOT_FOUND;
                        String message = String.format(Locale.ENGLISH, "The quiz lessons number hasn't been found for question number \"%d\"", Arrays.copyOf(new Object[]{Integer.valueOf(question.getQuestionNumber())}, 1));
                        Intrinsics.checkNotNullExpressionValue(message, "format(locale, format, *args)");
                        fileLogger.warn(errorCode, message, null);
                    } else {
                        question.addLesson(lesson.getTextTitle(), lesson.getText());
                    }
                }
            }
        }

        this.allQuestions = new ArrayList();
        // Copied after lessons are attached, so both lists hold the same question objects with
        // their lesson text.
        this.allQuestions.addAll(this.questions);
    }

    /**
     * A null difficulty accepts any level. Questions are drawn by uniform index until one matches,
     * and the checks before the draw make sure at least one exists.
     */
    public final Question pickRandomQuestion(boolean remove, Difficulty difficulty) {
        Question question;

        // An empty list is logged, and no question is returned.
        if (questions.isEmpty()) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_QUESTIONS_LIST_EMPTY, "The questions list is empty", null);
            return null;
        }

        // Likewise when no question of the requested difficulty is left, as the draw below would
        // never end.
        boolean found = false;
        for (Question candidate : questions) {
            found |= candidate != null && (difficulty == null || candidate.getLevel().getLevelEnum() == difficulty);
        }
        if (!found) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_QUESTIONS_LIST_EMPTY, "No question of difficulty " + difficulty + " is left", null);
            return null;
        }

        do {
            // Null or non-matching entries are simply drawn again; with 10 questions of which 2
            // are at the wanted level, a draw hits one about one time in five.
            int randomIndex = RandomKt.Random(System.currentTimeMillis()).nextInt(questions.size());
            question = CollectionsKt.getOrNull(this.questions, randomIndex);
        } while (question == null || difficulty != null && question.getLevel().getLevelEnum() != difficulty);

        // Removal goes by the question's equality. A failed removal is logged, but the question is
        // still returned.
        if (remove) {
            boolean removed = TypeIntrinsics.asMutableCollection(this.questions).remove(question);

            if (!removed) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_REMOVE_QUESTION, "Error removing question \"" + question + "\"", null);
            }
        }

        return question;
    }

    /**
     * When bit value 2 is set in i, difficulty counts as omitted and becomes null, so any level
     * qualifies; remove is passed through as given.
     */
    public static Question pickRandomQuestion$default(QuizQuestions quizQuestions, boolean remove, Difficulty difficulty, int i, Object obj) {
        if ((i & 2) != 0) {
            difficulty = null;
        }

        return quizQuestions.pickRandomQuestion(remove, difficulty);
    }

    /**
     * Deals count distinct questions of the given theme and level. Each one is removed from questions,
     * so later calls on this instance never return it again. For example, 8 matches and count = 5
     * leave 3; a following call with count = 6 throws ERROR_QUIZ_NOT_ENOUGH_QUESTIONS. A count of 0 or
     * less returns an empty list.
     */
    public final List<Question> getRandomQuestions(Theme theme, Level level, int count) throws AppException {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(level, "level");

        if (this.questions.isEmpty()) {
            throw new AppException(ErrorCode.ERROR_QUIZ_QUESTIONS_LIST_EMPTY, "The current questions list is empty", null);
        }

        if (!this.themes.contains(theme)) {
            throw new AppException(ErrorCode.ERROR_QUIZ_THEME_NOT_FOUND, "The theme isn't in this quiz questions", null);
        }

        if (!this.levels.contains(level)) {
            throw new AppException(ErrorCode.ERROR_QUIZ_LEVEL_NOT_FOUND, "The level isn't in this quiz questions", null);
        }

        // Theme and level are compared by identity, so questions match only when they hold the
        // very Theme and Level objects passed in.
        ArrayList<Question> arrayList = new ArrayList<>();

        for (Question question : this.questions) {
            if (question.getTheme() == theme && question.getLevel() == level) {
                arrayList.add(question);
            }
        }

        // No match at all and too few matches throw different error codes. Example: 4 matches with
        // count 5 gives ERROR_QUIZ_NOT_ENOUGH_QUESTIONS.
        if (arrayList.isEmpty()) {
            throw new AppException(ErrorCode.ERROR_QUIZ_QUESTIONS_LIST_EMPTY, "There are no questions for theme " + theme.getName() + " and level " + level.getName(), null);
        } else if (arrayList.size() < count) {
            throw new AppException(ErrorCode.ERROR_QUIZ_NOT_ENOUGH_QUESTIONS, "There aren't enough questions for theme " + theme.getName() + " and level " + level.getName(), null);
        } else {
            ArrayList<Question> arrayList2 = new ArrayList<>();

            // Each drawn question leaves the temporary list, so the result has no duplicates, and
            // it also leaves the working pool.
            for (int i = 0; i < count; i++) {
                int randomIndex = RandomKt.Random(System.currentTimeMillis()).nextInt(arrayList.size());

                Question question = arrayList.remove(randomIndex);
                Intrinsics.checkNotNullExpressionValue(question, "questionsListTmp.removeAt(randomIndex)");

                this.questions.remove(question);

                arrayList2.add(question);
            }

            return arrayList2;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the first level with that difficulty and throws ERROR_QUIZ_LEVEL_NOT_FOUND when
         * none matches, for example when that level's color failed to parse during loading.
         */
        public final Level findLevel(Difficulty difficulty) throws AppException {
            Intrinsics.checkNotNullParameter(difficulty, "levelEnum");

            for (Level level : getLevels()) {
                if (level.getLevelEnum() == difficulty) {
                    return level;
                }
            }

            throw new AppException(ErrorCode.ERROR_QUIZ_LEVEL_NOT_FOUND, "Level not found from level enum", null);
        }

        /**
         * Throws an UninitializedPropertyAccessException for levels until loadThemesAndLevels has
         * run, so the null return is never reached. The list returned is the static one itself,
         * which loadThemesAndLevels appends to.
         */
        public final List<Level> getLevels() {
            List<Level> list = QuizQuestions.levelsList;
            if (list != null) {
                return list;
            }

            Intrinsics.throwUninitializedPropertyAccessException("levels");
            return null;
        }

        public final int getLevelCount() {
            return getLevels().size();
        }

        /**
         * Works like findLevel for themes: the first theme with that category, otherwise
         * ERROR_QUIZ_THEME_NOT_FOUND.
         */
        public final Theme findTheme(Category category) throws AppException {
            Intrinsics.checkNotNullParameter(category, "themeEnum");

            for (Theme theme : getThemes()) {
                if (theme.getThemeEnum() == category) {
                    return theme;
                }
            }

            throw new AppException(ErrorCode.ERROR_QUIZ_THEME_NOT_FOUND, "Theme not found from theme enum", null);
        }

        /**
         * Throws for themes until loadThemesAndLevels has run, and returns the static list itself,
         * not a copy.
         */
        public final List<Theme> getThemes() {
            List<Theme> list = QuizQuestions.themesList;
            if (list != null) {
                return list;
            }

            Intrinsics.throwUninitializedPropertyAccessException("themes");
            return null;
        }

        public final int getThemeCount() {
            return getThemes().size();
        }

        /**
         * Rebuilds both static lists from resources. A theme pairs the Category value, the
         * themes_list name and the themes color found at the same index. A missing name or color,
         * or a color Color.parseColor rejects, is logged and that theme is skipped, so the list
         * can hold fewer themes than Category has values. Example: with 6 categories but 5 names,
         * the sixth category gets no theme.
         */
        public final void loadThemesAndLevels(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            // Assigned before the loop because getThemes, which each added theme goes through,
            // throws while the field is null.
            QuizQuestions.themesList = new ArrayList<>();

            int length = Category.values().length;
            String[] themeNames = context.getResources().getStringArray(R.array.themes_list);
            Intrinsics.checkNotNullExpressionValue(themeNames, "context.resources.getStr…rray(R.array.themes_list)");
            String[] themeColors = context.getResources().getStringArray(R.array.themes);
            Intrinsics.checkNotNullExpressionValue(themeColors, "context.resources.getStringArray(R.array.themes)");

            for (int i = 0; i < length; i++) {
                Category category = ArraysKt.getOrNull(Category.values(), i);
                if (category == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_THEME_NOT_FOUND, "Error getting theme enumeration", null);
                } else {
                    String themeName = ArraysKt.getOrNull(themeNames, i);
                    if (themeName == null) {
                        FileLogger.instance.error(ErrorCode.ERROR_QUIZ_THEME_NOT_FOUND, "Error getting theme name", null);
                    } else {
                        String themeColor = ArraysKt.getOrNull(themeColors, i);
                        if (themeColor == null) {
                            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_THEME_NOT_FOUND, "Error getting theme color", null);
                        } else {
                            try {
                                Theme theme = new Theme(category, themeName, Color.parseColor(themeColor));

                                getThemes().add(theme);
                            } catch (IllegalArgumentException e) {
                                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_THEME_NOT_FOUND, "Error parsing theme color \"" + themeColor + "\"", e);
                            }
                        }
                    }
                }
            }

            // Levels are rebuilt the same way after themes, so a failure in the theme loop doesn't
            // stop levels from loading.
            QuizQuestions.levelsList = new ArrayList<>();

            int length2 = Difficulty.values().length;
            String[] levelColors = context.getResources().getStringArray(R.array.levels);
            Intrinsics.checkNotNullExpressionValue(levelColors, "context.resources.getStringArray(R.array.levels)");

            // A level pairs the Difficulty value at index i2 with a name chosen by index and the
            // levels color at the same index. Index 0 keeps the very easy name, and indexes past 4
            // are skipped by continue. Example: index 3 gives the hard name and the fourth color.
            for (int i2 = 0; i2 < length2; i2++) {
                Difficulty difficulty = ArraysKt.getOrNull(Difficulty.values(), i2);

                if (difficulty == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_LEVEL_NOT_FOUND, "Error getting level enumeration", null);
                } else {
                    int levelNameId = R.string.level_very_easy;

                    switch (i2) {
                        case 0:
                            break;
                        case 1:
                            levelNameId = R.string.level_easy;
                            break;
                        case 2:
                            levelNameId = R.string.level_medium;
                            break;
                        case 3:
                            levelNameId = R.string.level_hard;
                            break;
                        case 4:
                            levelNameId = R.string.level_very_hard;
                            break;
                        default:
                            continue;
                    }

                    String levelName = context.getString(levelNameId);
                    Intrinsics.checkNotNullExpressionValue(levelName, "when(i) {\n              …_levels\n                }");

                    String levelColor = ArraysKt.getOrNull(levelColors, i2);
                    // A missing or unparsable color skips that level, and findLevel then throws
                    // for its difficulty.
                    if (levelColor == null) {
                        FileLogger.instance.error(ErrorCode.ERROR_QUIZ_LEVEL_NOT_FOUND, "Error getting level color", null);
                    } else {
                        try {
                            Level level = new Level(difficulty, levelName, Color.parseColor(levelColor));

                            getLevels().add(level);
                        } catch (IllegalArgumentException e) {
                            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_LEVEL_NOT_FOUND, "Error parsing level color \"" + levelColor + "\"", e);
                        }
                    }
                }
            }
        }

        /**
         * Lets the enclosing class create its single companion instance; the marker argument is
         * not read.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
