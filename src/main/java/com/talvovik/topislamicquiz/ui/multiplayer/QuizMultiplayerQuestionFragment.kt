/*
 * Runs one multiplayer quiz screen. A theme and level dialog shows first; after it, each question
 * is set for viewModel.currentPlayer, preceded by a dialog with that player's name. A
 * QuestionAnimationTask reveals the question and then the four shuffled choices from a worker
 * thread with timed pauses, and a CountDownTimer starts once it completes. A choice click or the
 * timer's end colours the buttons, scores from remainingSeconds and shows the lesson icon; Next
 * advances the view model and either sets the next question or finishes the round and navigates
 * up. The task, the timer and the click handlers share remainingSeconds, choices, choiceIndex and
 * correctAnswer.
 */
package com.talvovik.topislamicquiz.ui.multiplayer

import android.app.AlertDialog
import android.app.Application
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation

import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R

import app.error.AppException
import app.error.AppUtils
import app.error.ErrorCode
import app.core.AnimationHelper
import app.core.FileLogger
import factory.ViewModelFactory
import app.quiz.Question
import multiplayer.MultiplayerViewModel

import java.util.Locale

import kotlin.math.roundToInt
import kotlin.random.Random

class QuizMultiplayerQuestionFragment : Fragment(), AppUtils.BackHandler {

    private lateinit var viewModel: MultiplayerViewModel
    private lateinit var playerNameTextView: TextView
    private lateinit var timerTextView: TextView
    private lateinit var timerProgressBar: ProgressBar
    private lateinit var questionTextView: TextView
    /**
     * The four choice buttons in layout order; index i shows choices[i], which lets the task and
     * onChoiceClicked address them by the same index.
     */
    private lateinit var choiceButtons: ArrayList<Button>
    private lateinit var lessonImageView: ImageView
    private lateinit var nextButton: Button

    /**
     * Built anew for each question in the task's onPostExecute, so it stays null until the first
     * question has been fully revealed.
     */
    private var countDownTimer: CountDownTimer? = null
    private var questionTask: QuestionAnimationTask? = null

    /**
     * Whole seconds left for the current question: set to timeLimit in onPreExecute, updated on
     * each tick, and forced to 0 on a wrong answer or on timeout; showAnswerState scores from it.
     */
    private var remainingSeconds = 0

