/*
 * Exercises the multiplayer flow on a paused main looper. The free setup screen is checked first:
 * premium choices raise a blocked dialog and keep their values, a duplicate player name stops the
 * start, and all themes and levels must be selected. Other tests build a game directly through the
 * activity-scoped view model and open the scoreboard. They then play each question turn by turn,
 * advancing the clock through the theme display, the name display and the answer timer. Scores
 * depend on the time left. Backing out of a question cancels the game without letting the
 * abandoned timers fire.
 */
package com.talvovik.topislamicquiz.ui.multiplayer

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.core.GlobalPrefs
import app.error.AppUtils
import app.quiz.Category
import app.quiz.Difficulty
import com.talvovik.topislamicquiz.FitrahQuizApp
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R
import factory.ViewModelFactory
import multiplayer.MultiplayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Multiplayer: the setup screen, the scoreboard between questions, and the players' turns. */
@RunWith(RobolectricTestRunner::class)
class MultiplayerTest {
    /**
     * The application is needed for preferences, string lookups and the view model factory.
     */
    private val app = ApplicationProvider.getApplicationContext<FitrahQuizApp>()
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        // The flag is written before initialize() and the activity launch, so both run with it
        // already set.
        GlobalPrefs.instance.putBoolean(app, "FIRST_RUN", false)
        app.initialize()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Half a second of clock time lets the start-up work posted to the main looper run before
        // the nav controller is looked up.
        idle(500)
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs what background work posts to the main thread until [done]; the clock stands still. */
    private fun waitFor(done: () -> Boolean) {
        // Gives real background threads up to 30 s of wall time. The assertion fails the test
        // instead of looping forever, and the sleep leaves those threads room to post.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The shown screen is taken to be the nav host's first child fragment. The !! throws if the
     * host is missing.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments[0]

    private fun <T : View> view(id: Int): T = screen().requireView().findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Counts shown dialogs before and after the action, so a stale dialog still reported as latest
     * cannot pass. Exactly one new dialog is required.
     */
    private fun newAlert(action: () -> Unit): AlertDialog {
        val shown = ShadowDialog.getShownDialogs().size
        action()
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * A blocked action is recognised by the dialog title alone. Dismissing it keeps it from being
     * mistaken for the next dialog.
     */
    private fun assertBlocked(action: () -> Unit) {
        val dialog = newAlert(action)
        assertEquals(app.getString(R.string.feature_blocked_title), shadowOf(dialog).title)
        dialog.dismiss()
    }

    /**
     * Each child of the players layout is one player's row: the colour button at index 0 and the
     * name field at index 1.
     */
    private fun playerRows() = view<LinearLayout>(R.id.players_layout).let { layout ->
        (0 until layout.childCount).map { layout.getChildAt(it) as LinearLayout }
    }

    /** The scoreboard's rows as "rank name score". */
    private fun scoreboard() = view<TableLayout>(R.id.table_layout_players).let { table ->
        (0 until table.childCount).map { row ->
            (table.getChildAt(row) as TableRow).let { r -> (0..2).joinToString(" ") { (r.getChildAt(it) as TextView).text } }
        }
    }

    @Test
    fun premiumOptionsStayClosedWhileUnpaid() {
        nav.navigate(R.id.multiplayerSettingsFragment)
        idle(500)
        val players = view<SeekBar>(R.id.nb_players_seek_bar)
        // Setting progress from code still fires the listener. The refusal puts it back to 0,
        // which reads as two players with two rows.
        assertBlocked { players.progress = 3 }
        assertEquals(0, players.progress)
        assertEquals("2", text(R.id.nb_players_text_view))
        assertEquals(2, playerRows().size)
        val questions = view<SeekBar>(R.id.nb_questions_seek_bar)
        // Moving the question count to progress 0 is refused, so the label keeps its 10.
        assertBlocked { questions.progress = 0 }
        assertEquals("10", text(R.id.nb_questions_text_view))
        val duration = view<SeekBar>(R.id.duration_questions_seek_bar)
        assertBlocked { duration.progress = 20 }
        assertEquals("20", text(R.id.duration_questions_text_view))

        // Each player starts with a colour of their own: in the dialog it is green, the other
        // player's red, the free ones black, three to a row.
        val colorButton = playerRows()[0].getChildAt(0)
        // The colour is read from the button's drawable, so it can be compared after the refused
        // change.
        val own = (colorButton.background as ColorGradientDrawable).color
        assertTrue(own != (playerRows()[1].getChildAt(0).background as ColorGradientDrawable).color)
        colorButton.performClick()
        val table = ShadowDialog.getLatestDialog().findViewById<TableLayout>(R.id.table_buttons)
        val rows = (0 until table.childCount).map { table.getChildAt(it) as TableRow }
        // Eight colour buttons are laid out three to a row, giving rows of 3, 3 and 2.
        assertEquals(listOf(3, 3, 2), rows.map { it.childCount })
        val buttons = rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
        val strokes = buttons.map { (it.background as ColorGradientDrawable).strokeColor }
        // Counting strokes by colour gives 1 green, 1 red and 6 black, which accounts for all
        // eight buttons.
        assertEquals(listOf(1, 1, 6), listOf(Color.GREEN, Color.RED, Color.BLACK).map { c -> strokes.count { it == c } })
        // changing it is premium too
        assertBlocked { buttons[strokes.indexOf(Color.BLACK)].performClick() }
        assertEquals(own, (colorButton.background as ColorGradientDrawable).color)
    }

    @Test
    fun setupRefusesTheSameNameTwiceThenStartsTheGame() {
        nav.navigate(R.id.multiplayerSettingsFragment)
        idle(500)
        val names = playerRows().map { it.getChildAt(1) as EditText }
        // Copies the first player's name into the second field to provoke the duplicate check.
        names[1].setText(names[0].text)
        val refused = newAlert { view<Button>(R.id.start_button).performClick() }
        assertEquals(app.getString(R.string.error_same_players_name), shadowOf(refused).message)
        // The refusal keeps navigation on the setup screen.
        assertEquals(R.id.multiplayerSettingsFragment, nav.currentDestination!!.id)

        names[1].setText("Maryam")
        // Every theme and every level is selected before the second start.
        view<ImageView>(R.id.themes_select_all_image_view).performClick()
        view<ImageView>(R.id.levels_select_all_image_view).performClick()
        view<Button>(R.id.start_button).performClick()
        // Starting runs background work, so the test waits in wall time for the destination
        // instead of advancing the clock.
        waitFor { nav.currentDestination!!.id == R.id.multiplayerFragment }
        idle(100)
        assertEquals("Question 1/10", text(R.id.questions_num_text_view))
        // Both players start at 0. The unchanged first name shows as "Player 1".
        assertEquals(listOf("1 Maryam 0", "2 Player 1 0"), scoreboard())
    }

    /** Sets up the game the way the setup screen does, beyond its free settings, and opens the scoreboard. */
    private fun startGame(questions: Int, vararg names: String): MultiplayerViewModel {
        // Scoped to the activity with the app's factory. The game built here is the object whose
        // canceled and finished flags are checked later.
        val game = ViewModelProvider(activity, ViewModelFactory(app)).get(MultiplayerViewModel::class.java)
        game.init()
        game.setNbQuestions(questions)
        val colors = AppUtils.getPlayerColors(app)
        val backgrounds = AppUtils.getPlayerBackgroundColors(app)
        // The i-th name gets the i-th colour and background colour.
        names.forEachIndexed { i, name -> game.addPlayer(name, colors[i], backgrounds[i]) }
        game.addTheme(Category.CREED)
        game.addLevel(Difficulty.EASY)
        game.addLevel(Difficulty.MEDIUM)
        // A 20 s answer time sets the scales used in the scoring comments below.
        game.setDuration(20)
        game.setLessonsEnabled(true)
        var ready = false
        game.startGame(activity, object : MultiplayerViewModel.StartCallback {
            override fun onReady() {
                ready = true
            }
        })
        // onReady must be called before startGame returns, or ready stays false and this assertion
        // fails.
        assertTrue(ready)
        // The scoreboard is opened only after the game reports ready.
        nav.navigate(R.id.multiplayerFragment)
        idle(500)
        return game
    }

    private fun choices() = listOf(R.id.choice_1_button, R.id.choice_2_button, R.id.choice_3_button, R.id.choice_4_button)
        .map { view<Button>(it) }

    /**
     * Waits for a clickable choice with text whose membership in the correct answers matches
     * right. This also covers choices that are still being revealed, since they are skipped until
     * both conditions hold.
     */
    private fun tap(game: MultiplayerViewModel, right: Boolean) {
        var choice: Button? = null
        waitFor {
            choice = choices().firstOrNull {
                it.isClickable && it.text.isNotEmpty() && game.question!!.correctAnswers.contains(it.text.toString()) == right
            }
            choice != null
        }
        choice!!.performClick()
    }

    /** Waits until every choice is shown and the answer timer runs. */
    private fun revealed() = waitFor {
        // Reads the fragment's private questionTask field by reflection. The lookup breaks if that
        // field is renamed or its type changes.
        val task = QuizMultiplayerQuestionFragment::class.java.getDeclaredField("questionTask")
            .apply { isAccessible = true }.get(screen()) as AsyncTask<*, *, *>
        task.status == AsyncTask.Status.FINISHED
    }

    /** Starts the next question from the scoreboard and plays each player's turn in order. */
    private fun playQuestion(game: MultiplayerViewModel, vararg turns: Pair<String, () -> Unit>) {
        // The scoreboard's start button opens the next question.
        view<Button>(R.id.start_button).performClick()
        idle(3100)                                  // the theme and level
        for ((name, turn) in turns) {
            // Turns must be given in the order the game calls the players, or this name check
            // fails.
            assertEquals(name, text(R.id.player_name_text_view))
            idle(2100)                              // the player's name
            turn()
            // Every turn, whether right, wrong or timed out, must end with the next button shown.
            // Its click hands over to the next player or, after the last, returns to the
            // scoreboard.
            assertEquals(View.VISIBLE, view<Button>(R.id.next_button).visibility)
            view<Button>(R.id.next_button).performClick()
        }
        idle(500)
    }

    @Test
    fun threePlayersAnswerTwoQuestionsInTurnScoredByTimeLeft() {
        val game = startGame(2, "Ali", "Maryam", "Omar")
        assertEquals("Question 1/2", text(R.id.questions_num_text_view))
        playQuestion(game,
            "Ali" to { revealed(); idle(8500); tap(game, true) },     // 12 s of 20 left: 5 + 12 * 5 / 20
            "Maryam" to { tap(game, false) },                         // wrong: 0
            "Omar" to {                                               // timeout: 0
                // Twenty and a half seconds after the reveal, the 20 s limit has passed, which
                // scores Omar's timeout as 0.
                revealed(); idle(20_500)
                assertEquals(app.getString(R.string.time_elapsed), text(R.id.timer_text_view))
            })
        assertEquals("Question 2/2", text(R.id.questions_num_text_view))
        // Ali has 8, while Maryam and Omar are tied at 0 and still ranked 2 and 3.
        assertEquals(listOf("1 Ali 8", "2 Maryam 0", "3 Omar 0"), scoreboard())

        // Answering before the timer starts leaves all 20 s: 5 + 20 * 5 / 20 = 10.
        playQuestion(game,
            "Ali" to { tap(game, true) },                             // before the timer starts: 10
            "Maryam" to { tap(game, false) },
            "Omar" to { tap(game, true) })
        assertEquals(app.getString(R.string.game_finished), text(R.id.questions_num_text_view))
        // Ali has 8 + 10 = 18 and Omar 0 + 10 = 10, so Omar moves above Maryam.
        assertEquals(listOf("1 Ali 18", "2 Omar 10", "3 Maryam 0"), scoreboard())
        // After the last question the start button offers a new game.
        assertEquals(app.getString(R.string.new_game), text(R.id.start_button))
    }

    @Test
    fun leavingAQuestionCancelsTheGameAndStopsItsTimer() {
        val game = startGame(1, "Ali", "Maryam")
        view<Button>(R.id.start_button).performClick()
        // 5.2 s covers the 3 s theme and level and the 2 s name display, so the question is
        // reached.
        idle(5200)
        revealed()
        val confirm = newAlert { activity.onBackPressed() }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The cancellation notice appears within half a second of confirming.
        val canceled = newAlert { idle(500) }
        assertEquals(app.getString(R.string.game_canceled), shadowOf(canceled).message)
        // Had the question's timer kept running, these 30 s would have ended the turn. The scores
        // of 0 and the unchanged destination show that it did not.
        idle(30_000)                                // past the 20 s the question had
        assertEquals(R.id.multiplayerFragment, nav.currentDestination!!.id)
        assertTrue(game.isCanceled())
        assertFalse(game.isFinished())
        assertEquals(listOf("1 Ali 0", "2 Maryam 0"), scoreboard())
    }

    @Test
    fun leavingWhileTheThemeAndLevelShowSetsNoQuestionAfterwards() {
        val game = startGame(1, "Ali", "Maryam")
        view<Button>(R.id.start_button).performClick()
        idle(1000)
        // Back is confirmed after only 1 s, while the theme and level are still shown.
        newAlert { activity.onBackPressed() }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(5000)                                  // past the 3 s the theme and level had
        assertEquals(R.id.multiplayerFragment, nav.currentDestination!!.id)
        // The game is canceled and, 5 s later, still no question screen has opened.
        assertTrue(game.isCanceled())
    }
}
