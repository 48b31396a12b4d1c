/*
 * Keeps the player's progress in shared preferences through GlobalPrefs: a running play score, a
 * best score per theme and level stored as JSON arrays, and per-theme lists of failed lesson
 * numbers. Reads parse the stored JSON against the theme and level lists from
 * QuizQuestions.companion, so array positions follow that level order. Writes rebuild the whole
 * JSON value and replace it. The star level comes from getLevelProgress, which combines the play
 * score with a bonus computed from the theme scores. For that reason addScore and saveThemeScore
 * compare it before and after writing, and broadcast a local event when it rises. Most storage
 * errors are swallowed or logged, and read paths fall back to zero or empty values.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvovik.topislamicquiz.FitrahQuizApp;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.auth.sync.FirebaseUserManager;
import quiz.QuizLessons;
import quiz.QuizQuestions;
import app.error.AppException;
import app.error.ErrorCode;
import app.quiz.Category;
import app.quiz.Difficulty;
import app.quiz.LevelProgress;
import app.quiz.Lesson;
import app.quiz.ThemeLevel;
import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state beyond INSTANCE; every value lives in preferences, so each call re-reads storage
 * and sees writes made by earlier calls.
 */
public final class ProgressManager {
    public static final ProgressManager INSTANCE = new ProgressManager();

    /**
     * Private, so INSTANCE stays the only object.
     */
    private ProgressManager() {
    }

    /**
     * Serialises the whole map, one key per theme enum name with its lesson numbers as a JSON
     * array, and replaces the stored value. Callers therefore pass back the full map they read,
     * not just the changed theme. Errors are logged rather than thrown, so a caller cannot tell
     * that a save failed.
     */
    private final void saveFailedLessons(Context context, Map<Theme, ? extends ArrayList<Integer>> failedLessons) {
        Exception exception;
        FileLogger fileLogger;
        ErrorCode errorCode;
        String message;
        try {
            JSONObject failedLessonsNumJsonObject = new JSONObject();
            for (Map.Entry<Theme, ? extends ArrayList<Integer>> entry : failedLessons.entrySet()) {
                Theme key = entry.getKey();
                ArrayList<Integer> value = entry.getValue();
                failedLessonsNumJsonObject.put(key.getThemeEnum().name(), new JSONArray(value));
            }
            GlobalPrefs.instance.putString(context, "LESSONS_FAILED", failedLessonsNumJsonObject.toString());
            return;
        } catch (JSONException exc) {
            exception = exc;
            fileLogger = FileLogger.instance;
            errorCode = ErrorCode.ERROR_GAME_SAVE_FAILED_LESSONS;
            message = "Error saving failed lessons on JSON format";
        } catch (AppException exc2) {
            exception = exc2;
            fileLogger = FileLogger.instance;
            errorCode = ErrorCode.ERROR_GAME_SAVE_FAILED_LESSONS;
            message = "Error saving failed lessons on shared preferences";
        }
        fileLogger.error(errorCode, message, exception);
    }

