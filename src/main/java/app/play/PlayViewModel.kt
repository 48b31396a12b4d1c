/*
 * Runs one quiz round at a time: it picks a question, shows its text for a reading delay, reveals
 * four shuffled choices one by one, and then runs an answer countdown that ends in scoring.
 * startSession builds the QuestionPicker for the current level. loadQuestion fills the choices and
 * starts the reading timer; when that timer finishes it subscribes the reveal stream, and when the
 * stream completes it starts ChoicesTimer. A tap through submitAnswer and a timeout through
 * ChoicesTimer.onFinish both color the choices and then call evaluateAnswer, which updates the
 * score, the streaks, the question weights, the level and the failed lessons. Bound state goes out
 * through notifyPropertyChanged with the STATE ids, while one-off effects go to ViewListener.
 */
package app.play

import android.app.Application
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Pair
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.auth.sync.AnalyticsEvent
import app.auth.sync.AnalyticsParam
import app.auth.sync.FirebaseUserManager
import app.base.BaseViewModel
import app.core.AnimationHelper
import app.core.FileLogger
import app.core.LanguageHelper
import app.core.ProgressManager
import app.error.AppException
import app.error.ErrorCode
import app.quiz.Choice
import app.quiz.Question
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.models.Level
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.rx.DisposableObserver
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import quiz.QuestionPicker
import quiz.QuizQuestions
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * The reading timer, the reveal stream and ChoicesTimer all change the same choices list and
 * fields of this model, so each phase relies on the previous one having finished or been
 * cancelled.
 */
class PlayViewModel(application: Application, private val viewListener: ViewListener) : BaseViewModel(application)
{
    /**
     * Receives effects that are not plain bound state: animations, score and result feedback,
     * level changes, the lesson screen and error dialogs.
     */
    interface ViewListener
    {
        fun showScoreChange(timeBonus: Int, streakBonus: Int)

        fun showLevel(level: Level)

        fun showChoice(index: Int, duration: Int, listener: AnimationHelper.AnimationListener?)

        fun signalWrongAnswer()

        fun showAnswerResult(answeredCorrectly: Boolean)

        fun animateChoice(index: Int, color1: Int, color2: Int, duration: Int)

        fun showLesson()

        fun resetView()

        fun showQuestionEnd()

        fun showError(title: String, message: String)
    }

    /**
     * Length of the answer countdown in milliseconds. resetQuestion recomputes it from the score
     * within the level, and evaluateAnswer uses it as the denominator of the time bonus.
     */
    var timeLimit: Int = 20000
        private set
    /**
     * Only startSession sets this. loadQuestion checks isInitialized, but evaluateAnswer reads it
     * directly, so scoring needs a successful startSession first.
     */
    private lateinit var playQuestions: QuestionPicker
    /**
     * Only ChoicesTimer.onFinish sets this, and resetQuestion clears it. When it is true,
     * evaluateAnswer counts the round as a failure whatever answeredCorrectly holds.
     */
    private var timedOut: Boolean = false
    private var answeredCorrectly: Boolean = false
    var currentQuestion: Question? = null
        private set(currentQuestion)
        {
            field = currentQuestion
            notifyPropertyChanged(STATE_QUESTION)
        }
    /**
     * The correct answer that loadQuestion placed among the choices. It selects the lesson
     * returned by getLesson and by getLessonNumber.
     */
    private var currentAnswer: String? = null
    /**
     * init creates four Choice entries. loadQuestion replaces the list with a shuffled copy that
     * holds the same entries, so later code still finds exactly four.
     */
    var choices: List<Choice> = ArrayList()
        private set
    /**
     * Whenever one streak grows, the other is set to zero, and both are set to zero when the level
     * changes.
     */
    private var correctStreak: Int = 0
    private var wrongStreak: Int = 0
    private val disposables = CompositeDisposable()
    /**
     * Holds the reading timer first and ChoicesTimer afterwards, so cancelling this field stops
     * whichever phase is running.
     */
    private var countDownTimer: CountDownTimer? = null
    var xpText: String = ""
        private set

    /**
     * Milliseconds left on the answer countdown. It starts at timeLimit, ChoicesTimer lowers it,
     * and it feeds the time bonus.
     */
    var timeLeft: Int = 0
        private set(timeLeft)
        {
            field = timeLeft
            notifyPropertyChanged(STATE_TIME_LIMIT_PROGRESS)
        }