    /**
     * The four choice texts in display order, rebuilt by each task: filled on the UI thread in
     * onPreExecute and read from the worker thread.
     */
    private var choices: MutableList<String>? = null
    /**
     * Index of the next choice the task will reveal; the worker thread advances it and
     * onChoiceClicked reads it on the UI thread.
     */
    private var choiceIndex = 0
    /**
     * The one correct answer picked for this showing; buttons are matched against it by their
     * text.
     */
    private var correctAnswer: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        FileLogger.instance.debug(QuizMultiplayerQuestionFragment::class.java.name)
        val viewModelFactory = ViewModelFactory(context?.applicationContext as Application)
        // With the activity as the owner, every fragment of the same activity gets the same
        // MultiplayerViewModel, so scores and question position carry across screens.
        viewModel = ViewModelProvider(context as AppCompatActivity, viewModelFactory).get(MultiplayerViewModel::class.java)
        (context as MainActivity).setActionBarTitle(getString(R.string.question_num) + ' ' + viewModel.questionNumber)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_multiplayer_question, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the screen is left, its timer doesn't fire on the gone views.
        cancelCountDown()
        // Stops the animation task once the screen is left (not when it is only hidden, as
        // nothing would start it again), so it doesn't keep writing to the views.
        if (questionTask != null && questionTask!!.status != AsyncTask.Status.FINISHED) {
            questionTask!!.cancel(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val themeTextView = view.findViewById<TextView>(R.id.theme_text_view)
        val theme = viewModel.themeLevel?.theme
        themeTextView.setTextColor(Color.WHITE)
        if (theme != null) {
            themeTextView.text = theme.name
            themeTextView.setBackgroundColor(theme.color)
        }
        playerNameTextView = view.findViewById(R.id.player_name_text_view)

        val levelTextView = view.findViewById<TextView>(R.id.level_text_view)
        val level = viewModel.themeLevel?.level
        levelTextView.setTextColor(Color.WHITE)
        if (level != null) {
            levelTextView.text = level.name
            levelTextView.setBackgroundColor(level.color)
        }
        timerTextView = view.findViewById(R.id.timer_text_view)

        timerProgressBar = view.findViewById(R.id.timer_progress_bar)
        // The bar counts whole seconds, so its progress can be set straight from remainingSeconds.
        timerProgressBar.max = viewModel.timeLimit

        questionTextView = view.findViewById(R.id.question_text_view)

        choiceButtons = ArrayList()
        choiceButtons.add(view.findViewById(R.id.choice_1_button))
        choiceButtons.add(view.findViewById(R.id.choice_2_button))
        choiceButtons.add(view.findViewById(R.id.choice_3_button))
        choiceButtons.add(view.findViewById(R.id.choice_4_button))
        for (choiceButton in choiceButtons) {
            choiceButton.setBackgroundResource(R.drawable.question_choice_button)
            // All four buttons share one handler, which tells them apart by the view it is passed.
            choiceButton.setOnClickListener(this::onChoiceButtonClick)
        }

        lessonImageView = view.findViewById(R.id.lesson_image_view)
        lessonImageView.setOnClickListener(this::onLessonImageClick)

        nextButton = view.findViewById(R.id.next_button)
        // Next stays hidden until showAnswerState has scored the answer.
        nextButton.visibility = View.INVISIBLE
        nextButton.setOnClickListener(this::onNextButtonClick)

        // Show theme & level
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_multiplayer_theme_level, null)
        val themeTextDialog = dialogLayout.findViewById<TextView>(R.id.theme_text_view)
        themeTextDialog.setTextColor(Color.WHITE)
        if (theme != null) {
            themeTextDialog.text = theme.name
            themeTextDialog.setBackgroundColor(theme.color)
        }

        val levelTextDialog = dialogLayout.findViewById<TextView>(R.id.level_text_view)
        levelTextDialog.setTextColor(Color.WHITE)
        if (level != null) {
            levelTextDialog.text = level.name
            levelTextDialog.setBackgroundColor(level.color)
        }
        val alertDialog = AlertDialog.Builder(context).setView(dialogLayout).create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog can't be dismissed by the player; only the delayed call below closes it.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

        // Handler() binds to this thread's looper, the main one, so after 3000 ms the dialog is
        // closed and the first question is set on the UI thread.
        Handler().postDelayed({ dismissDialogAndSetQuestion(alertDialog) }, 3000)
    }

