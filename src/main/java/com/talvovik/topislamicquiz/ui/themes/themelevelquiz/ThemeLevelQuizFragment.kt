/*
 * Runs one themed quiz level. onCreateView reads theme and level from the navigation arguments,
 * creates the view model with this fragment as its listener and starts the quiz. onViewCreated
 * then collects the views and opens the question-number dialog, whose delayed callback asks the
 * view model for the next question. From there the view model drives the screen through the
 * listener methods: choice animations, bonus text, lesson and next buttons, the results dialog and
 * the reward unlock. The button and text fields are lateinit, so any callback that touches them
 * must come after onViewCreated.
 */
package com.talvovik.topislamicquiz.ui.themes.themelevelquiz

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.core.AnimationHelper
import app.core.FileLogger
import app.core.ProgressManager
import app.databinding.QuizContentBinding
import app.error.AppUtils
import themes.ThemeLevelQuizArgs
import app.quiz.themes.ThemesQuizViewModel
import com.google.android.material.button.MaterialButton
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R
import quiz.QuizQuestions
import factory.ViewModelFactory
import java.util.Locale

/**
 * Quiz screen for one theme and level. It draws what ThemesQuizViewModel asks for through its
 * listener and, as a BackHandler, asks for confirmation before leaving.
 */
class ThemeLevelQuizFragment : Fragment(), ThemesQuizViewModel.QuizViewListener, AppUtils.BackHandler {

    private lateinit var themeLevelQuizViewModel: ThemesQuizViewModel

    private val views = mutableMapOf<Int, View?>()

    private val choiceButtons = mutableListOf<MaterialButton>()

    private lateinit var scorePlusTextView: TextView
    private lateinit var lessonButton: MaterialButton
    private lateinit var nextButton: MaterialButton

    // Used to cancel the button color animation
    private val choiceAnimators = mutableListOf<ValueAnimator>()

    private fun clearViews() {
        views.clear()
    }

    /**
     * Scales the chosen button up from zero to full size over duration. An index outside 0..3 does
     * nothing, since getOrNull returns null. The work is posted to the UI thread so the view model
     * may call from another thread, and nothing happens when the fragment is detached.
     */
    override fun showChoiceSelected(choice: Int, duration: Int, listener: AnimationHelper.AnimationListener?) {
        context?.let {
            (it as AppCompatActivity).runOnUiThread {
                val button = choiceButtons.getOrNull(choice)
                button?.let {
                    AnimationHelper.animateScale(button, 0.0f, 1.0f, duration, listener)
                }
            }
        }
    }

    override fun animateChoiceColor(choice: Int, startColor: Int, endColor: Int, duration: Int) {
        context?.let {
            (it as AppCompatActivity).runOnUiThread {
                val button = choiceButtons.getOrNull(choice)
                button?.let {
                    val animator = AnimationHelper.animateBackgroundColor(button, startColor, endColor, duration)
                    // The animator is kept so that resetView can cancel it if it is still running
                    // when the next question starts.
                    choiceAnimators.add(animator)
                }
            }
        }
    }

    override fun showWrongAnswer() {
        context?.let {
            AppUtils.vibrate(it)
        }
    }

    override fun showAnswerResult(result: Boolean) {
        // The lesson button only appears when the current question has a lesson; otherwise the
        // result shows nothing here.
        if (themeLevelQuizViewModel.isLessonAvailable()) {
            context?.let {
                // A correct answer tints the button with lesson_right and a wrong one with
                // Lesson_wrong.
                val id = if (result) {
                    R.color.lesson_right
                } else {
                    R.color.Lesson_wrong
                }
                lessonButton.backgroundTintList = ContextCompat.getColorStateList(it, id)
            }
            lessonButton.visibility = View.VISIBLE
            context?.let {
                AnimationHelper.animateBounce(it, lessonButton, 0.2, 20.0)
            }
        }
    }

    override fun resetView() {
        // If an animation was cancelled, reset the color to the default
        choiceButtons.forEach {
            context?.let { ctx -> it.setBackgroundColor(ContextCompat.getColor(ctx, R.color.quiz_choice_default_background)) }
        }
        choiceAnimators.forEach {
            if (it.isRunning) {
                FileLogger.instance.debug("Cancel choice button animation")
                it.cancel()
            }
        }
        // Finished animators are dropped too, so the list does not grow from one question to the
        // next.
        choiceAnimators.clear()
        scorePlusTextView.clearAnimation()
        scorePlusTextView.visibility = View.INVISIBLE
        lessonButton.clearAnimation()
        lessonButton.visibility = View.INVISIBLE
        nextButton.clearAnimation()
        nextButton.visibility = View.INVISIBLE
    }

