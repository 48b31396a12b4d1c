/*
 * Drives a timed, ten-question quiz for one theme and level, publishing its state to a data-bound
 * view and sending view actions to a QuizViewListener. Each question follows the same path:
 * loadNextQuestion fills four choices and runs a reading countdown sized to the question text. An
 * Rx stream then reveals the choices one by one, and only after that does AnswerCountDownTimer
 * start the answer window. The round ends through either answerQuestion or the timer's onFinish,
 * both of which call finishQuestion to score, save and record lessons. startQuiz must run before
 * any question is loaded, and nextQuestionOrFinish resets the shared state between questions.
 */
package app.quiz.themes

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
import app.rx.DisposableObserver
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.models.Level
import com.talvovik.topislamicquiz.models.Theme
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import quiz.QuizQuestions
import kotlin.random.Random

/**
 * View model of the themes quiz.
 */
class ThemesQuizViewModel(application: Application,
                          private val viewListener: QuizViewListener,
                          val theme: Theme,
                          val level: Level) : BaseViewModel(application) {

    /**
     * Timing constants in milliseconds. With MS_PER_LETTER, a question text of 80 letters gets 80
     * * 50 = 4000 ms of reading time. ANSWER_DURATION is the fixed answer window once all choices
     * are shown.
     */
    companion object {
        private const val MS_PER_LETTER = 50
        private const val ANSWER_DURATION = 10000
    }

    // The numbers passed to notifyPropertyChanged are the binding ids of the changed fields
    var timeLeft: Int = 0
        /**
         * Counts down from ANSWER_DURATION on each AnswerCountDownTimer tick and is set to 0 when
         * the timer finishes.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(8)
        }
    /**
     * Set to green when a question is reset, and moved to orange and then red by
     * AnswerCountDownTimer as the seconds run low.
     */
    var progressColor: Int? = null
        private set(value) {
            field = value
            notifyPropertyChanged(9)
        }
    /**
     * Stays null from resetQuestionState until loadNextQuestion picks a question, so every reader
     * null-checks it.
     */
    var currentQuestion: Question? = null
        private set(value) {
            field = value
            notifyPropertyChanged(10)
        }
    /**
     * Becomes true in finishQuestion and false on reset, and isLessonAvailable depends on it, so a
     * lesson is offered only after a question ends.
     */
    private var lessonShown = false
        set(value) {
            field = value
            notifyPropertyChanged(11)
        }
    /**
     * Milliseconds left in the reading countdown started by loadNextQuestion.
     */
    var remainingTime = 0
        private set(value) {
            field = value
            notifyPropertyChanged(12)
        }
    /**
     * Length of the reading countdown for the current question, derived from the text length times
     * MS_PER_LETTER.
     */
    var questionDuration = 0
        private set(value) {
            field = value
            notifyPropertyChanged(25)
        }
    /**
     * Created in startQuiz, so loadNextQuestion before startQuiz fails on access to an
     * uninitialised lateinit property.
     */
    private lateinit var quizQuestions: QuizQuestions
    /**
     * Grows by 10 for each question answered correctly before the timeout, and is saved after the
     * last question.
     */
    var score = 0
        private set
    /**
     * Starts at 0, and startQuiz's first reset makes it 1, so it counts questions from one.
     */
    var questionIndex = 0
        private set
    /**
     * Set only by AnswerCountDownTimer.onFinish. finishQuestion gives no bonus when this is set,
     * even if answeredCorrectly is true.
     */
    private var timedOut = false
    private var answeredCorrectly = false
    /**
     * Holds the reading timer or the answer timer, whichever started last, so that cancel() stops
     * the one that is running.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The correct answer text picked for the question. It is also the key for lesson lookups.
     */
    private var currentAnswer: String? = null
    /**
     * Always four Choice objects, which keep their identity across questions. loadNextQuestion
     * replaces the list with a shuffled copy of the same objects.
     */
    var choices: List<Choice> = ArrayList()
        private set
    private val disposables = CompositeDisposable()

    /**
     * Builds the four hidden placeholders with default colours, then logs that the quiz screen was
     * shown for this theme and level.
     */
    init {
        for (i in 0..3) {
            (choices as ArrayList<Choice>).add(
                    Choice(
                            View.INVISIBLE,
                            "",
                            ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.black),
                            ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background),
                            false,
                            false
                    )
            )
        }
        val currentLanguage: String = LanguageHelper.INSTANCE.getCurrentLanguage(getApplication<Application>().applicationContext)
        val extras = bundleOf(
                AnalyticsParam.LANGUAGE.value to currentLanguage,
                AnalyticsParam.THEME.value to this.theme.themeEnum.name,
                AnalyticsParam.LEVEL.value to this.level.levelEnum.name
        )
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.THEMES_QUIZ_DISPLAYED, extras)
    }

    /**
     * The observer receives choice indexes on the main thread. When all four have been revealed,
     * it starts the answer window.
     */
    private fun createShowChoicesObserver(): DisposableObserver<Int> {
        return object : DisposableObserver<Int>() {
            override fun onNext(index: Int) {
                showChoice(index)
            }

            /**
             * Logs the throwable itself only when it is an Exception, and otherwise logs with no
             * cause. In both cases the answer timer is not started.
             */
            override fun onError(throwable: Throwable) {
                if (throwable is Exception) {
                    FileLogger.instance.error(ErrorCode.ERROR_THEMES_SHOW_CHOICE, "Error showing choices", throwable)
                } else {
                    FileLogger.instance.error(ErrorCode.ERROR_THEMES_SHOW_CHOICE, "Error showing choices", null)
                }
            }

            /**
             * Runs only after indexes 0 to 3 have all been emitted, so the answer timer starts
             * once every choice is visible.
             */
            override fun onComplete() {
                FileLogger.instance.debug("Choices showing completed")
                countDownTimer = AnswerCountDownTimer()
                countDownTimer?.start()
            }

            private fun showChoice(index: Int) {
                // animate
                FileLogger.instance.debug("Show choice $index")
                // getOrNull ignores an index outside the list, so nothing is revealed for it and
                // the reveal animation is still requested.
                choices.getOrNull(index)?.visibility = View.VISIBLE
                choices.getOrNull(index)?.isClickable = true
                notifyPropertyChanged(4)
                viewListener.showChoiceSelected(index, 400, null)
            }
        }
    }

    /**
     * Returns false while no question is loaded.
     */
    private fun hasLesson(): Boolean {
        return currentQuestion?.hasLessons() ?: false
    }

    /**
     * Changes question number
     */
    private fun advanceQuestion() {
        // Fires showQuestionStart and refreshes the bound question number.
        questionIndex++
        viewListener.showQuestionStart()
        notifyPropertyChanged(27)
    }

    /**
     * Prepares a question for further answering
     */
    private fun resetQuestionState() {
        // Advances the counter before clearing state. Both startQuiz and nextQuestionOrFinish go
        // through here, so each question, including the first, increases questionIndex by one.
        advanceQuestion()
        progressColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_progress_bar_green)
        // The full ANSWER_DURATION, so the bar starts full and green.
        timeLeft = ANSWER_DURATION
        // Clearing the question and answer makes isLessonAvailable and getLesson report nothing
        // until the next load.
        currentQuestion = null
        currentAnswer = null
        // Returns every choice to hidden, empty, default-coloured and not clickable, with no
        // correct flag, ready for loadNextQuestion to refill.
        for (i in 0..3) {
            choices.getOrNull(i)?.apply {
                visibility = View.INVISIBLE
                text = ""
                textColor = ContextCompat.getColor(
                        getApplication<Application>().applicationContext,
                        R.color.black
                )
                backgroundColor = ContextCompat.getColor(
                        getApplication<Application>().applicationContext,
                        R.color.quiz_choice_default_background
                )
                isClickable = false
                isCorrectAnswer = false
            }
        }
        notifyPropertyChanged(4)
        // Drops the reference without cancelling. Callers have already cancelled the timer or let
        // it finish.
        countDownTimer = null
        timedOut = false
        answeredCorrectly = false
        lessonShown = false
    }

    private fun addScore(points: Int) {
        score += points
        notifyPropertyChanged(13)
    }

    /**
     * Summarises the results of the current question.
     * Saves the score after the last question and records the lesson of a question
     * that was not answered correctly.
     */
    private fun finishQuestion() {
        // A question counts as correct only if it was answered right and the answer timer had not
        // run out. For example, a right tap with 3 s left gives a bonus of 10, and a timeout gives
        // 0.
        val answerCorrect = !timedOut && answeredCorrectly
        val bonus = if (answerCorrect) 10 else 0
        addScore(bonus)
        // Locks all choices so that no second answer can be given after the result is shown.
        for (choice in choices) {
            choice.isClickable = false
        }
        notifyPropertyChanged(4)
        lessonShown = true
        viewListener.showBonus(bonus)
        viewListener.showAnswerResult(answeredCorrectly)
        viewListener.showQuestionEnd()
        // On the tenth question the score is also saved. An AppException from saving is swallowed,
        // so the end of the quiz still shows.
        if (isLastQuestion) {
            viewListener.showQuizFinished()
            try {
                ProgressManager.INSTANCE.saveThemeScore(
                        getApplication<Application>().applicationContext,
                        theme,
                        level,
                        score
                )
            } catch (e: AppException) {
                // do nothing
            }
        }
        // For a wrong or timed-out answer, the lesson tied to currentAnswer, the correct answer
        // shown, is recorded as failed. Nothing is recorded when getLessonNumber returns null.
        if (!answerCorrect) {
            if (currentQuestion != null) {
                val lessonNumber = currentQuestion!!.getLessonNumber(currentAnswer)
                if (lessonNumber != null) {
                    ProgressManager.INSTANCE.addFailedLesson(getApplication<Application>().applicationContext, currentQuestion!!.theme, lessonNumber)
                }
            }
        }
    }

    /**
     * Emits indexes 0 to 3 with a 400 ms pause after each, the last included, so completion
     * follows the first emission by about 1600 ms. The sleeps block the io thread, not the UI.
     */
    private fun createChoicesObservable(): Observable<Int> {
        return Observable.create { emitter: ObservableEmitter<Int> ->
            for (i in 0..3) {
                emitter.onNext(i)
                try {
                    Thread.sleep(400L)
                } catch (e: InterruptedException) {
                    // A disposed subscription interrupts the sleep: its error has nobody to go to.
                    emitter.tryOnError(e)
                    return@create
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * True only after finishQuestion has run for a loaded question that has lessons.
     */
    fun isLessonAvailable(): Boolean {
        return currentQuestion != null && hasLesson() && lessonShown
    }

    /**
     * Returns the lesson for currentAnswer. It logs and returns null when there is no question or
     * no lesson, and returns null without logging if getLesson throws an AppException.
     */
    fun getLesson(): Pair<String, String>? {
        return if (currentQuestion == null) {
            FileLogger.instance.error(ErrorCode.ERROR_THEMES_SHOW_LESSON, "Error on showing lesson: current question is null", null)
            null
        } else if (!hasLesson()) {
            FileLogger.instance.error(ErrorCode.ERROR_THEMES_SHOW_LESSON, "Error on showing lesson: current question hasn't lesson", null)
            null
        } else {
            try {
                currentQuestion?.getLesson(currentAnswer)
            } catch (e: AppException) {
                null
            }
        }
    }

    /**
     * Limits the question pool to this view model's single theme and level, then prepares question
     * one.
     */
    fun startQuiz() {
        // init questions
        val themes = ArrayList<Theme>().apply { add(theme) }
        val levels = ArrayList<Level>().apply { add(level) }
        quizQuestions = QuizQuestions(themes, levels, getApplication<Application>().applicationContext, true)
        resetQuestionState()
    }

    /**
     * With questionIndex starting at 1 after startQuiz, the tenth question is the last one.
     */
    val isLastQuestion: Boolean
        get() = questionIndex == 10

    /**
     * Handles a tap on the choice whose text is buttonText. The tap is matched by text, so if no
     * choice matches, answeredCorrectly keeps its value from the reset, which is false.
     */
    fun answerQuestion(buttonText: String) {
        // Cancelling the current timer stops AnswerCountDownTimer.onFinish from running
        // finishQuestion a second time for the same question.
        disposables.clear()
        // Clearing the disposables first stops any choice reveal that is still running, and every
        // choice is then made visible so the correct one can be seen.
        countDownTimer?.cancel()
        for (choice in choices) {
            choice.visibility = View.VISIBLE
        }
        notifyPropertyChanged(4)
        // Greys out all choices, animates the correct one to the right colour, and, if the tapped
        // choice is wrong, also animates it to the wrong colour and notifies the view.
        for ((index, choice) in choices.withIndex()) {
            // disable all choices
            choice.backgroundColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_not_clickable_background)
            // highlight right answer
            if (choice.isCorrectAnswer) {
                choice.textColor = Color.WHITE
                viewListener.animateChoiceColor(
                        index,
                        ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background),
                        ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_right_background),
                        300
                )
            }
            // highlight chosen answer as a wrong one, if answer is wrong
            if (choice.text == buttonText) {
                if (choice.isCorrectAnswer) {
                    answeredCorrectly = true
                } else {
                    answeredCorrectly = false
                    choice.textColor = Color.WHITE
                    viewListener.animateChoiceColor(
                            index,
                            ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background),
                            ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_wrong_background),
                            300
                    )
                    viewListener.showWrongAnswer()
                }
            }
        }
        notifyPropertyChanged(4)
        val currentLanguage: String = LanguageHelper.INSTANCE.getCurrentLanguage(getApplication<Application>().applicationContext)
        val extras = bundleOf(
                AnalyticsParam.LANGUAGE.value to currentLanguage,
                AnalyticsParam.QUESTION_RESULT.value to answeredCorrectly.toString(),
                AnalyticsParam.THEME.value to (currentQuestion?.theme?.themeEnum?.name ?: ""),
                AnalyticsParam.LEVEL.value to (currentQuestion?.level?.levelEnum?.name ?: ""),
                AnalyticsParam.QUESTION_NUMBER.value to (currentQuestion?.questionNumber ?: -1)
        )
        // Logs the answer result before finishQuestion, which adds the score and may save it.
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.THEMES_QUIZ_QUESTION_ANSWERED, extras)
        finishQuestion()
    }

    fun showLesson() {
        viewListener.showLesson()
    }

    /**
     * Loads the next question, or finishes the quiz after the last question.
     */
    fun nextQuestionOrFinish() {
        // After the tenth question this closes the quiz. Otherwise it resets the view and state
        // and signals that the next question can be loaded.
        if (isLastQuestion) {
            viewListener.showResults()
            viewListener.closeQuiz()
        } else {
            viewListener.resetView()
            resetQuestionState()
            viewListener.showQuestionReady()
        }
    }

    /**
     * Loads a new question and starts the timer after which its choices are shown.
     *
     * @return true on success. False otherwise.
     */
    fun loadNextQuestion(): Boolean {
        // Returns false when no question is available, and the choices stay cleared.
        currentQuestion = quizQuestions.pickRandomQuestion(true, null)
        if (currentQuestion == null) {
            return false
        }
        // One of possibly several correct answers is chosen. currentAnswer also selects which lesson
        // getLesson and addFailedLesson use.
        val correctAnswerIndex = Random(System.currentTimeMillis())
                .nextInt(currentQuestion!!.correctAnswers.size)
        // A false return here or at the following checks can leave the choices partly filled.
        currentAnswer = currentQuestion!!.correctAnswers.getOrNull(correctAnswerIndex)
        if (currentAnswer == null) {
            return false
        }
        // set right answer to the first choice, the choices are shuffled below
        choices.getOrNull(0)?.apply {
            text = currentAnswer ?: ""
            isCorrectAnswer = true
        } ?: return false
        // set wrong answers to rest of choices
        val wrongAnswers = currentQuestion!!.getRandomWrongAnswers(3)
        // If fewer than three wrong answers come back, the method returns false at the first
        // missing slot.
        for (i in 1..3) {
            wrongAnswers.getOrNull(i - 1)?.let {
                choices.getOrNull(i)?.apply {
                    text = it
                    isCorrectAnswer = false
                }
            } ?: return false
        }
        // Puts the correct answer in a random position among the four.
        choices = choices.shuffled(Random(System.currentTimeMillis()))

        // For example, a 120-letter question gives 6000 ms, counted down in 10 ms ticks into
        // remainingTime.
        questionDuration = currentQuestion!!.questionText.length * MS_PER_LETTER
        object : CountDownTimer(questionDuration.toLong(), 10) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTime = millisUntilFinished.toInt()
            }

            /**
             * When the reading time ends, the choices start to appear on an io thread and are
             * shown on the main thread.
             */
            override fun onFinish() {
                remainingTime = 0
                val choicesObservable = createChoicesObservable()
                val choicesObserver = createShowChoicesObserver()
                // The subscription is handed to disposables, the same object answerQuestion and
                // onCleared call clear() on.
                val subscription = choicesObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(choicesObserver)
                subscription.addTo(disposables)
            }
        }.also {
            // Stored so that answerQuestion or onCleared can cancel the reading timer before the
            // choices appear.
            countDownTimer = it
        }.start()
        val currentLanguage: String = LanguageHelper.INSTANCE.getCurrentLanguage(getApplication<Application>().applicationContext)
        val extras = bundleOf(
                AnalyticsParam.LANGUAGE.value to currentLanguage,
                AnalyticsParam.THEME.value to currentQuestion!!.theme.themeEnum.name,
                AnalyticsParam.LEVEL.value to currentQuestion!!.level.levelEnum.name,
                AnalyticsParam.QUESTION_NUMBER.value to currentQuestion!!.questionNumber
        )
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.THEMES_QUIZ_QUESTION_DISPLAYED, extras)
        return true
    }

    /**
     * Stops the choice reveal and whichever timer is running, so no callbacks reach the view model
     * after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        countDownTimer?.cancel()
    }

    /**
     * Callbacks through which the view model drives screen transitions and animations. Choices are
     * referred to by their index in the current choices list.
     */
    interface QuizViewListener {

        fun showLesson()
        fun showAnswerResult(answeredCorrectly: Boolean)
        fun showBonus(bonus: Int)
        fun showQuestionStart()
        fun showQuestionEnd()
        fun resetView()
        fun showWrongAnswer()
        fun showQuizFinished()
        fun showResults()
        fun showChoiceSelected(index: Int, duration: Int, listener: AnimationHelper.AnimationListener?)
        fun animateChoiceColor(index: Int, fromColor: Int, toColor: Int, duration: Int)
        fun showQuestionReady()
        fun closeQuiz()
    }

    /**
     * Runs the 10-second answer window in 10 ms ticks, recolouring the progress bar and ending the
     * question on timeout.
     */
    private inner class AnswerCountDownTimer : CountDownTimer(ANSWER_DURATION.toLong(), 10) {
        override fun onTick(millisUntilFinished: Long) {
            // Values never exceed ANSWER_DURATION, 10000, so they fit in Int.
            val ms = millisUntilFinished.toInt() // Careful, possible cast from Long to Int
            // Integer division rounds down. At 4999 ms, s is 4 and the bar turns orange, and at
            // 2999 ms, s is 2 and it turns red. Above 4999 ms the colour stays green from the
            // reset.
            val s = ms / 1000
            if (s <= 2) {
                progressColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_progress_bar_red)
            } else if (s <= 4) {
                progressColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_progress_bar_orange)
            }
            timeLeft = ms
        }

        /**
         * Reached only when no answer cancelled the timer. It marks the question as timed out,
         * reveals the correct choice, and then finishes the question like an answer would.
         */
        override fun onFinish() {
            timedOut = true
            timeLeft = 0
            for ((index, choice) in choices.withIndex()) {
                // highlight right answer
                choice.backgroundColor = ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background)
                if (choice.isCorrectAnswer) {
                    choice.textColor = Color.WHITE
                    viewListener.animateChoiceColor(
                            index,
                            ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_default_background),
                            ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.quiz_choice_right_background),
                            300
                    )
                    notifyPropertyChanged(4)
                }
            }
            finishQuestion()
            val currentLanguage: String = LanguageHelper.INSTANCE.getCurrentLanguage(getApplication<Application>().applicationContext)
            val extras = bundleOf(
                    AnalyticsParam.LANGUAGE.value to currentLanguage,
                    AnalyticsParam.THEME.value to (currentQuestion?.theme?.themeEnum?.name ?: ""),
                    AnalyticsParam.LEVEL.value to (currentQuestion?.level?.levelEnum?.name ?: ""),
                    AnalyticsParam.QUESTION_NUMBER.value to (currentQuestion?.questionNumber ?: -1)
            )
            // On timeout the event is logged as a lesson display, with the same fallback values as
            // answerQuestion when no question is loaded.
            FirebaseUserManager.instance.logEvent(AnalyticsEvent.THEMES_QUIZ_LESSON_DISPLAYED, extras)
        }
    }
}