    /**
     * Builds the timer without starting it; onPostExecute calls start(). For example, a duration
     * of 20 gives 20,000 ms with one tick per second.
     */
    private fun startCountDown(duration: Int) {
        timerTextView.text = String.format(Locale.getDefault(), "%d s.", duration)
        countDownTimer = object : CountDownTimer((duration * 1000).toLong(), 1000) {
            // Timeout: the correct button is highlighted and remainingSeconds becomes 0, so
            // showAnswerState scores nothing and shows the lesson in the wrong colour.
            override fun onFinish() {
                timerTextView.text = getString(R.string.time_elapsed)
                timerProgressBar.progress = 0
                remainingSeconds = 0
                for (choiceButton in choiceButtons) {
                    if (choiceButton.text.toString() == correctAnswer) {
                        val context = context
                        if (context != null) {
                            choiceButton.setBackgroundColor(ContextCompat.getColor(context,
                                R.color.quiz_choice_right_background))
                        }
                        choiceButton.setTextColor(Color.WHITE)
                        break
                    }
                }
                showAnswerState()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Truncates, so 14,300 ms left gives 14, and the whole last second reads 0.
                remainingSeconds = (millisUntilFinished / 1000).toInt()
                timerTextView.text = String.format(Locale.getDefault(), "%d s", remainingSeconds)
                timerProgressBar.progress = remainingSeconds

                val context = context
                if (context != null) {
                    val color: Int
                    when {
                        // Colour bands: 0 to 3 seconds red, 4 to 6 orange, above 6 green.
                        remainingSeconds <= 3 -> {
                            color = R.color.quiz_progress_bar_red
                        }
                        remainingSeconds <= 6 -> {
                            color = R.color.quiz_progress_bar_orange
                        }
                        else -> {
                            color = R.color.quiz_progress_bar_green
                        }
                    }
                    timerProgressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
                }
            }
        }
    }

    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * Shows the lesson icon only when the question has lessons, tinting it in the right or wrong
     * colour and animating it.
     */
    private fun showLessonImage(rightAnswer: Boolean) {
        if (viewModel.question?.hasLessons() == true) {
            lessonImageView.elevation = 20f
            val context = context
            if (context != null) {
                val lessonColorID: Int
                lessonColorID = if (rightAnswer) {
                    R.color.lesson_right
                } else {
                    R.color.Lesson_wrong
                }
                // From Android Q the tint uses BlendModeColorFilter; older versions fall back to
                // the deprecated PorterDuff call with the same SRC_ATOP mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lessonImageView.drawable.colorFilter = BlendModeColorFilter(
                            ContextCompat.getColor(context, lessonColorID), BlendMode.SRC_ATOP)
                } else {
                    @Suppress("DEPRECATION")
                    lessonImageView.drawable.setColorFilter(ContextCompat.getColor(context, lessonColorID), PorterDuff.Mode.SRC_ATOP)
                }
            }
            lessonImageView.visibility = View.VISIBLE
            if (context != null) {
                AnimationHelper.animate(context, lessonImageView, 0.2, 20.0)
            }
        }
    }

    private fun hideLessonImage() {
        lessonImageView.clearAnimation()
        lessonImageView.visibility = View.INVISIBLE
    }

    private fun onChoiceClicked(view: View) {
        FileLogger.instance.debug("Choice clicked")

        // Cancelling with interruption cuts short the task's current sleep, and its loop then
        // stops on isCancelled; a cancelled AsyncTask skips onPostExecute, so no timer is started
        // for this question.
        questionTask?.cancel(true)
        cancelCountDown()

        // Show full text in case during QuestionAnimationTask; choiceIndex is read once, as the
        // task's thread may still move it on
        for (index in choiceIndex until ANSWERS_NUMBER) {
            // Buttons not revealed yet get their text here, so the text match against
            // correctAnswer below can find the right button even if it hadn't appeared.
            val choiceText = choices?.getOrNull(index) ?: ""
            choiceButtons[index].text = choiceText
        }

        // Retrieve selected choice
        val selectedChoiceButton = view.findViewById<Button>(view.id)
        selectedChoiceButton.setTextColor(Color.WHITE)

        // Default choice color is red for wrong note
        val choiceText = selectedChoiceButton.text.toString()
        if (choiceText != correctAnswer) {
            // Zero seconds makes showAnswerState award 0 points and use the wrong-answer lesson
            // colour.
            remainingSeconds = 0

            val context = context
            if (context != null) {
                AppUtils.vibrate(context)
                selectedChoiceButton.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.quiz_choice_wrong_background))
            }

            // Show correct answer color
            for (i in 0 until ANSWERS_NUMBER) {
                val choiceButton = choiceButtons[i]
                // onPreExecute only adds absent texts, so the four texts differ and at most one
                // button matches.
                if (choiceButton.text.toString() == correctAnswer) {
                    FileLogger.instance.info("Right answer: " + choiceButton.text)
                    if (context != null) {
                        choiceButton.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.quiz_choice_right_background))
                    }
                    choiceButton.setTextColor(Color.WHITE)
                    break
                }
            }
        } else {
            val context = context
            if (context != null) {
                selectedChoiceButton.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.quiz_choice_right_background))
            }
        }

        showAnswerState()
    }

    private fun showAnswerState() {

        // Disable all choices
        for (i in 0 until ANSWERS_NUMBER) {
            // No second answer can be given for this question.
            choiceButtons[i].isClickable = false
        }
        val newPoints: Int
        if (remainingSeconds != 0) {
            // Integer division: with timeLimit 20 and 14 seconds left, 14 * 5 / 20 = 3, so the
            // score is 8; answering with all 20 seconds left gives 5 + 5 = 10.
            val timePoints = remainingSeconds * 5 / viewModel.timeLimit
            newPoints = 5 + timePoints.toDouble().roundToInt()
        } else {
            newPoints = 0
        }
        // Called for every answer, including those that score 0.
        viewModel.addScore(newPoints)
        showLessonImage(newPoints != 0)  // If [points] are greater than 0, its right answer

        nextButton.visibility = View.VISIBLE
    }

    private fun onNextClicked() {
        FileLogger.instance.debug("Next button clicked")

        hideLessonImage()
        // After advancing, an index equal to the question count means the last question has just
        // been answered.
        viewModel.nextQuestion()

        if (viewModel.currentQuestionIndex == viewModel.getQuestionCount()) {
            viewModel.finishRound()
            view?.let { Navigation.findNavController(it).navigateUp() }
        } else {
            setQuestion()
        }
    }

    /**
     * Sets the next [Question] and calls to [QuestionAnimationTask] that shows question and choices
     * in a delayed way.
     */
    private fun setQuestion() {
        FileLogger.instance.debug("Set question")

        // Reset interface
        timerProgressBar.progress = viewModel.timeLimit
        context?.let {
            val progressBarGreen = ContextCompat.getColor(it, R.color.quiz_progress_bar_green)
            timerProgressBar.progressTintList = ColorStateList.valueOf(progressBarGreen)
        }
        playerNameTextView.text = viewModel.currentPlayer?.name
        viewModel.currentPlayer?.color?.let {
            playerNameTextView.setTextColor(it)
        }
        timerTextView.text = String.format(Locale.getDefault(), "%d s", viewModel.timeLimit)
        questionTextView.text = ""
        for (i in 0 until ANSWERS_NUMBER) {
            choiceButtons[i].setBackgroundResource(R.drawable.question_choice_button)
            // Buttons stay unclickable until the task reveals them one by one.
            choiceButtons[i].isClickable = false
            choiceButtons[i].text = ""
            choiceButtons[i].setTextColor(Color.BLACK)
        }
        nextButton.visibility = View.INVISIBLE
        // The label turns to finish on the last question, where Next ends the round.
        nextButton.text = getString(
                if (viewModel.currentQuestionIndex < viewModel.getQuestionCount() - 1) R.string.next
                else R.string.finish)

        val question = viewModel.question
        // Without a question only an alert is shown; no task or timer starts, so the screen stays
        // as reset.
        if (question == null) {
            context?.let {
                AppUtils.showAlert(
                    it, getString(R.string.title_fragment_quiz_multiplayer),
                        getString(R.string.mutiplayer_error_getting_question)
                    )
            }
        } else {
            // Set question and answers to view with animation
            questionTask = QuestionAnimationTask(question)

            // Show delay dialog before setting the question
            val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_delay, null)
            val dialogText = dialogLayout.findViewById<TextView>(R.id.dialog_text)
            dialogText.text = viewModel.currentPlayer?.name
            viewModel.currentPlayer?.color?.let {
                dialogText.setTextColor(it)
            }
            val alertDialog = AlertDialog.Builder(context).setView(dialogLayout).create()
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            // After 2000 ms on the main thread, the dialog closes and the task runs.
            Handler().postDelayed({ dismissDelayDialogAndStartTask(alertDialog) }, 2000)
        }
    }

    /**
     * Returns true to mark the back press as handled; the screen is left only if the player
     * confirms exit.
     */
    override fun handleBack(): Boolean {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.quiz_confirm_exit))
            .setPositiveButton(getString(R.string.exit)) { _, _ -> onExitConfirmed() }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
        return true
    }

    // Btn listeners functions
    private fun onChoiceButtonClick(view: View) {
        onChoiceClicked(view)
    }

    private fun onLessonImageClick(view: View) {
        showLesson()
    }

    private fun onNextButtonClick(view: View) {
        onNextClicked()
    }

    // Dialog listeners functions
    private fun onExitConfirmed() {
       // Ends the game in the view model before navigating up.
       viewModel.exitGame(true)
        view?.let { Navigation.findNavController(it).navigateUp() }
    }

    // Handler functions
    private fun dismissDialogAndSetQuestion(dialog: AlertDialog) {
        dialog.dismiss()
        // Once the screen is left, no question is set on it
        if (view != null) setQuestion()
    }

    /**
     * Each setQuestion creates a fresh task, and an AsyncTask can be executed only once.
     */
    private fun dismissDelayDialogAndStartTask(dialog: AlertDialog) {
        dialog.dismiss()
        questionTask?.execute()
    }

    /**
     * Opens the lesson tied to correctAnswer in an HTML alert; a question without lessons is only
     * logged.
     */
    private fun showLesson() {
        if (viewModel.question?.hasLessons() != true) {
            FileLogger.instance.error(ErrorCode.ERROR_MULTIPLAYER_SHOW_LESSON, "Error on showing lesson: current question" +
                    " hasn't lesson", null)
        } else {
            // A null lesson or an AppException ends the method without showing anything.
            val lesson = try {
                viewModel.question?.getLesson(correctAnswer)
                    ?: return
            } catch (e: AppException) {
                return
            }
            val context = context
            if (context != null) {
                AppUtils.showHtmlAlert(context, lesson.first, lesson.second)
            }
        }
    }

    /** Asynchronous task to push question and choice text into [questionTextView] and [choiceButtons]
     * with animation.
     *
     * @property question the [Question] to show.
     */
    private inner class QuestionAnimationTask(private val question: Question)
        : AsyncTask<Any?, Any?, Void>() {

        init {
            FileLogger.instance.debug("Set question: \"$question\"")
            // The shared list is cleared as soon as the task is created, before the delay dialog.
            choices = ArrayList()
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // Set before any tick, so a right answer during the reveal scores with the full time
            // limit.
            remainingSeconds = viewModel.timeLimit
            val randomSource = Random(System.currentTimeMillis())
            // One of the correct answers is picked at random for this showing.
            correctAnswer = question.correctAnswers[randomSource.nextInt(question.correctAnswers.size)]
            choices?.add(correctAnswer.toString())
            // Adds randomly drawn wrong answers, skipping ones already in the list, until there
            // are four distinct texts.
            while ((choices?.size ?: 0) < ANSWERS_NUMBER) {
                val choice = question.wrongAnswers[randomSource.nextInt(question.wrongAnswers.size)]
                if (choices?.contains(choice) == false) {
                    choices?.add(choice)
                }
            }

            // Shuffling places the correct answer at a random button position.
            choices?.shuffle(Random(System.currentTimeMillis()))  // Shuffle choices
        }

        /**
         * Timeline: 500 ms, then the question text, then 50 ms per question character, then each
         * choice followed by at least 800 ms. A 40-character question thus shows its first choice
         * 2.5 s after the start.
         */
        override fun doInBackground(vararg params: Any?): Void? {
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                // An interrupted sleep is only logged; the loop below then stops on isCancelled.
                FileLogger.instance.error(ErrorCode.ERROR_COMMON_THREAD_SLEEP, "\"Error on sleep from Thread", e)
            }
            // The view is set on the UI thread
            context?.let {
                (it as AppCompatActivity).runOnUiThread { setQuestionTextOnUi() }
            }
            var sleepTime = question.questionText.length * 50
            try {
                Thread.sleep(sleepTime.toLong())
            } catch (e: InterruptedException) {
                FileLogger.instance.error(ErrorCode.ERROR_COMMON_THREAD_SLEEP, "\"Error on sleep from Thread", e)
            }
            choiceIndex = 0
            while (choiceIndex < ANSWERS_NUMBER) {
                if (isCancelled) {
                    break
                }
                val choiceText = choices?.getOrNull(choiceIndex)
                // The button and text are taken before posting, because choiceIndex may move on
                // before the posted code runs.
                val choiceButton = choiceButtons[choiceIndex]
                context?.let {
                    (it as AppCompatActivity).runOnUiThread { setChoiceTextOnUi(choiceButton, choiceText) }
                }
                // A missing choice counts as 10 characters; anything under 16 characters waits the
                // 800 ms minimum.
                sleepTime = (choiceText?.length ?: CHOICE_DEFAULT_LENGTH) * 50
                if (sleepTime < 800) {
                    sleepTime = 800
                }
                try {
                    Thread.sleep(sleepTime.toLong())
                } catch (e: InterruptedException) {
                    FileLogger.instance.error(ErrorCode.ERROR_COMMON_THREAD_SLEEP, "\"Error on sleep from Thread", e)
                }
                choiceIndex++
            }
            return null
        }

        private fun setQuestionTextOnUi() {
            questionTextView.text = question.questionText
        }

        private fun setChoiceTextOnUi(choiceButton: Button, choiceText: String?) {
            choiceButton.text = choiceText
            // A button becomes clickable only once its text is shown, so an empty button can't be
            // chosen, and not after an answer cancelled the task.
            choiceButton.isClickable = !isCancelled
        }

        /**
         * Runs only when the task wasn't cancelled, so the timer starts after every choice has
         * been revealed.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            startCountDown(viewModel.timeLimit)
            countDownTimer?.start()

            // Sets the finish label again on the last question, matching setQuestion.
            if (viewModel.currentQuestionIndex == viewModel.getQuestionCount() - 1) {
                nextButton.text = getString(R.string.finish)
            }
        }
    }

    companion object {
        private const val CHOICE_DEFAULT_LENGTH = 10
        /**
         * Matches the four buttons in choiceButtons and the four texts built in onPreExecute.
         */
        private const val ANSWERS_NUMBER = 4
    }
}
