/*
 * Parameter keys that can accompany analytics events, each constant carrying its string key.
 */
package app.auth.sync;

public enum AnalyticsParam {
    LANGUAGE("language"),
    LEVEL("level"),
    /**
     * The key differs from the constant name: QUESTION_NUMBER gives "number".
     */
    QUESTION_NUMBER("number"),
    QUESTION_RESULT("result"),
    SUB_THEME("sub_theme"),
    THEME("theme");

    private final String value;

    AnalyticsParam(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
