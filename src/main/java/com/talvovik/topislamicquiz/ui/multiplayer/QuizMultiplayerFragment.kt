/*
 * Shows the multiplayer scoreboard between rounds: a progress label, a table of players with their
 * scores, and a button that either starts the next round or leaves once the game has ended. The
 * MultiplayerViewModel is owned by the hosting activity, so round and score state outlive this
 * fragment and are read fresh whenever its view is built. onCreateView must run first because it
 * sets the view model that every other method uses. onViewCreated then sets the label and table
 * fields that the share item reads. Back presses during a running game go through a confirmation
 * dialog.
 */
package com.talvovik.topislamicquiz.ui.multiplayer

import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.core.FileLogger
import app.error.AppException
import app.error.AppUtils
import multiplayer.MultiplayerViewModel
import multiplayer.QuizMultiplayerNavigation
import factory.ViewModelFactory
import com.talvovik.topislamicquiz.R
import java.util.Locale

class QuizMultiplayerFragment : Fragment(), AppUtils.BackHandler {

    // View
    private lateinit var questionNumTextView: TextView
    /**
     * Rows are only appended, never removed. This works because each onViewCreated gets the table
     * from a newly inflated view.
     */
    private lateinit var playersTableLayout: TableLayout

    // ViewModel
    private lateinit var multiplayerViewModel: MultiplayerViewModel

    /**
     * Starts the next round in the view model, then follows the start-game navigation action from
     * this fragment's view.
     */
    private fun startGame() {
        FileLogger.instance.debug("Start button clicked")
        try {
            multiplayerViewModel.startRound()
        } catch (e: AppException) {
            // A failed start leaves the user on this screen; navigation only happens after
            // startRound() returns normally.
            return
        }

        // view is null after onDestroyView. In that case the round has already been started, but
        // no navigation happens.
        view?.run {
            val controller = Navigation.findNavController(this)
            controller.navigate(QuizMultiplayerNavigation.actionStartGame())
        }
    }

    /**
     * Adds one row per player, in the order players() returns. The rank is the list position plus
     * one, not a value computed from scores. Any cell whose player's score equals topScore() is
     * bold. Example: scores 5, 5, 3 with topScore 5 give ranks 1, 2, 3, and the first two rows are
     * bold.
     */
    private fun populatePlayersTable() {

        val players = multiplayerViewModel.players()
        val topScore = multiplayerViewModel.topScore()

        // Loop through all players
        for ((rank, player) in players.withIndex()) {

            // Create a new table row
            val rowLayoutParams = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT)
            val row = TableRow(context)

            row.layoutParams = rowLayoutParams
            row.setPadding(10, 10, 10, 10)
            row.setBackgroundColor(player.backgroundColor)

            // Create text view
            val textLayoutParams = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT)
            val txtRank = TextView(context)
            txtRank.layoutParams = textLayoutParams
            txtRank.gravity = Gravity.CENTER_HORIZONTAL
            txtRank.text = (rank + 1).toString()
            txtRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.toFloat())
            if (player.score == topScore) {
                txtRank.typeface = Typeface.DEFAULT_BOLD
            }
            row.addView(txtRank)

            // Create text view layout params with weight
            val textLayoutParamsWeight = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT,
                1f)

            // The name and score cells both have weight 1. They split the width left after the
            // rank cell evenly.
            val txtName = TextView(context)
            txtName.layoutParams = textLayoutParamsWeight
            txtName.gravity = Gravity.CENTER_HORIZONTAL
            txtName.text = player.name
            txtName.setTextColor(player.color)
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.toFloat())
            if (player.score == topScore) {
                txtName.typeface = Typeface.DEFAULT_BOLD
            }
            row.addView(txtName)

            val txtScore = TextView(context)
            txtScore.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT,
                1f)
            txtScore.gravity = Gravity.CENTER_HORIZONTAL
            txtScore.text = player.score.toString()
            txtScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.toFloat())
            if (player.score == topScore) {
                txtScore.typeface = Typeface.DEFAULT_BOLD
            }
            row.addView(txtScore)

            playersTableLayout.addView(row)
        }
    }

    /**
     * While the game is neither finished nor canceled, shows the exit dialog and returns true.
     * Only the dialog's exit button pops the back stack; cancel just closes it. Returns false when
     * the game has ended or there is no context.
     */
    override fun handleBack(): Boolean {
        return context?.run {
            if (!multiplayerViewModel.isFinished() &&
                !multiplayerViewModel.isCanceled()) {
                // Ask to confirm exit
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.quiz_confirm_exit))
                    .setPositiveButton(
                        getString(R.string.exit)
                    ) { _, _ ->
                        view?.run {
                            val controller = Navigation.findNavController(this)
                            controller.popBackStack()
                        }
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
                true
            } else {
                false
            }
        } ?: false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.quiz_multiplayer, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        FileLogger.instance.debug(javaClass.name)

        val application = context?.applicationContext as Application

        // Note: activity, not this!
        val factory = ViewModelFactory(application)
        // Using the activity as owner lets other fragments of that activity that ask the same way
        // get this same instance, with its players and round state.
        multiplayerViewModel = ViewModelProvider(context as AppCompatActivity, factory)
            .get(MultiplayerViewModel::class.java)

        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_multiplayer, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds a plain-text message and passes it to AppUtils.shareText. For two players it looks
     * like the app name, the progress label, "1. <name>: 7", "2. <name>: 4", then the share text
     * with the package name, one per line.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.share_menu_item -> {

                // Create share Intent
                val subject = getString(R.string.share)
                val players = multiplayerViewModel.players()

                // Add scores
                var message = getString(R.string.app_name) + '\n'
                // Copies the label as displayed, so the shared text carries either the finished
                // message or the round progress. It relies on onViewCreated having set this field.
                message += questionNumTextView.text.toString() + '\n'

                for ((rank, player) in players.withIndex()) {
                    message += (rank + 1).toString() + ". " + player.name + ": " + player.score.toString() + '\n'
                }

                message += getString(R.string.share_app_text, context?.packageName)

                context?.run {
                    AppUtils.shareText(this as AppCompatActivity, subject, message)
                }

                return true
            }
            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        questionNumTextView = view.findViewById(R.id.questions_num_text_view)

        // With nextRoundNumber 3 and totalQuestions 10, this gives the question_num string
        // followed by " 3/10". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        val progressText = if (multiplayerViewModel.isFinished()) {
            getString(R.string.game_finished)
        } else {
            String.format(Locale.ENGLISH,
                "%s %d/%d",
                getString(R.string.question_num),
                multiplayerViewModel.nextRoundNumber(),
                multiplayerViewModel.totalQuestions())
        }

        questionNumTextView.text = progressText

        // Populate players' table
        playersTableLayout = view.findViewById(R.id.table_layout_players)

        populatePlayersTable()

        // Initialize start button
        val startButton = view.findViewById<Button>(R.id.start_button)

        // A finished or canceled game cannot start a new round from here. The button is relabelled
        // and just pops back to the previous screen.
        if (multiplayerViewModel.isFinished() ||
            multiplayerViewModel.isCanceled()) {
            startButton.text = getString(R.string.new_game)
            startButton.setOnClickListener {
                val controller = Navigation.findNavController(view)
                controller.popBackStack()
            }
        } else {
            startButton.setOnClickListener { startGame() }
        }

        // Show message if game was canceled
        if (multiplayerViewModel.isCanceled()) {
            context?.run {
                val title = getString(R.string.title_fragment_quiz_multiplayer)
                val message = getString(R.string.game_canceled)

                AppUtils.showAlert(this, title, message)
            }
        }
    }

}
