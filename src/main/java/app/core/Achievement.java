package app.core;

/**
 * The Play Games achievements: one per level for a first perfect theme quiz, one per level and
 * one per theme counting perfect quizzes, and one counting them all. AchievementManager maps each
 * to its achievement id (R.string.achievement_<name in lower case>).
 */
public enum Achievement {
    VERY_EASY_THEME,
    EASY_THEME,
    MEDIUM_THEME,
    HARD_THEME,
    VERY_HARD_THEME,
    VERY_EASY_THEMES,
    EASY_THEMES,
    MEDIUM_THEMES,
    HARD_THEMES,
    VERY_HARD_THEMES,
    COMPANIONS_THEME,
    CREED_THEME,
    FIQH_THEME,
    HADITH_THEME,
    QURAN_THEME,
    PROPHETS_THEME,
    SCHOLARS_THEME,
    SIRA_THEME,
    ALL_THEMES
}