    var progressColor: Int? = null
        private set(progressColor)
        {
            field = progressColor
            notifyPropertyChanged(STATE_PROGRESS_COLOR)
        }

    /**
     * Becomes true in evaluateAnswer and false again in resetQuestion, and it gates isAnswerReady.
     */
    private var answered: Boolean = false
        set(answered)
        {
            field = answered
            notifyPropertyChanged(STATE_ANSWERED)
        }

    /**
     * Milliseconds left in the reading phase, updated by the reading timer every 10 ms.
     */
    var remainingTime: Int = 0
        private set(remainingTime)
        {
            field = remainingTime
            notifyPropertyChanged(STATE_REMAINING_TIME)
        }

    /**
     * Length of the reading phase, which loadQuestion derives from the question text length.
     */
    var totalTime: Int = 0
        private set(totalTime)
        {
            field = totalTime
            notifyPropertyChanged(STATE_TOTAL_TIME)
        }

    /**
     * Returns null, rather than throwing, when there is no question, when the question has no
     * lesson, or when getLesson throws AppException. Only the first two cases are logged.
     */
    val currentLesson: Pair<String, String>?
        get()
        {
            var lesson: Pair<String, String>? = null

            if (currentQuestion == null)
                FileLogger.instance.error(ErrorCode.ERROR_THEMES_SHOW_LESSON, "Error getting current question lesson: current question is null", null)
            else if (hasLesson())
            {
                try
                {
                    if (currentQuestion != null)
                        lesson = currentQuestion!!.getLesson(currentAnswer)
                }
                catch (e: AppException)
                {
                    // no lesson is returned then
                }

            }
            else
                FileLogger.instance.error(ErrorCode.ERROR_THEMES_SHOW_LESSON, "Error getting current question lesson: current question hasn't lesson", null)

            return lesson
        }