    override fun showQuestionEnd() {
        nextButton.visibility = View.VISIBLE
        AnimationHelper.animateAppear(nextButton, 0.0f, 0.0f, 300L)
    }

    override fun showBonus(bonus: Int) {
        // The raised elevation keeps the bonus text drawn above sibling views that have a lower
        // elevation.
        scorePlusTextView.elevation = 20f
        scorePlusTextView.text = getString(R.string.score_plus, bonus)
        context?.let {
            // A bonus of zero or less uses the wrong-answer colour. For example, a bonus of 10
            // fills score_plus with 10 and uses lesson_right.
            val id = if (bonus > 0) {
                R.color.lesson_right
            } else {
                R.color.Lesson_wrong
            }
            scorePlusTextView.setTextColor(ContextCompat.getColor(it, id))
        }

        scorePlusTextView.visibility = View.VISIBLE
        AnimationHelper.animateAppear(scorePlusTextView, 5f, 5f, 300)
    }

    override fun showLesson() {
        val lesson = themeLevelQuizViewModel.getLesson()
        context?.let {
            // A null lesson gives an error alert. Otherwise first and second are passed as title
            // and body to the HTML alert.
            if (lesson == null) {
                AppUtils.showAlert(it, getString(R.string.lesson),
                    getString(R.string.themes_error_getting_question_lesson))
            } else {
                AppUtils.showHtmlAlert(it, lesson.first, lesson.second)
            }
        }
    }

    override fun showResults() {
        val view = View.inflate(context, R.layout.dialog_theme_level_score, null)

        val theme = themeLevelQuizViewModel.theme
        val themeTextView = view.findViewById<TextView>(R.id.theme_text_view)
        themeTextView.setTextColor(Color.WHITE)
        themeTextView.text = theme.name
        themeTextView.setBackgroundColor(theme.color)

        val level = themeLevelQuizViewModel.level
        val levelTextView = view.findViewById<TextView>(R.id.level_text_view)
        levelTextView.setTextColor(Color.WHITE)
        levelTextView.text = level.name
        levelTextView.setBackgroundColor(level.color)

        val star1 = view.findViewById<ImageView>(R.id.star_1_image_view)
        val star2 = view.findViewById<ImageView>(R.id.star_2_image_view)
        val star3 = view.findViewById<ImageView>(R.id.star_3_image_view)
        val score = themeLevelQuizViewModel.score
        val scoreTextView = view.findViewById<TextView>(R.id.score_text_view)
        // With a score of 85, only the first star gets the filled drawable, every star is tinted
        // themes_star and the text reads "85/100". With a score of 100, all three stars are
        // filled, tinted themes_star_finished and labelled with the finished string. Stars whose
        // threshold is not reached keep the drawable from the layout.
        context?.let {
            if (score >= 80) star1.setImageDrawable(ContextCompat.getDrawable(it,
                R.drawable.ic_star_black_24dp))
            if (score >= 90) star2.setImageDrawable(
                ContextCompat.getDrawable(it, R.drawable.ic_star_black_24dp))
            if (score == 100) star3.setImageDrawable(
                ContextCompat.getDrawable(it, R.drawable.ic_star_black_24dp))
            val text: String = if (score == 100) {
                star1.setColorFilter(ContextCompat.getColor(it, R.color.themes_star_finished))
                star2.setColorFilter(ContextCompat.getColor(it, R.color.themes_star_finished))
                star3.setColorFilter(ContextCompat.getColor(it, R.color.themes_star_finished))
                getString(R.string.finished)
            } else {
                star1.setColorFilter(ContextCompat.getColor(it, R.color.themes_star))
                star2.setColorFilter(ContextCompat.getColor(it, R.color.themes_star))
                star3.setColorFilter(ContextCompat.getColor(it, R.color.themes_star))
                String.format(Locale.getDefault(), "%d/%d",
                    score,
                    100)
            }
            scoreTextView.text = text
        }

        AlertDialog.Builder(context)
            .setTitle(getString(R.string.score))
            .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .setView(view)
            .show()
    }

