/*
 * Lists the fixed set of subject categories a quiz can cover.
 */
package app.quiz;

public enum Category {
    CREED,
    QURAN,
    HADITH,
    FIQH,
    RAMADAN,
    PROPHETS,
    SIRA,
    COMPANIONS,
    SCHOLARS
}