    /**
     * Logs the screen display with the language and shows the stored XP before any question loads.
     */
    init
    {
        val application = application.applicationContext
        val languageString = LanguageHelper.INSTANCE.getCurrentLanguage(application)

        FirebaseUserManager.instance.logEvent(
            AnalyticsEvent.PLAY_DISPLAYED,
            bundleOf(AnalyticsParam.LANGUAGE.value to languageString))

        updateXpText()

        // set default values for choices
        val textColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.black)
        val backgroundColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background)

        // These four placeholders let the getOrNull(0..3) calls elsewhere find entries. The cast
        // works because the initial value is an ArrayList.
        for (i in 0 until 4)
            (choices as ArrayList).add(Choice(View.INVISIBLE, "", textColor, backgroundColor, false, false))
    }

    /**
     * A null-safe wrapper, so a missing question counts as having no lesson.
     */
    private fun hasLesson(): Boolean
    {
        return if (currentQuestion != null)
            currentQuestion!!.hasLessons()
        else
            false

    }

    /**
     * Reads the stored total score, so it must run after each addScore for the label to match.
     */
    private fun updateXpText()
    {
        xpText = ProgressManager.INSTANCE.getTotalScore(getApplication<Application>().applicationContext).toString() + " XP"

        notifyPropertyChanged(STATE_XP)
    }

    /**
     * Clears one round's state before the next loadQuestion; the time limit shrinks as the score
     * within the level rises.
     */
    private fun resetQuestion()
    {
        // question time limit
        val score = ProgressManager.INSTANCE.getScoreWithinLevel(getApplication<Application>().applicationContext)
        val timeLimitSeconds: Double
        // For example, a score of 10000 gives 5 / 2 = 2.5 s, or 2500 ms. A score of 2500 gives 20
        // − 0.5 × 15 = 12.5 s, or 12500 ms. Both formulas give 5000 ms at a score of 5000.
        if (score > 5000)
        {
            timeLimitSeconds = 5 / (score.toDouble() / 5000)
            timeLimit = (timeLimitSeconds*1000).roundToInt()
        }
        else if (score <= 0)
            timeLimit = 20000
        else
        {
            timeLimitSeconds = 20 - (score.toDouble() / 5000)*15
            timeLimit = (timeLimitSeconds*1000).roundToInt()
        }

        // Each question starts green; ChoicesTimer only ever changes the color to orange or red.
        progressColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_progress_bar_green)
        timeLeft = timeLimit

        currentQuestion = null
        currentAnswer = null

        // choices
        for (i in 0 until 4)
        {
            choices.getOrNull(i)?.visibility = View.INVISIBLE
            choices.getOrNull(i)?.text = ""
            choices.getOrNull(i)?.textColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.black)
            choices.getOrNull(i)?.backgroundColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background)
            choices.getOrNull(i)?.isClickable = false
            choices.getOrNull(i)?.isCorrectAnswer = false
        }
        notifyPropertyChanged(STATE_CHOICES)

        countDownTimer = null
        timedOut = false
        answeredCorrectly = false
        answered = false
    }

    /**
     * Builds a fresh picker for the stored level on each call, then resets the round so
     * loadQuestion can start.
     */
    fun startSession()
    {
        val level = ProgressManager.INSTANCE.getCurrentLevel(getApplication<Application>().applicationContext)

        try
        {
            // If the picker cannot be built for this level, the method returns without resetting
            // the question state, and loadQuestion shows the error.
            playQuestions = QuestionPicker(getApplication<Application>().applicationContext, level)
        }
        catch (e: AppException)
        {
            return
        }

        resetQuestion()
    }

    /**
     * The observer reveals one choice for each emitted index and starts the answer countdown when
     * the stream completes.
     */
    private fun createShowChoicesObserver(): DisposableObserver<Int>
    {
        return object : DisposableObserver<Int>()
        {
            override fun onError(e: Throwable)
            {
                if (e is Exception)
                    FileLogger.instance.error(ErrorCode.ERROR_PLAY_SHOW_CHOICE, "Error showing choices", e)
                else
                    FileLogger.instance.error(ErrorCode.ERROR_PLAY_SHOW_CHOICE, "Error showing choices", null)
            }

            override fun onComplete()
            {
                FileLogger.instance.debug("Choices showing completed")
                // The countdown starts only after all four choices are shown, so the reveal time
                // does not count against timeLimit.
                countDownTimer = ChoicesTimer(this@PlayViewModel, timeLimit.toLong())
                countDownTimer?.start()
            }

            override fun onNext(number: Int)
            {
                FileLogger.instance.debug("Show choice $number")
                choices.getOrNull(number)?.visibility = View.VISIBLE
                choices.getOrNull(number)?.isClickable = true
                notifyPropertyChanged(STATE_CHOICES)
                // Asks the view for a 400 ms animation, which matches the gap emitChoices leaves
                // between indexes.
                viewListener.showChoice(number, 400, null)
            }
        }
    }

    /**
     * Runs on the io scheduler through subscribeOn, so the sleeps do not block the main thread. It
     * emits indexes 0 to 3 in order.
     */
    private fun emitChoices(emitter: ObservableEmitter<Int>)
    {
        for (i in 0 until 4)
        {
            emitter.onNext(i)
            try
            {
                // The 400 ms gap matches the 400 ms duration passed to showChoice for each
                // revealed choice.
                Thread.sleep(400L)
            }
            catch (e: InterruptedException)
            {
                // A disposed subscription interrupts the sleep: its error has nobody to go to.
                emitter.tryOnError(e)
                return
            }

        }
        emitter.onComplete()
    }

    private fun createShowChoicesObservable(): Observable<Int>
    {
        // Each subscription runs emitChoices again from index 0.
        return Observable.create<Int> { emitter -> emitChoices(emitter) }
    }

    /**
     * True only once the current answer has been evaluated and the question has lessons; this is
     * when a lesson can be offered.
     */
    fun isAnswerReady(): Boolean
    {
        return currentQuestion != null &&
            currentQuestion!!.hasLessons() &&
            answered
    }

    /**
     * Ticks every 10 ms over timeLimit and writes the countdown state back into the view model.
     */
    internal class ChoicesTimer(private val viewModel: PlayViewModel, timeLimit: Long) : CountDownTimer(timeLimit, 10)
    {

        override fun onTick(millisUntilFinished: Long)
        {
            val remainingTime = millisUntilFinished.toInt()

            // Integer division floors the seconds. For example, 4999 ms gives 4 (orange) and 2999
            // ms gives 2 (red), while anything of 5000 ms or more leaves the color unchanged.
            val time = remainingTime/1000
            when
            {
                time <= 2->
                {
                    viewModel.progressColor = ContextCompat.getColor(viewModel.getApplication<Application>().applicationContext, R.color.quiz_progress_bar_red)
                }
                time <= 4->
                {
                    viewModel.progressColor = ContextCompat.getColor(viewModel.getApplication<Application>().applicationContext, R.color.quiz_progress_bar_orange)
                }
            }

            viewModel.timeLeft = remainingTime
        }

        /**
         * Marks the timeout, highlights the correct choice, scores the round and logs "timeout" as
         * the result.
         */
        override fun onFinish()
        {
            viewModel.timedOut = true

            viewModel.timeLeft = 0
            var i = 0
            for (choice in viewModel.choices)
            {
                choice.backgroundColor = ContextCompat.getColor(viewModel.getApplication<Application>().applicationContext, R.color.quiz_choice_default_background)
                if (choice.isCorrectAnswer)
                {
                    choice.textColor = Color.WHITE
                    viewModel.viewListener.animateChoice(
                        i,
                        ContextCompat.getColor(viewModel.getApplication<Application>().applicationContext, R.color.quiz_choice_default_background),
                        ContextCompat.getColor(viewModel.getApplication<Application>().applicationContext, R.color.quiz_choice_right_background),
                        300)
                    viewModel.notifyPropertyChanged(STATE_CHOICES)
                }
                i++
            }

            // Because timedOut is true, evaluateAnswer scores this as a failure.
            viewModel.evaluateAnswer()

            val application = viewModel.getApplication<Application>().applicationContext
            val languageString = LanguageHelper.INSTANCE.getCurrentLanguage(application)
            val themeEnum = viewModel.currentQuestion?.theme?.themeEnum?.name ?: ""
            val levelEnum = viewModel.currentQuestion?.level?.levelEnum?.name ?: ""
            val questionNumber = viewModel.currentQuestion?.questionNumber ?: -1

            FirebaseUserManager.instance.logEvent(
                AnalyticsEvent.PLAY_QUESTION_ANSWERED,
                bundleOf(
                    AnalyticsParam.LANGUAGE.value to languageString,
                    AnalyticsParam.QUESTION_RESULT.value to "timeout", AnalyticsParam.THEME.value to themeEnum,
                    AnalyticsParam.LEVEL.value to levelEnum,
                    AnalyticsParam.QUESTION_NUMBER.value to questionNumber))
        }
    }

    /**
     * Scores a tap by comparing the tapped text with each choice's text.
     */
    fun submitAnswer(buttonText: String)
    {
        // Stopping the reveal stream and the active timer first prevents a later onNext from
        // making a choice clickable again, and prevents ChoicesTimer from evaluating the same
        // round a second time.
        disposables.clear()
        countDownTimer?.cancel()
        for (choice in choices)
            // Shows any choices the cleared reveal stream had not reached yet.
            choice.visibility = View.VISIBLE
        notifyPropertyChanged(STATE_CHOICES)
        var i = 0
        for (choice in choices)
        {
            choice.backgroundColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_not_clickable_background)
            if (choice.isCorrectAnswer)
            {
                choice.textColor = Color.WHITE
                viewListener.animateChoice(
                    i,
                    ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background),
                    ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_right_background),
                    300)
            }
            // If the text matches no choice, answeredCorrectly keeps the false value set by
            // resetQuestion, and the tap scores as wrong.
            if (choice.text == buttonText)
            {
                if (choice.isCorrectAnswer)
                    answeredCorrectly = true
                else
                {
                    answeredCorrectly = false
                    choice.textColor = Color.WHITE
                    viewListener.animateChoice(
                        i,
                        ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background),
                        ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_wrong_background),
                        300)
                    viewListener.signalWrongAnswer()
                }
            }
            i++
        }

        notifyPropertyChanged(STATE_CHOICES)

        val application = getApplication<Application>().applicationContext
        val languageString = LanguageHelper.INSTANCE.getCurrentLanguage(application)
        val themeEnum = currentQuestion?.theme?.themeEnum?.name ?: ""
        val levelEnum = currentQuestion?.level?.levelEnum?.name ?: ""
        val questionNumber = currentQuestion?.questionNumber ?: -1

        FirebaseUserManager.instance.logEvent(
            AnalyticsEvent.PLAY_QUESTION_ANSWERED,
            bundleOf(
                AnalyticsParam.LANGUAGE.value to languageString,
                AnalyticsParam.QUESTION_RESULT.value to answeredCorrectly.toString(),
                AnalyticsParam.THEME.value to themeEnum,
                AnalyticsParam.LEVEL.value to levelEnum,
                AnalyticsParam.QUESTION_NUMBER.value to questionNumber))

        evaluateAnswer()
    }

    /**
     * Both answer paths end here. It locks the choices, applies the bonuses, refreshes XP,
     * notifies the view, and then handles level changes and failed lessons.
     */
    private fun evaluateAnswer()
    {
        // evaluate the correctness of the provided answer
        val success = !timedOut && answeredCorrectly

        // disable clicking of choices
        for (choice in choices)
            choice.isClickable = false
        notifyPropertyChanged(STATE_CHOICES)

        answered = true

        val timeBonus: Int
        val streakBonus: Int

        if (success)
        {
            wrongStreak = 0
            correctStreak++
            timeBonus = 10 + (10 * (timeLeft.toDouble() / timeLimit)).roundToInt()
            // A third correct answer in a row adds 10, and a fifth adds 30.
            streakBonus =
                if (correctStreak < 3)
                    0
                else
                    (correctStreak - 2) * 10
            // Lowers the question's weight after a success and raises it after a failure, which
            // changes how the picker chooses later questions.
            currentQuestion?.let { playQuestions.decreaseWeight(it) }
        }
        else
        {
            correctStreak = 0
            wrongStreak++
            timeBonus = -20
            // For example, a fourth wrong answer in a row gives −20, so the total is −40.
            streakBonus =
                if (wrongStreak < 3)
                    0
                else
                    (wrongStreak - 2) * -10
            currentQuestion?.let { playQuestions.increaseWeight(it) }
        }
        val totalBonus = timeBonus + streakBonus

        val application = getApplication<Application>().applicationContext
        // The total can be negative, so a wrong answer lowers the stored score.
        ProgressManager.INSTANCE.addScore(application, totalBonus)
        updateXpText()
        viewListener.showScoreChange(timeBonus, streakBonus)

        // The result shown follows the tapped answer alone, not the timeout flag.
        viewListener.showAnswerResult(answeredCorrectly)

        viewListener.showQuestionEnd()

        val currentLevel = ProgressManager.INSTANCE.getCurrentLevel(getApplication<Application>().applicationContext)

        // Adding the score can move the player to a new level. The picker then switches to that
        // level and both streaks start again from zero.
        if (currentLevel != playQuestions.level)
        {
            playQuestions.level = currentLevel
            viewListener.showLevel(QuizQuestions.companion.findLevel(currentLevel))
            correctStreak = 0
            wrongStreak = 0
        }

        if (!success)
        {
            if (currentQuestion != null)
            {
                // Records the lesson tied to the correct answer that was shown, and only when a
                // lesson number exists.
                val lessonNumber = currentQuestion!!.getLessonNumber(currentAnswer)
                lessonNumber?.let {
                    ProgressManager.INSTANCE.addFailedLesson(getApplication<Application>().applicationContext,
                        currentQuestion!!.theme, it)
                }
            }
        }
    }

    /**
     * Logs which question's lesson was opened before the view shows it.
     */
    fun logLessonDisplayed()
    {
        val application = getApplication<Application>().applicationContext
        val languageString = LanguageHelper.INSTANCE.getCurrentLanguage(application)
        val themeEnum = currentQuestion?.theme?.themeEnum?.name ?: ""
        val levelEnum = currentQuestion?.level?.levelEnum?.name ?: ""
        val questionNumber = currentQuestion?.questionNumber ?: -1

        FirebaseUserManager.instance.logEvent(
            AnalyticsEvent.PLAY_LESSON_DISPLAYED,
            bundleOf(
                AnalyticsParam.LANGUAGE.value to languageString,
                AnalyticsParam.THEME.value to themeEnum,
                AnalyticsParam.LEVEL.value to levelEnum,
                AnalyticsParam.QUESTION_NUMBER.value to questionNumber))

        viewListener.showLesson()
    }

    /**
     * The view is reset before the state so that the bindings it receives next belong to the new
     * question.
     */
    fun restartQuiz()
    {
        viewListener.resetView()
        resetQuestion()
        loadQuestion()
    }

    fun reportScore()
    {
        val application = getApplication<Application>().applicationContext
        ProgressManager.INSTANCE.reportScore(application)
    }

    /**
     * Loads the next question, fills and shuffles the choices, starts the reading timer and logs
     * the display. It shows an error instead when there is no picker, no question, or fewer than
     * three wrong answers.
     */
    fun loadQuestion()
    {
        currentQuestion = if (::playQuestions.isInitialized) playQuestions.nextQuestion() else null

        var error = true

        if (currentQuestion != null)
        {
            // correctAnswers must not be empty, because nextInt with a bound of zero throws.
            val index = Random(System.currentTimeMillis()).nextInt(currentQuestion!!.correctAnswers.size)
            currentAnswer = currentQuestion!!.correctAnswers.getOrNull(index)
            // Slot 0 always gets the correct answer and slots 1 to 3 get the wrong ones; the
            // shuffle then hides which is which.
            choices.getOrNull(0)?.text = currentAnswer ?: ""
            choices.getOrNull(0)?.isCorrectAnswer = true

            // three wrong answers fill the remaining choices
            val answers = ArrayList<String>()

            answers.addAll(currentQuestion!!.getRandomWrongAnswers(NUMBER_OF_WRONG_ANSWERS))
            for (i in 0 until NUMBER_OF_WRONG_ANSWERS)
            {
                val wrongAnswer =  answers.getOrNull(i)

                if (wrongAnswer == null)
                {
                    viewListener.showError(
                        getApplication<Application>().getString(R.string.title_fragment_play),
                        getApplication<Application>().getString(R.string.themes_error_getting_questions))
                    // Returning here means no timer starts, so no choices are revealed for this
                    // question.
                    return
                }

                choices.getOrNull(i + 1)?.text = wrongAnswer
                choices.getOrNull(i + 1)?.isCorrectAnswer = false
            }

            // shuffle the four choices
            choices = choices.shuffled(Random(System.currentTimeMillis()))

            error = false
        }

        if (error)
        {
            viewListener.showError(
                getApplication<Application>().getString(R.string.title_fragment_play),
                getApplication<Application>().getString(R.string.themes_error_getting_questions))
        }
        else
        {
            // The reading time is 50 ms per character of the question text. For example, 120
            // characters give 6000 ms.
            totalTime = (currentQuestion?.questionText?.length ?: 0)*50

            // When the reading timer finishes, it starts the one-by-one reveal. The reveal's
            // completion then starts ChoicesTimer.
            countDownTimer = object: CountDownTimer(totalTime.toLong(), 10)
            {
                override fun onTick(millisUntilFinished: Long)
                {
                    remainingTime = millisUntilFinished.toInt()
                }

                override fun onFinish()
                {
                    remainingTime = 0
                    val showChoicesObservable = createShowChoicesObservable()
                    val showChoicesObserver = createShowChoicesObserver()
                    // Emission runs on io and the callbacks run on the main thread, where the
                    // choices and the view can be touched.
                    val subscription = showChoicesObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(showChoicesObserver)
                    // Adding the subscription to disposables lets submitAnswer and onCleared stop
                    // an unfinished reveal.
                    subscription.addTo(disposables)
                }
            }

            countDownTimer!!.start()

            val application = getApplication<Application>().applicationContext
            val languageString = LanguageHelper.INSTANCE.getCurrentLanguage(application)

            FirebaseUserManager.instance.logEvent(
                AnalyticsEvent.PLAY_QUESTION_DISPLAYED,
                bundleOf(
                    AnalyticsParam.LANGUAGE.value to languageString,
                    AnalyticsParam.THEME.value to currentQuestion?.theme?.themeEnum?.name,
                    AnalyticsParam.LEVEL.value to currentQuestion?.level?.levelEnum?.name,
                    AnalyticsParam.QUESTION_NUMBER.value to currentQuestion?.questionNumber))
        }
    }

    /**
     * Stops the reveal stream and any running timer so no callback reaches the view model after it
     * is cleared.
     */
    override fun onCleared()
    {
        super.onCleared()

        disposables.clear()
        countDownTimer?.cancel()
    }

    /**
     * The STATE values are distinct ids passed to notifyPropertyChanged for the bound properties.
     */
    companion object
    {
        private const val STATE_TIME_LIMIT_PROGRESS = 8
        private const val STATE_CHOICES = 4
        private const val STATE_XP = 7
        private const val STATE_PROGRESS_COLOR = 9
        private const val STATE_QUESTION = 10
        private const val STATE_ANSWERED = 11
        private const val STATE_REMAINING_TIME = 12
        private const val STATE_TOTAL_TIME = 25

        // Together with the one correct answer, this fills the four choice slots.
        private const val NUMBER_OF_WRONG_ANSWERS = 3
    }
}
