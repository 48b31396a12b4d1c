package app.quiz

/**
 * The star level reached with a total score (play score plus theme bonus), and the totals at which
 * this level starts and the next one begins.
 */
class LevelProgress(
    val totalScore: Int,
    val starLevel: Int,
    val xpForCurrentLevel: Int,
    val xpForNextLevel: Int,
)
