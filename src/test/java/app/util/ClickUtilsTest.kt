package app.util

import android.os.SystemClock
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClickUtilsTest {

    @Test
    fun clickWithinTheIntervalIsFastAndOneAfterItIsNot() {
        val button = View(RuntimeEnvironment.getApplication())
        val other = View(RuntimeEnvironment.getApplication())

        assertFalse(button.isFastClick(2000L))
        SystemClock.sleep(1999)
        assertTrue(button.isFastClick(2000L))
        assertFalse(isFastClick(other, 2000L))
        SystemClock.sleep(1)
        assertFalse(button.isFastClick(2000L))
    }
}
