/*
 * Defines the fixed set of analytics event keys: one per screen display or user action, each
 * constant paired with a lower snake-case string that getValue hands out. Callers keep the
 * constant and read the string from it, so renaming a constant leaves the string unchanged.
 */
package app.auth.sync;

public enum AnalyticsEvent {
    INTRO_DISPLAYED("intro_displayed"),
    HOME_DISPLAYED("home_displayed"),
    PLAY_DISPLAYED("play_displayed"),
    PLAY_QUESTION_DISPLAYED("play_question_displayed"),
    PLAY_QUESTION_ANSWERED("play_question_answered"),
    PLAY_LESSON_DISPLAYED("play_lesson_displayed"),
    THEMES_DISPLAYED("themes_displayed"),
    THEMES_LEVELS_DISPLAYED("themes_levels_displayed"),
    THEMES_QUIZ_DISPLAYED("themes_quiz_displayed"),
    THEMES_QUIZ_QUESTION_DISPLAYED("themes_quiz_question_displayed"),
    THEMES_QUIZ_QUESTION_ANSWERED("themes_quiz_question_answered"),
    THEMES_QUIZ_LESSON_DISPLAYED("themes_quiz_lesson_displayed"),
    LESSONS_THEMES_DISPLAYED("lessons_themes_displayed"),
    LESSONS_SUB_THEMES_DISPLAYED("lessons_sub_themes_displayed"),
    LESSONS_DISPLAYED("lessons_displayed"),
    LESSONS_REMOVE_FAILED("lessons_remove_failed"),
    ABOUT_DISPLAYED("about_displayed"),
    PREMIUM_DISPLAYED("premium_displayed"),
    PREMIUM_BUY_CLICKED("premium_buy_clicked"),
    SETTINGS_DISPLAYED("settings_displayed");

    /**
     * String key for the constant; set once in the constructor and never changed.
     */
    private final String value;

    AnalyticsEvent(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
