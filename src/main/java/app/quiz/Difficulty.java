package app.quiz;

/**
 * Declaration order sets ordinal() and compareTo(), so reordering changes the ranking.
 */
public enum Difficulty {        //ranking: the higher, the more difficult
    VERY_EASY,
    EASY,
    MEDIUM,
    HARD,
    VERY_HARD
}
