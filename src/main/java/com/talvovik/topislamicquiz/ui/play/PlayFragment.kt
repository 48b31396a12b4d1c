/*
 * Runs one quiz session on screen: it builds a play view model, passing itself as the listener the
 * model calls to show choices, results, scores, level changes and errors. onCreateView creates the
 * model and starts the session, then onViewCreated gathers the four choice buttons and the score,
 * lesson and next views before the first question is loaded, because the callbacks use these
 * views. Per question, choices are faded in and colour animators are stored, the answer result and
 * score change are shown, the next button appears at the end, and resetView clears it all. Back
 * presses ask for confirmation, report the score and navigate up.
 */
package com.talvovik.topislamicquiz.ui.play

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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.core.AnimationHelper
import app.core.FileLogger
import app.databinding.FragmentPlayBinding
import app.error.AppUtils
import app.play.PlayViewModel
import factory.ViewModelFactory
import com.google.android.material.button.MaterialButton
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.models.Level
import kotlin.math.abs

/**
 * Implements the main question and response view
 */

class PlayFragment : Fragment(), PlayViewModel.ViewListener, AppUtils.BackHandler {

    /** Private variables */
    private lateinit var playViewModel:  PlayViewModel
    /**
     * Indexed 0 to 3 in the order choice_1 to choice_4, and choice indexes from the view model
     * select from it; until onViewCreated fills it, lookups find nothing.
     */
    private val choiceButtons           =arrayListOf<MaterialButton>()
    /**
     * Filled by animateChoice and emptied by resetView, which cancels any that are still running.
     */
    private val choiceAnimators         = arrayListOf<ValueAnimator>()
    /**
     * These three views are assigned in onViewCreated, so any callback that uses them before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var addScoreTextView: TextView
    private lateinit var lessonButton: MaterialButton
    private lateinit var nextButton:    MaterialButton


    override fun showScoreChange(timeBonus: Int, streakBonus: Int) {
        // A higher elevation draws the text over sibling views of lower elevation in the same
        // parent.
        addScoreTextView.elevation = 20f
        // A negative timeBonus shows the absolute sum, so timeBonus = -5 with streakBonus = 2 shows
        // 3. The bonus text is used only when streakBonus is above zero.
        addScoreTextView.text=
            if (timeBonus >= 0)         if (streakBonus>0) getString(R.string.score_bonus_plus,timeBonus,streakBonus) else getString(R.string.score_plus,timeBonus)
            else                        getString(R.string.score_minus,abs(timeBonus+streakBonus))
        // With no context, the fragment is detached and the text keeps its previous colour.
        context?.let {
            addScoreTextView.setTextColor(ContextCompat.getColor(it,
                if (timeBonus > 0)  R.color.lesson_right else R.color.Lesson_wrong))
        }
        addScoreTextView.visibility=View.VISIBLE
        AnimationHelper.animatePulse(addScoreTextView, 5f, 5f, 300L)
    }

    /**
     * Always returns true, so the back press is taken here and only the dialog's exit button
     * leaves; the score is reported before navigating up.
     */
    override fun handleBack(): Boolean {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.quiz_confirm_exit))
            .setPositiveButton(getString(R.string.exit)) {_,_ ->
                playViewModel.reportScore()
                view?.let {
                    val navController = Navigation.findNavController(it)
                    navController?.navigateUp()
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
        return true
    }

    /**
     * Shows the level name in the level's colour in a dialog that cannot be cancelled by the user
     * and closes itself after 2000 ms.
     */
    override fun showLevel(level: Level) {
        val dialogView = View.inflate(context, R.layout.dialog_delay, null)
        val text = dialogView.findViewById<TextView>(R.id.dialog_text)
        text.text=level.name
        text.setTextColor(level.color)
        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        // A transparent window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one.
        Handler().postDelayed({
            dialog.dismiss()
        }, 2000)

    }

    /**
     * Runs on the UI thread because the caller's thread is not fixed; the context is cast to
     * AppCompatActivity, and a choice index outside 0 to 3 does nothing.
     */
    override fun showChoice(index: Int, duration: Int, listener: AnimationHelper.AnimationListener?) {
        context?.let { ctx ->
            (ctx as AppCompatActivity).runOnUiThread {
                val choiceButton = choiceButtons.getOrNull(index)
                choiceButton?.let { //to make it safe if null
                    AnimationHelper.fadeButton(it, 0f,1f,duration,listener)
                }
            }
        }
    }


    override fun signalWrongAnswer() {
        context?.let { ctx ->
            AppUtils.vibrate(ctx)
        }
    }


    /**
     * The lesson button gets the right or wrong colour and flashes only when the view model
     * reports the answer as ready; otherwise nothing changes.
     */
    override fun showAnswerResult(answeredCorrectly: Boolean) {
        if (playViewModel.isAnswerReady() ) {
            context?.let {
                lessonButton.backgroundTintList = ContextCompat.getColorStateList(it,
                    if (answeredCorrectly) R.color.lesson_right else R.color.Lesson_wrong)
            }
            lessonButton.visibility=View.VISIBLE
            context?.let {
                AnimationHelper.flashButton(it, lessonButton, 0.2, 20.0)
            }
        }
    }

    /**
     * Each animator is kept in choiceAnimators so that resetView can cancel it before the next
     * question.
     */
    override fun animateChoice(index: Int, startColor: Int, endColor: Int, duration: Int) {
        context?.let { ctx ->
            (ctx as AppCompatActivity).runOnUiThread {
                val choiceButton = choiceButtons.getOrNull(index)

                choiceButton?.let {
                    val anim = AnimationHelper.createChoiceAnimator(it,
                        startColor, endColor, duration)
                    choiceAnimators.add(anim)
                }
            }
        }
    }

    /**
     * A null lesson shows an error alert; otherwise its first and second parts go to the HTML
     * alert.
     */
    override fun showLesson() {
        val lesson = playViewModel.currentLesson

        context?.let { ctx ->
            if (lesson == null)
                AppUtils.showAlert(ctx,
                    getString(R.string.lesson),
                    getString(R.string.themes_error_getting_question_lesson))
            else
                AppUtils.showHtmlAlert(ctx, lesson.first, lesson.second)
        }
    }

    /**
     * The views are hidden with INVISIBLE, not GONE, so the layout keeps their space; the animator
     * list is cleared even for animators that had already finished.
     */
    override fun resetView() {
        for (button in choiceButtons) {
            context?.let { ctx ->
                button.setBackgroundColor(ContextCompat.getColor(ctx
                    , R.color.quiz_choice_default_background))
            }
        }

        for (anim in choiceAnimators) {
            if (anim.isRunning) {
                FileLogger.instance.debug("Cancel choice button animation")
                anim.cancel()
            }
        }
        choiceAnimators.clear()

        addScoreTextView.clearAnimation()
        addScoreTextView.visibility=View.INVISIBLE
        lessonButton.clearAnimation()
        lessonButton.visibility=View.INVISIBLE
        nextButton.clearAnimation()
        nextButton.visibility=View.INVISIBLE
    }

    /**
     * Pulses the next button once the question is over, after resetView hid it.
     */
    override fun showQuestionEnd() {
        nextButton.visibility=View.VISIBLE
        AnimationHelper.animatePulse(nextButton, 0f, 0f, 300L)
    }

    override fun showError(title: String, message: String) {
        context?.let { AppUtils.showAlert(it, title, message) }
    }

    override fun onCreateView(
        inflater:           LayoutInflater,
        container:          ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(javaClass.name)
        // The factory receives the application context and this fragment as listener, and
        // startSession runs every time the view is created, including when it returns from the
        // back stack.
        playViewModel= ViewModelProvider(this, ViewModelFactory(context?.applicationContext as Application, this))
            .get(PlayViewModel::class.java)
        playViewModel.startSession()
        val binding= DataBindingUtil.inflate<FragmentPlayBinding>(inflater,
            R.layout.fragment_play, container, false )
        // The layout reads its data from the view model through this binding.
        binding.setViewModel(playViewModel)

        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //associates the buttons
        with(choiceButtons) {
            // A view made again after the back stack replaces the buttons of the old one
            clear()
            add(view.findViewById(R.id.choice_1_button))
            add(view.findViewById(R.id.choice_2_button))
            add(view.findViewById(R.id.choice_3_button))
            add(view.findViewById(R.id.choice_4_button))
        }

        addScoreTextView=view.findViewById(R.id.add_score_text_view)
        lessonButton=view.findViewById(R.id.lesson_button)
        nextButton=view.findViewById(R.id.next_button)


        // Comes after every view lookup above, since loading a question triggers callbacks that
        // use those views.
        playViewModel.loadQuestion()     //initial load

    }


}