    /**
     * Adds points (negative values subtract) to the stored play score, floored at zero: with 30
     * stored and points -50, the sum -20 is saved as 0.
     */
    public final void addScore(Context context, int points) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Read before the write so a rise can be detected; this level includes the theme score
        // bonus, not only the play score.
        int level = getLevelProgress(context).getStarLevel();
        int totalScore = getScore(context) + points;
        if (totalScore < 0) {
            totalScore = 0;
        }
        // A failed write is ignored, which leaves the score unchanged and newLevel equal to level,
        // so no event is sent.
        try {
            GlobalPrefs.instance.putInt(context, "PLAY_SCORE_SHARED_PREF", totalScore);
        } catch (AppException exception) {
        }
        int newLevel = getLevelProgress(context).getStarLevel();
        // Only a rise triggers the event; a drop caused by negative points sends nothing.
        if (newLevel > level) {
            Intent intent = new Intent("EVENT_INCREASE_STAR_LEVEL");
            intent.putExtra("EXTRA_STAR_LEVEL", newLevel);
            // Sent through LocalBroadcastManager on the application instance, so only receivers
            // registered in this process for EVENT_INCREASE_STAR_LEVEL get it.
            LocalBroadcastManager.getInstance(FitrahQuizApp.Companion.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Grants achievements only for a score of at least 100 that beats the stored best for this
     * theme and level, where a missing best counts as 0; a repeat 100 grants nothing. This must
     * run before saveThemeScore stores the same score, because afterwards score equals the stored
     * value and the check fails.
     */
    public final void unlockRewards(Activity activity, Theme theme, Level level, int score) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(level, "level");
        Integer scoreOld = MapsKt.toMutableMap(getThemesScores(activity)).get(new ThemeLevel(theme, level));
        if (score <= (scoreOld != null ? scoreOld.intValue() : 0) || score < 100) {
        } else {
            // Unlocks the achievement tied to the difficulty, then increments that difficulty's
            // counted achievement by one.
            switch (level.getLevelEnum()) {
                case VERY_EASY:
                    AchievementManager.INSTANCE.unlockAchievement(activity, Achievement.VERY_EASY_THEME);
                    break;
                case EASY:
                    AchievementManager.INSTANCE.unlockAchievement(activity, Achievement.EASY_THEME);
                    break;
                case MEDIUM:
                    AchievementManager.INSTANCE.unlockAchievement(activity, Achievement.MEDIUM_THEME);
                    break;
                case HARD:
                    AchievementManager.INSTANCE.unlockAchievement(activity, Achievement.HARD_THEME);
                    break;
                case VERY_HARD:
                    AchievementManager.INSTANCE.unlockAchievement(activity, Achievement.VERY_HARD_THEME);
                    break;
            }
            switch (level.getLevelEnum()) {
                case VERY_EASY:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.VERY_EASY_THEMES, 1);
                    break;
                case EASY:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.EASY_THEMES, 1);
                    break;
                case MEDIUM:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.MEDIUM_THEMES, 1);
                    break;
                case HARD:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.HARD_THEMES, 1);
                    break;
                case VERY_HARD:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.VERY_HARD_THEMES, 1);
                    break;
            }
            // Each theme bumps its own counter, except RAMADAN, which has no achievement here and
            // only logs.
            switch (theme.getThemeEnum()) {
                case COMPANIONS:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.COMPANIONS_THEME, 1);
                    break;
                case CREED:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.CREED_THEME, 1);
                    break;
                case FIQH:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.FIQH_THEME, 1);
                    break;
                case HADITH:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.HADITH_THEME, 1);
                    break;
                case QURAN:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.QURAN_THEME, 1);
                    break;
                case PROPHETS:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.PROPHETS_THEME, 1);
                    break;
                case SCHOLARS:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.SCHOLARS_THEME, 1);
                    break;
                case SIRA:
                    AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.SIRA_THEME, 1);
                    break;
                case RAMADAN:
                    FileLogger.instance.debug("Ramadan");
                    break;
            }
            // ALL_THEMES is counted for every qualifying result, RAMADAN included.
            AchievementManager.INSTANCE.incrementAchievement(activity, Achievement.ALL_THEMES, 1);
        }
    }

    /**
     * Returns the score within the current 5000-point band, matching getCurrentLevel: 12345 gives
     * 2345. There is no band above 20000, so 27000 gives 7000 and the value keeps growing.
     */
    public final int getScoreWithinLevel(Context context) {
        int totalScore;
        Intrinsics.checkNotNullParameter(context, "context");
        int totalScore2 = getScore(context);
        if (totalScore2 < 5000) {
            totalScore = totalScore2;
        } else if (totalScore2 < 10000) {
            totalScore = totalScore2 - 5000;
        } else if (totalScore2 < 15000) {
            totalScore = totalScore2 - 10000;
        } else if (totalScore2 < 20000) {
            totalScore = totalScore2 - 15000;
        } else {
            totalScore = totalScore2 - 20000;
        }
        return totalScore;
    }

    /**
     * Bands of 5000: 0 to 4999 is VERY_EASY, then EASY, MEDIUM and HARD, and 20000 or more is
     * VERY_HARD; a negative stored score falls in VERY_EASY.
     */
    public final Difficulty getCurrentLevel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int totalScore = getScore(context);
        return totalScore < 5000 ? Difficulty.VERY_EASY : totalScore < 10000 ? Difficulty.EASY : totalScore < 15000 ? Difficulty.MEDIUM : totalScore < 20000 ? Difficulty.HARD : Difficulty.VERY_HARD;
    }

    /**
     * Returns 0 both when no score is stored and when the read throws AppException.
     */
    public final int getScore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int score = 0;
        try {
            score = GlobalPrefs.instance.getInt(context, "PLAY_SCORE_SHARED_PREF", 0);
        } catch (AppException exception) {
        }
        return score;
    }

    /**
     * Same value as getScore; getLevelProgress reads through it.
     */
    public final int getTotalScore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getScore(context);
    }

    /**
     * Returns one entry per theme that has a stored array, keyed by the Theme objects from
     * QuizQuestions. The map is wrapped with EmptyLessonListFactory, so Kotlin's getValue yields
     * an empty list for an absent theme. Plain get still returns null, which is why the callers
     * below null-check.
     */
    public final Map<Theme, ArrayList<Integer>> getFailedLessons(Context context) {
        String failedLessonsNumJson = "";
        Intrinsics.checkNotNullParameter(context, "context");
        Map<Theme, ArrayList<Integer>> failedLessonsNumberByTheme = MapsKt.withDefaultMutable(new HashMap(), EmptyLessonListFactory.INSTANCE);
        try {
            failedLessonsNumJson = GlobalPrefs.instance.getString(context, "LESSONS_FAILED", "");
        } catch (AppException exception) {
        }
        FileLogger.instance.debug("Failed lessons: " + failedLessonsNumJson);
        // An empty stored value and a failed read both yield the empty map.
        if (failedLessonsNumJson.length() == 0) {
            return failedLessonsNumberByTheme;
        }
        try {
            JSONObject failedLessonsNumJsonObject = new JSONObject(failedLessonsNumJson);
            // Iterating the known themes rather than the JSON keys drops stored names that match
            // no current theme.
            for (Theme theme : QuizQuestions.companion.getThemes()) {
                if (failedLessonsNumJsonObject.has(theme.getThemeEnum().name())) {
                    ArrayList failedLessonList = new ArrayList();
                    JSONArray failedLessonJson = failedLessonsNumJsonObject.getJSONArray(theme.getThemeEnum().name());
                    int size = failedLessonJson.length();
                    for (int j = 0; j < size; j++) {
                        // A non-integer element throws JSONException; themes parsed before it stay
                        // in the returned map and the rest are missing.
                        failedLessonList.add(Integer.valueOf(failedLessonJson.getInt(j)));
                    }
                    failedLessonsNumberByTheme.put(theme, failedLessonList);
                }
            }
        } catch (JSONException exception2) {
            FileLogger.instance.error(ErrorCode.ERROR_GAME_LOAD_FAILED_LESSONS, "Error loading themes failed lessons number from JSON format", exception2);
        } catch (Throwable th) {
        }
        return failedLessonsNumberByTheme;
    }

    /**
     * Three stars for each theme and level pair, the most getStarCount can award: for example, 8
     * themes and 5 levels give 120.
     */
    public final int getMaxStars() {
        QuizQuestions.Companion companion = QuizQuestions.companion;
        return companion.getThemes().size() * companion.getLevels().size() * 3;
    }

    /**
     * Awards stars for each theme and level from its best score: 100 gives 3, 90 to 99 gives 2, 80
     * to 89 gives 1, and a lower or absent score gives 0. Best scores of 100, 95 and 79 on three
     * levels sum to 5.
     */
    public final int getStarCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Map themesScores = getThemesScores(context);
        int stars = 0;
        for (Theme theme : QuizQuestions.companion.getThemes()) {
            for (Level level : QuizQuestions.companion.getLevels()) {
                Integer num = (Integer) themesScores.get(new ThemeLevel(theme, level));
                if (num != null) {
                    int intValue = num.intValue();
                    if (intValue == 100) {
                        stars += 3;
                    } else if (intValue >= 90) {
                        stars += 2;
                    } else if (intValue >= 80) {
                        stars++;
                    }
                }
            }
        }
        return stars;
    }

    /**
     * Reads best scores stored as a JSON object that maps each theme enum name to an array indexed
     * in QuizQuestions level order: {"QURAN":[100,80]} sets QURAN's first level to 100 and its
     * second to 80. When nothing is stored, the read fails or the JSON is malformed, every theme
     * and level pair comes back as 0.
     */
    public final Map<ThemeLevel, Integer> getThemesScores(Context context) {
        String themesScoresJson = "";
        Intrinsics.checkNotNullParameter(context, "context");
        HashMap map = new HashMap();
        try {
            themesScoresJson = GlobalPrefs.instance.getString(context, "THEMES_SCORES", "");
        } catch (AppException exception5) {
        }
        FileLogger.instance.debug("Themes scores: " + themesScoresJson);
        if (themesScoresJson.length() == 0) {
            for (Theme theme : QuizQuestions.companion.getThemes()) {
                for (Level level : QuizQuestions.companion.getLevels()) {
                    map.put(new ThemeLevel(theme, level), 0);
                }
            }
            return map;
        }
        try {
            // lets the AppException handler below compile
            if (false) {
                throw (AppException) null;
            }
            JSONObject themesScoresJsonObject = new JSONObject(themesScoresJson);
            for (Theme theme2 : QuizQuestions.companion.getThemes()) {
                if (themesScoresJsonObject.has(theme2.getThemeEnum().name())) {
                    JSONArray scoresJson = themesScoresJsonObject.getJSONArray(theme2.getThemeEnum().name());
                    int levelIndex;
                    // Array position i is the i-th entry of getLevels, so stored arrays depend on
                    // that list keeping its order.
                    for (levelIndex = 0; levelIndex < scoresJson.length(); levelIndex++) {
                        map.put(new ThemeLevel(theme2, QuizQuestions.companion.getLevels().get(levelIndex)), scoresJson.getInt(levelIndex));
                    }
                    // levels without a stored score start at 0
                    for (; levelIndex < QuizQuestions.companion.getLevelCount(); levelIndex++) {
                        map.put(new ThemeLevel(theme2, QuizQuestions.companion.getLevels().get(levelIndex)), 0);
                    }
                } else {
                    // A theme absent from the JSON gets 0 for every level.
                    for (Level level2 : QuizQuestions.companion.getLevels()) {
                        map.put(new ThemeLevel(theme2, level2), 0);
                    }
                }
            }
        } catch (JSONException exception) {
            // A parse error part way through discards entries already read, since every pair is
            // reset to 0.
            FileLogger.instance.error(ErrorCode.ERROR_GAME_LOAD_THEMES_SCORES, "Error on loading themes scores from JSON format", exception);
            for (Theme theme3 : QuizQuestions.companion.getThemes()) {
                for (Level level3 : QuizQuestions.companion.getLevels()) {
                    map.put(new ThemeLevel(theme3, level3), 0);
                }
            }
        } catch (AppException exception2) {
            for (Theme theme4 : QuizQuestions.companion.getThemes()) {
                for (Level level4 : QuizQuestions.companion.getLevels()) {
                    map.put(new ThemeLevel(theme4, level4), 0);
                }
            }
        } catch (Throwable th) {
        }
        return map;
    }

    /**
     * Sums each stored best score times a difficulty weight, from 1 for VERY_EASY up to 5 for
     * VERY_HARD. It adds 100 for each score of exactly 100, and another 500 when that perfect
     * score is on VERY_HARD. A perfect VERY_HARD adds 500 + 100 + 500 = 1100; a 90 on MEDIUM adds
     * 270.
     */
    public final int calculateScoreBonus(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int bonusScore = 0;
        for (Map.Entry<ThemeLevel, Integer> entry : getThemesScores(context).entrySet()) {
            Difficulty levelEnum = entry.getKey().getLevel().getLevelEnum();
            int levelScore = entry.getValue().intValue();
            switch (levelEnum) {
                case VERY_EASY:
                    bonusScore += levelScore * 1;
                    break;
                case EASY:
                    bonusScore += levelScore * 2;
                    break;
                case MEDIUM:
                    bonusScore += levelScore * 3;
                    break;
                case HARD:
                    bonusScore += levelScore * 4;
                    break;
                case VERY_HARD:
                    bonusScore += levelScore * 5;
                    break;
                default:
                    // Reached only by a difficulty outside the five handled cases.
                    throw new NoWhenBranchMatchedException();
            }
            if (levelScore == 100) {
                bonusScore += 100;
                if (levelEnum == Difficulty.VERY_HARD) {
                    bonusScore += 500;
                }
            }
        }
        return bonusScore;
    }

    /**
     * The star level is the square root of a tenth of the play score plus the bonus, truncated,
     * with a floor of 1. A total of 2500 gives sqrt(250), about 15.8, so level 15, with thresholds
     * near 15 squared times 10 = 2250 and 16 squared times 10 = 2560. A total of 5 gives 0, which
     * is lifted to 1.
     */
    public final LevelProgress getLevelProgress(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int totalScore = getTotalScore(context) + calculateScoreBonus(context);
        int level = (int) Math.sqrt(((double) totalScore) * 0.1d);
        if (level == 0) {
            level = 1;
        }
        // Level 1 starts at 0 rather than 10 because it also covers totals below 10, which compute
        // to level 0.
        int xpForCurrentLevel = level == 1 ? 0 : (int) (Math.pow(level, 2.0d) / 0.1d);
        // Passes the total, the level and the two thresholds, in that order.
        return new LevelProgress(totalScore, level, xpForCurrentLevel, (int) (Math.pow(level + 1, 2.0d) / 0.1d));
    }

    /**
     * Converts the older SOLO_RESULTS format into THEMES_SCORES. The old value is an array of
     * per-category JSON strings, each an array of level scores, and its position 0 to 8 selects
     * the category. The result replaces the stored theme scores outright, because saveThemesScores
     * writes 0 for every pair missing from the map. The old key is then removed, so later calls
     * return early.
     */
    public final void migrateOldSoloResults(Context context) {
        try {
            String oldSoloResultJson = "";
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                oldSoloResultJson = GlobalPrefs.instance.getString(context, "SOLO_RESULTS", "");
            } catch (AppException exception) {
            }
            // No old data, including after a completed migration, means there is nothing to do.
            if (oldSoloResultJson.length() == 0) {
                return;
            }
            FileLogger.instance.debug("Old solo results on shared preference: " + oldSoloResultJson);
            HashMap map = new HashMap();
            try {
                JSONArray categories = new JSONArray(oldSoloResultJson);
                int size = categories.length();
                for (int categoriesIndex = 0; categoriesIndex < size; categoriesIndex++) {
                    // Each element is itself a string holding JSON, so it is parsed a second time.
                    JSONArray oldSoloResultSmallJson = new JSONArray(categories.getString(categoriesIndex));
                    int levelCount = oldSoloResultSmallJson.length();
                    for (int k = 0; k < levelCount; k++) {
                        Category category = null;
                        switch (categoriesIndex) {
                            case 0:
                                category = Category.COMPANIONS;
                                break;
                            case 1:
                                category = Category.CREED;
                                break;
                            case 2:
                                category = Category.FIQH;
                                break;
                            case 3:
                                category = Category.HADITH;
                                break;
                            case 4:
                                category = Category.QURAN;
                                break;
                            case 5:
                                category = Category.PROPHETS;
                                break;
                            case 6:
                                category = Category.SCHOLARS;
                                break;
                            case 7:
                                category = Category.SIRA;
                                break;
                            case 8:
                                category = Category.RAMADAN;
                                break;
                            default:
                                // The continue applies to the level loop, so categories past index
                                // 8 are skipped level by level.
                                continue;
                        }
                        QuizQuestions.Companion companion = QuizQuestions.companion;
                        Theme theme = companion.findTheme(category);
                        // Level k maps to the k-th entry of getLevels, the same order
                        // getThemesScores uses.
                        map.put(new ThemeLevel(theme, companion.getLevels().get(k)), oldSoloResultSmallJson.getInt(k));
                    }
                }
            } catch (JSONException exception2) {
                // Malformed old data resets every pair to 0, and that zeroed map is still saved
                // below.
                FileLogger.instance.error(ErrorCode.ERROR_GAME_LOAD_THEMES_SCORES, "Error on loading old solo results on shared preferences with JSON format", exception2);
                for (Theme theme2 : QuizQuestions.companion.getThemes()) {
                    for (Level level : QuizQuestions.companion.getLevels()) {
                        map.put(new ThemeLevel(theme2, level), 0);
                    }
                }
            } catch (AppException exception3) {
                for (Theme theme3 : QuizQuestions.companion.getThemes()) {
                    for (Level level2 : QuizQuestions.companion.getLevels()) {
                        map.put(new ThemeLevel(theme3, level2), 0);
                    }
                }
            }
            // Reached on success and after either catch, so the stored best scores are replaced
            // with the migrated or zeroed map.
            saveThemesScores(context, map);
            try {
                // Removing the old key keeps the migration from running again; a failure here is
                // ignored.
                GlobalPrefs.instance.remove(context, "SOLO_RESULTS");
            } catch (AppException exception4) {
            }
        } catch (Throwable throwable) {
            // Rethrows whatever escaped, including the AppException from saveThemesScores, without
            // declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Deletes the stored value for all themes at once; a later getFailedLessons then returns an
     * empty map.
     */
    public final void removeAllFailedLessons(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        FileLogger.instance.debug("Remove all failed lessons number");
        try {
            GlobalPrefs.instance.remove(context, "LESSONS_FAILED");
        } catch (AppException e) {
            FileLogger.instance.error(ErrorCode.ERROR_GAME_REMOVE_FAILED_LESSONS, "Error removing failed lessons from shared preferences", e);
        }
    }

    /**
     * Removes from the theme's failed list every lesson number that belongs to the sub-theme's
     * lessons in quizLessons, matched by Lesson order. It then rewrites the whole map, and failed
     * numbers from other sub-themes stay.
     */
    public final void removeFailedLessonsForSubTheme(Context context, QuizLessons quizLessons, Theme theme, String lessonsSubTheme) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(quizLessons, "quizLessons");
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(lessonsSubTheme, "subTheme");
        FileLogger fileLogger = FileLogger.instance;
        fileLogger.debug("Remove failed lessons number of theme " + theme.getThemeEnum().name() + " and sub-theme \"" + lessonsSubTheme + "\"");
        Map failedLessonsNumberByTheme = MapsKt.toMutableMap(getFailedLessons(context));
        ArrayList themeFailedLessons = (ArrayList) failedLessonsNumberByTheme.get(theme);
        if (themeFailedLessons == null) {
            themeFailedLessons = new ArrayList();
        }
        // With nothing to remove, it returns without writing to storage.
        if (themeFailedLessons.isEmpty()) {
            fileLogger.debug("Theme failed lessons number empty");
            return;
        }
        for (Lesson item : quizLessons.getLessonsBySubTheme(theme, lessonsSubTheme)) {
            if (themeFailedLessons.contains(Integer.valueOf(item.getOrder()))) {
                // Integer.valueOf makes this ArrayList.remove(Object), which deletes the value; an
                // int argument would remove by index instead.
                themeFailedLessons.remove(Integer.valueOf(item.getOrder()));
            }
        }
        failedLessonsNumberByTheme.put(theme, themeFailedLessons);
        saveFailedLessons(context, failedLessonsNumberByTheme);
    }

    /**
     * Clears one theme's failed list. The theme stays in storage with an empty array, and other
     * themes are rewritten unchanged.
     */
    public final void removeFailedLessonsForTheme(Context context, Theme theme) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        FileLogger fileLogger = FileLogger.instance;
        fileLogger.debug("Remove failed lessons number of theme " + theme.getThemeEnum().name());
        Map failedLessonsNumberByTheme = MapsKt.toMutableMap(getFailedLessons(context));
        Collection themeFailedLessons = (Collection) failedLessonsNumberByTheme.get(theme);
        // An absent or already empty list means no write.
        if (themeFailedLessons == null || themeFailedLessons.isEmpty()) {
            fileLogger.debug("Theme failed lessons number empty");
            return;
        }
        failedLessonsNumberByTheme.put(theme, new ArrayList());
        saveFailedLessons(context, failedLessonsNumberByTheme);
    }

    /**
     * Records a failed lesson number for a theme, keeping the list free of duplicates and sorted
     * ascending. With [2, 7] stored, adding 5 saves [2, 5, 7], and adding 7 again saves nothing.
     */
    public final void addFailedLesson(Context context, Theme theme, int lessonOrder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        Map failedLessonsNumberByTheme = MapsKt.toMutableMap(getFailedLessons(context));
        ArrayList themeFailedLessons = (ArrayList) failedLessonsNumberByTheme.get(theme);
        if (themeFailedLessons == null) {
            themeFailedLessons = new ArrayList();
        }
        // Returning here skips the save, so a repeated failure costs no write.
        if (themeFailedLessons.contains(lessonOrder)) {
            return;
        }
        themeFailedLessons.add(lessonOrder);
        CollectionsKt.sort(themeFailedLessons);
        failedLessonsNumberByTheme.put(theme, themeFailedLessons);
        saveFailedLessons(context, failedLessonsNumberByTheme);
    }

    /**
     * Sends only the play score, not the theme bonus used for star levels.
     */
    public final void reportScore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        FirebaseUserManager.instance.setPlayScore(getScore(context));
    }

    /**
     * Keeps the higher of the new score and the stored best for the pair; an equal or lower score
     * writes nothing. A new best raises the bonus in calculateScoreBonus: MEDIUM going from 80 to
     * 100 adds 20 × 3 + 100 = 160. That can lift the star level and send the same event as
     * addScore.
     */
    public final void saveThemeScore(Context context, Theme theme, Level level, int score) throws AppException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(level, "level");
        // Read before the save so a rise can be measured afterwards.
        int oldStarLevel = getLevelProgress(context).getStarLevel();
        // A storage error on the stored scores ends the save here: getThemesScores reads it as
        // all zeros, which would overwrite every best score.
        GlobalPrefs.instance.getString(context, "THEMES_SCORES", "");
        Map<ThemeLevel, Integer> oldScores = MapsKt.toMutableMap(getThemesScores(context));
        ThemeLevel themeLevel = new ThemeLevel(theme, level);
        Integer oldScore = oldScores.get(themeLevel);
        if (score > (oldScore != null ? oldScore.intValue() : 0)) {
            oldScores.put(themeLevel, score);
            saveThemesScores(context, oldScores);
        }
        int newLevel = getLevelProgress(context).getStarLevel();
        if (newLevel > oldStarLevel) {
            Intent intent = new Intent("EVENT_INCREASE_STAR_LEVEL");
            intent.putExtra("EXTRA_STAR_LEVEL", newLevel);
            LocalBroadcastManager.getInstance(FitrahQuizApp.Companion.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Writes every theme and level pair from QuizQuestions, in getLevels order, to match the index
     * layout getThemesScores reads. Pairs missing from the map are stored as 0, and keys for
     * themes outside that list are not written. The map goes to FirebaseUserManager before the
     * local JSON is built and stored.
     */
    public final void saveThemesScores(Context context, Map<ThemeLevel, Integer> themesScores) throws AppException {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(themesScores, "themesScores");
            FileLogger.instance.debug("Save themes scores: " + themesScores);
            FirebaseUserManager.instance.setThemesScores(themesScores);
            JSONObject themesScoresJsonObject = new JSONObject();
            for (Theme theme : QuizQuestions.companion.getThemes()) {
                JSONArray levelsJsonArray = new JSONArray();
                for (Level level : QuizQuestions.companion.getLevels()) {
                    Integer num = themesScores.get(new ThemeLevel(theme, level));
                    if (num == null) {
                        num = 0;
                    }
                    levelsJsonArray.put(num.intValue());
                }
                themesScoresJsonObject.put(theme.getThemeEnum().name(), levelsJsonArray);
            }
            GlobalPrefs.instance.putString(context, "THEMES_SCORES", themesScoresJsonObject.toString());
        } catch (Throwable throwable) {
            // Any failure is rethrown unchanged, so callers see the original AppException or
            // JSONException.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Overwrites the play score as given, with no floor at zero and no star level event, unlike
     * addScore; a failed write is ignored.
     */
    public final void setScore(Context context, int score) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            GlobalPrefs.instance.putInt(context, "PLAY_SCORE_SHARED_PREF", score);
        } catch (AppException exception) {
        }
    }

    // rethrows any throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler lets checked throwables through.
        // The RuntimeException return type lets callers write throw sneakyThrow(...) to end the
        // path.
        throw (T) thrown;
    }
}
