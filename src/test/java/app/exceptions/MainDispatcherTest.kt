/*
 * Tests the app's main-thread coroutine dispatcher under Robolectric's paused main looper, where
 * nothing runs until the test idles the looper. The first test shows a launched coroutine starts
 * only on idle and runs on the main looper. It also shows the coroutine resumes after delay once
 * the clock moves forward a full second. The second creates a coroutine with createUnintercepted
 * and resumes it through interceptedOrSelf. It then checks that the block runs on the main looper
 * and hands its result to the completion.
 */
package app.exceptions

import android.os.Looper
import app.coroutine.createUnintercepted
import app.coroutine.interceptedOrSelf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@RunWith(RobolectricTestRunner::class)
class MainDispatcherTest {
    private val mainLooper = shadowOf(Looper.getMainLooper())

    @Test
    fun mainDispatcherRunsAndDelaysOnTheMainLooper() {
        val seen = mutableListOf<String>()
        // launch only queues the start on the dispatcher, which is why the list is still empty
        // below.
        CoroutineScope(MainHandler.mainDispatcher!!).launch {
            seen += "start " + (Looper.myLooper() == Looper.getMainLooper())
            delay(1000)
            seen += "after delay"
        }
        assertEquals(emptyList<String>(), seen)
        mainLooper.idle()
        assertEquals(listOf("start true"), seen)
        // idleFor moves the looper clock forward, firing the delayed resume without real waiting.
        mainLooper.idleFor(1, TimeUnit.SECONDS)
        assertEquals(listOf("start true", "after delay"), seen)
    }

    @Test
    fun createdCoroutineRunsItsBlockOnTheMainLooper() {
        var result: Result<Int>? = null
        var onMain = false
        val block: suspend String.() -> Int = { onMain = Looper.myLooper() == Looper.getMainLooper(); length }
        val coroutine = block.createUnintercepted("abc", Continuation(MainHandler.mainDispatcher!!) { result = it })
        // not started until resumed; the intercepted continuation runs it through the dispatcher
        coroutine.interceptedOrSelf().resume(Unit)
        assertEquals(null, result)
        mainLooper.idle()
        // The block's receiver is "abc", so its result is the length 3.
        assertEquals(Result.success(3), result)
        assertEquals(true, onMain)
    }
}
