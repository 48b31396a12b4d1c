package com.talvovik.topislamicquiz.ui.play

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.core.ProgressManager
import app.play.PlayViewModel
import app.quiz.Difficulty
import app.quiz.Question
import app.quiz.QuestionProb
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.talvovik.topislamicquiz.FitrahQuizApp
import com.talvovik.topislamicquiz.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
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
import quiz.QuestionPicker
import quiz.QuizQuestions
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<FitrahQuizApp>()
    private lateinit var fragment: PlayFragment
    private lateinit var viewModel: PlayViewModel

    @Before
    fun setUp() {
        app.initialize()
        // The reveal's background thread runs in line, so its four choices and the answer timer's
        // start are all posted to the main looper when the reading delay ends.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.setIoSchedulerHandler(null)
    }

    private fun start(score: Int) {
        ProgressManager.INSTANCE.setScore(app, score)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = PlayFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        viewModel = ViewModelProvider(fragment).get(PlayViewModel::class.java)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun view(id: Int): View = fragment.requireView().findViewById(id)

    private val choiceIds = listOf(R.id.choice_1_button, R.id.choice_2_button, R.id.choice_3_button, R.id.choice_4_button)

    /**
     * Waits out the reading delay and the reveal; the answer timer then runs. (Idling also plays
     * the choices' fade-in, so a little of the answer time is gone, and the frames it draws can
     * leave the reading timer a tick or two short.)
     */
    private fun reveal(): Question {
        val question = viewModel.currentQuestion!!
        idle(50L * question.questionText.length)
        for (i in 0 until 10) if (choiceIds.any { view(it).visibility != View.VISIBLE }) idle(10)
        assertTrue(choiceIds.all { view(it).visibility == View.VISIBLE })
        return question
    }

    /** Lets the answer timer run until a fifth of the time limit is gone. */
    private fun waitAFifth() = idle(viewModel.timeLeft - viewModel.timeLimit * 4L / 5)

    private fun tap(correct: Boolean) =
        view(choiceIds[viewModel.choices.indexOfFirst { it.isCorrectAnswer == correct }]).performClick()

    private fun next() = view(R.id.next_button).performClick()

    private val score get() = ProgressManager.INSTANCE.getScore(app)

    private val addScoreText get() = (view(R.id.add_score_text_view) as TextView).text.toString()

    private fun weight(question: Question): Int {
        val picker = PlayViewModel::class.java.getDeclaredField("playQuestions")
            .apply { isAccessible = true }.get(viewModel) as QuestionPicker
        @Suppress("UNCHECKED_CAST")
        val pool = QuestionPicker::class.java.getDeclaredField("weightedQuestions")
            .apply { isAccessible = true }.get(picker) as List<QuestionProb>
        return pool.first { it.question.questionNumber == question.questionNumber }.prob
    }

    @Test
    fun rightAnswersScoreByTimeLeftAndStreak() {
        start(0)
        reveal()
        waitAFifth()
        tap(true)
        assertEquals(18, score)         // 10 + 10 * 4/5 of the time left
        assertEquals(app.getString(R.string.score_plus, 18), addScoreText)
        assertEquals(View.VISIBLE, view(R.id.next_button).visibility)

        next()
        val second = reveal()
        waitAFifth()
        tap(true)
        assertEquals(36, score)
        assertEquals(2, weight(second))  // a right answer lowers the weight from 3

        next()
        reveal()
        waitAFifth()
        tap(true)                        // third in a row: +10 streak bonus
        assertEquals(64, score)
        assertEquals(app.getString(R.string.score_bonus_plus, 18, 10), addScoreText)
    }

    @Test
    fun wrongAnswersAndTimeoutsCostPointsAndRaiseTheWeight() {
        val missed = ArrayList<Question>()
        val answers = ArrayList<String>()
        fun miss(question: Question) {
            missed.add(question)
            answers.add(viewModel.choices.first { it.isCorrectAnswer }.text)
        }
        start(2500)
        val first = reveal()
        miss(first)
        tap(false)
        assertEquals(2480, score)
        assertEquals(4, weight(first))
        assertEquals(app.getString(R.string.score_minus, 20), addScoreText)

        next()
        val second = reveal()
        miss(second)
        assertEquals(12_560, viewModel.timeLimit)   // 20 s - 15 s * 2480 / 5000
        idle(viewModel.timeLeft - 100L)
        assertEquals(2480, score)
        idle(200)
        assertEquals(2460, score)
        assertEquals(4, weight(second))
        assertEquals(View.VISIBLE, view(R.id.next_button).visibility)

        next()
        miss(reveal())
        tap(false)                       // third miss in a row: -10 more
        assertEquals(2430, score)
        assertEquals(app.getString(R.string.score_minus, 30), addScoreText)

        // the lessons of the missed answers are recorded for the lessons screen
        val lessons = missed.indices.mapNotNull { i -> missed[i].getLessonNumber(answers[i])?.let { missed[i].theme to it } }
        assertEquals(lessons.groupBy({ it.first }, { it.second }).mapValues { it.value.distinct().sorted() },
            ProgressManager.INSTANCE.getFailedLessons(app).filterValues { it.isNotEmpty() })
    }

    @Test
    fun crossingABandChangesTheLevelAndRaisesTheStarLevel() {
        // a theme bonus of 3 * 95 puts the next star level (10 * 23^2 = 5290) within one answer
        ProgressManager.INSTANCE.saveThemeScore(app, QuizQuestions.companion.getThemes()[0],
            QuizQuestions.companion.findLevel(Difficulty.MEDIUM), 95)
        val stars = ArrayList<Int>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                stars.add(intent.getIntExtra("EXTRA_STAR_LEVEL", 0))
            }
        }, IntentFilter("EVENT_INCREASE_STAR_LEVEL"))
        start(4999)
        assertEquals(5003, viewModel.timeLimit)   // the end of the band: about 5 s
        reveal()
        tap(true)
        idle(0)
        assertEquals(Difficulty.EASY, ProgressManager.INSTANCE.getCurrentLevel(app))
        assertEquals(listOf(23), stars)
        val levelDialog = ShadowDialog.getLatestDialog()
        val easy = QuizQuestions.companion.findLevel(Difficulty.EASY)
        assertEquals(easy.name, levelDialog.findViewById<TextView>(R.id.dialog_text).text.toString())
        idle(2000)
        assertFalse(levelDialog.isShowing)

        next()
        assertEquals(Difficulty.EASY, viewModel.currentQuestion!!.level.levelEnum)
        assertTrue(viewModel.timeLimit > 19_900) // a new band starts at about 20 s again
    }

    @Test
    fun aViewMadeAgainAnimatesItsOwnChoices() {
        start(0)
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        reveal()
        // the buttons that the reveal and the answer animate are the ones shown
        val animated = PlayFragment::class.java.getDeclaredField("choiceButtons").apply { isAccessible = true }.get(fragment)
        assertEquals(choiceIds.map { view(it) }, animated)
    }

    @Test
    fun exitAsksAndReportsTheScore() {
        val auth = FirebaseAuth.getInstance()
        auth.signIn("player@mail.example")
        app.initialize()
        idle(0)                                     // the account's document is made, score 0
        start(300)
        reveal()
        tap(true)
        Navigation.setViewNavController(fragment.requireView(), NavController(fragment.requireContext()))

        assertTrue(fragment.handleBack())           // what back and up ask: the fragment answers
        val users = FirebaseFirestore.getInstance().collection("users")
        val remote = { users.document(auth.currentUser!!.uid).get().result.data!!["playScore"] }
        assertEquals(0, remote())                   // nothing sent before the player leaves
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(0)
        assertEquals(score, remote())
        assertTrue(score > 300)
    }
}
