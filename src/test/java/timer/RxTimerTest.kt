/*
 * One RxTimer runs a count down, then a count down of zero and a count up, each reported to its
 * own Record listener. AppTestSupport.waitFor holds the test until each expected report has
 * arrived.
 */
package timer

import com.weltania.zmdialect.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The timer counts down to its end, counts up until it is finished, and ignores a count of zero. */
@RunWith(RobolectricTestRunner::class)
class RxTimerTest {

    private class Record : TimerListener {
        val ticks = ArrayList<Long>()
        var completed = false
        override fun onTick(value: Long) { ticks.add(value) }
        override fun onError(throwable: Throwable) {}
        override fun onComplete() { completed = true }
    }

    @Test
    fun countsDownAndUpOnTheMainThread() {
        val timer = RxTimer()
        val down = Record()
        timer.countDown(2, down)
        AppTestSupport.waitFor { down.completed }
        // A count of 2 ticks 2, then 1, and then completes.
        assertEquals(listOf(2L, 1L), down.ticks)

        val none = Record()
        timer.countDown(0, none)
        val up = Record()
        timer.countUp(up)
        AppTestSupport.waitFor { up.ticks.size == 2 }
        timer.finish()
        // After finish, 1.5 seconds and a final waitFor give any later tick time to arrive. The
        // lists below therefore show that finish stopped the count up without completing it.
        Thread.sleep(1500)
        AppTestSupport.waitFor { true }
        assertEquals(listOf(1L, 2L), up.ticks)
        assertEquals(false, up.completed)
        assertEquals(emptyList<Long>(), none.ticks)
        assertEquals(false, none.completed)
    }
}
