package multiplayer

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import app.error.AppException
import app.quiz.Category
import app.quiz.Difficulty
import app.quiz.Player
import app.quiz.Question
import app.quiz.ThemeLevel
import quiz.QuizQuestions

/**
 * A multiplayer game, shared by the setup, scoreboard and question screens of one activity. The
 * game has as many rounds as questions were asked for, each on a theme and level of its own
 * (so there can be no more rounds than theme and level pairs). In a round the players answer, in
 * the order they were added, one question each of that theme and level.
 */
class MultiplayerViewModel(application: Application) : AndroidViewModel(application) {

    interface StartCallback {
        fun onReady()
    }

    private val gamePlayers = mutableListOf<Player>()
    private val categories = mutableListOf<Category>()
    private val difficulties = mutableListOf<Difficulty>()
    private var nbQuestions = 0
    private var lessonsEnabled = true
    private lateinit var quizQuestions: QuizQuestions
    private var rounds: List<ThemeLevel> = emptyList()
    private var roundQuestions: List<Question> = emptyList()
    private var playedRounds = 0
    private var finished = false
    private var canceled = false

    /** Seconds to answer a question. */
    var timeLimit = 0
        private set

    /** The round being played, from 1. */
    var questionNumber = 0
        private set

    var themeLevel: ThemeLevel? = null
        private set

    /** The turn in the round being played: turn i is the question of the i-th player. */
    var currentQuestionIndex = 0
        private set

    val question: Question?
        get() = roundQuestions.getOrNull(currentQuestionIndex)

    val currentPlayer: Player?
        get() = gamePlayers.getOrNull(currentQuestionIndex)

    /** Forgets the previous game and its settings. */
    fun init() {
        gamePlayers.clear()
        categories.clear()
        difficulties.clear()
        nbQuestions = 0
        lessonsEnabled = true
        rounds = emptyList()
        roundQuestions = emptyList()
        playedRounds = 0
        finished = false
        canceled = false
        timeLimit = 0
        questionNumber = 0
        themeLevel = null
        currentQuestionIndex = 0
    }

    fun setNbQuestions(nbQuestions: Int) {
        this.nbQuestions = nbQuestions
    }

    fun addPlayer(name: String, color: Int, backgroundColor: Int) {
        gamePlayers.add(Player(name, color, backgroundColor))
    }

    fun addTheme(category: Category) {
        categories.add(category)
    }

    fun countThemes(): Int = categories.size

    fun addLevel(difficulty: Difficulty) {
        difficulties.add(difficulty)
    }

    fun countLevels(): Int = difficulties.size

    fun setDuration(seconds: Int) {
        timeLimit = seconds
    }

    fun setLessonsEnabled(enabled: Boolean) {
        lessonsEnabled = enabled
    }

    /** Every round needs a theme and level pair of its own. */
    fun hasEnoughQuestions(): Boolean = nbQuestions <= countThemes() * countLevels()

    /**
     * Loads the questions of the chosen themes and levels, with their lessons if enabled, and draws
     * the rounds' theme and level pairs. Called off the main thread; calls back once the game is
     * ready, and not at all if the questions can't be loaded (the AppException is already logged).
     */
    fun startGame(activity: AppCompatActivity, callback: StartCallback) {
        try {
            val themes = categories.map { QuizQuestions.companion.findTheme(it) }
            val levels = difficulties.map { QuizQuestions.companion.findLevel(it) }
            quizQuestions = QuizQuestions(themes, levels, activity, lessonsEnabled)
            rounds = themes.flatMap { theme -> levels.map { level -> ThemeLevel(theme, level) } }
                .shuffled()
                .take(nbQuestions)
        } catch (e: AppException) {
            return
        }
        callback.onReady()
    }

    /**
     * Starts the next round: deals one question of its theme and level to each player. Throws when
     * the theme and level haven't enough questions.
     */
    @Throws(AppException::class)
    fun startRound() {
        val round = rounds[playedRounds]
        roundQuestions = quizQuestions.getRandomQuestions(round.theme, round.level, gamePlayers.size)
        themeLevel = round
        questionNumber = playedRounds + 1
        currentQuestionIndex = 0
    }

    /** The players, best score first. */
    fun players(): List<Player> = gamePlayers.sorted()

    fun topScore(): Int = gamePlayers.maxOfOrNull { it.score } ?: 0

    fun isFinished(): Boolean = finished

    fun isCanceled(): Boolean = canceled

    /** The round to play next, from 1. */
    fun nextRoundNumber(): Int = playedRounds + 1

    fun totalQuestions(): Int = nbQuestions

    /** Turns in the round being played: one per player. */
    fun getQuestionCount(): Int = roundQuestions.size

    /** Adds the points to the player whose turn it is. */
    fun addScore(points: Int) {
        currentPlayer?.addScore(points)
    }

    fun nextQuestion() {
        currentQuestionIndex++
    }

    /** Ends the round being played; after the last round the game is finished. */
    fun finishRound() {
        playedRounds++
        finished = playedRounds == nbQuestions
    }

    fun exitGame(canceled: Boolean) {
        this.canceled = canceled
    }
}
