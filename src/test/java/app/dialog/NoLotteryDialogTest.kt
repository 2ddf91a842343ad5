/*
 * Signs in as the guardian, opens NoLotteryDialog over a plain Activity, and waits for the ranks
 * text the dialog fills from StandInServer. The server runs per test.
 */
package app.dialog

import android.app.Activity
import android.widget.TextView
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoLotteryDialogTest {

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /** The chances-used-up dialog opens and shows the city's guardians and quota from the server. */
    @Test
    fun showsTheCityTop() {
        AppTestSupport.signIn("wx-code-guardian")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = NoLotteryDialog(activity)
        dialog.show()
        val ranks = dialog.findViewById<TextView>(R.id.tvRanks)
        // The wait ends on a fragment of the loaded text, because the dialog may be showing before
        // the answer arrives.
        waitFor { ranks.text.contains("当前市还剩") }
        // Two lines joined by a newline, with the counts 2 and 3 taken from the server's data.
        assertEquals("2位正能量的市民\n当前市还剩3", ranks.text.toString())
    }
}