    override fun showQuestionReady() {
        val dialogView = View.inflate(context, R.layout.dialog_delay, null)
        val dialogText = dialogView.findViewById<TextView>(R.id.dialog_text)

        // For example, question index 3 gives the question_num string followed by " 3".
        val text = String.format(Locale.getDefault(), "%s %d", getString(R.string.question_num),
            themeLevelQuizViewModel.questionIndex)
        dialogText.text = text

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()
        // The transparent window background leaves only the dialog_delay layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The user cannot dismiss the dialog before the delayed load runs.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // Show the question number briefly, then load the question
        Handler().postDelayed({
            dialog.dismiss()
            // Once the screen is left, no question is loaded into it
            if (view == null) return@postDelayed
            // A false result means no question could be loaded, so the user gets an error alert
            // instead of a new question.
            if (!themeLevelQuizViewModel.loadNextQuestion()) {
                context?.let {
                    AppUtils.showAlert(
                        it, getString(R.string.themes),
                        getString(R.string.themes_error_getting_questions)
                    )
                }
            }
        }, 1500)
    }

    override fun showQuestionStart() {
        context?.let {
            (it as MainActivity).setActionBarTitle(getString(R.string.question_num) + " " +
                    themeLevelQuizViewModel.questionIndex)
        }
    }

    override fun showQuizFinished() {
        context?.let {
            // Rewards are unlocked from the final theme, level and score; this needs the host to
            // be a MainActivity.
            ProgressManager.INSTANCE.unlockRewards((it as MainActivity),
                themeLevelQuizViewModel.theme,
                themeLevelQuizViewModel.level,
                themeLevelQuizViewModel.score)
        }
    }

    override fun closeQuiz() {
        // Leaves the quiz directly, with none of the confirmation that handleBack asks for.
        view?.let { Navigation.findNavController(it)?.navigateUp() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        FileLogger.instance.debug(javaClass.name)

        // These are the defaults when no arguments were passed; they are null if the lists are
        // empty, and are handed to the factory as they are.
        var theme = QuizQuestions.companion.themes.firstOrNull()
        var level = QuizQuestions.companion.levels.firstOrNull()
        arguments?.let {
            val args = ThemeLevelQuizArgs.fromBundle(it)
            theme = args.theme
            level = args.level
        }

        val application = context?.applicationContext as Application
        themeLevelQuizViewModel = ViewModelProvider(this,
            ViewModelFactory(application, this, theme, level))[ThemesQuizViewModel::class.java]
        // This runs on every view creation, including a return from the back stack, where
        // ViewModelProvider hands back the view model that already exists for this fragment.
        themeLevelQuizViewModel.startQuiz()
        val binding = DataBindingUtil.inflate<QuizContentBinding>(inflater, R.layout.fragment_theme_level_quiz, container, false)
        binding.setViewModel(themeLevelQuizViewModel)
        // The action bar title shows the current question number as soon as the view is built.
        showQuestionStart()
        // Makes the fragment take part in the activity's options menu callbacks.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insertion order defines the choice index used by getOrNull: choice 0 is the first
        // button, choice 3 the fourth. A view made again after the back stack replaces the
        // buttons of the old one.
        choiceButtons.clear()
        choiceButtons.add(view.findViewById(R.id.choice_1_button))
        choiceButtons.add(view.findViewById(R.id.choice_2_button))
        choiceButtons.add(view.findViewById(R.id.choice_3_button))
        choiceButtons.add(view.findViewById(R.id.choice_4_button))
        scorePlusTextView = view.findViewById(R.id.score_plus_text_view)
        lessonButton = view.findViewById(R.id.lesson_button)
        nextButton = view.findViewById(R.id.next_button)

        // This is called only after the fields above are set, because the delayed load leads to
        // listener calls that use them.
        showQuestionReady()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Back is always reported as handled, whether or not the user goes on to confirm. Navigation
     * only happens from the Exit button, and Cancel just closes the dialog.
     */
    override fun handleBack(): Boolean {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.quiz_confirm_exit))
            .setPositiveButton(getString(R.string.exit)) { _, _ ->
                view?.let { Navigation.findNavController(it)?.navigateUp() }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
        return true
    }
}
