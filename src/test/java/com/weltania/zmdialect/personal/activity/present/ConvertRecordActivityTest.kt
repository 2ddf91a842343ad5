/*
 * Checks that both tabs of the records screen page through their history from StandInServer, ten
 * rows at a time. It also checks that a page which failed to load can be asked for again from its
 * footer. signInWithElevenOfEach gives the user eleven exchanges and eleven lottery wins, so each
 * list needs exactly two pages. pageTo waits for the first page of ten, scrolls to the end and
 * waits for the total. The two fragments are taken by index from the activity's fragment manager:
 * exchanges first, wins second.
 */
package com.weltania.zmdialect.personal.activity.present

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import app.constant.ApiUrls
import com.chad.library.adapter.base.BaseQuickAdapter
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConvertRecordActivityTest {

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /** Scrolls to the end until the adapter holds [count] rows (each end reached asks for the next page). */
    private fun pageTo(list: RecyclerView, count: Int) {
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The first page holds ten rows. Scrolling before it arrives would leave no real end to
        // reach.
        waitFor { adapter.data.size == 10 }
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor { adapter.data.size == count }
    }

    /** Signs in as a user with 11 exchanges and 11 wins drawn at the server. */
    private fun signInWithElevenOfEach() {
        AppTestSupport.signIn("wx-code-guardian")
        val user = StandInServer.store().userByOpenid("mini-openid-1001")
        // Ten deep copies of the first exchange, each renamed 奖品0 to 奖品9, bring the list to
        // eleven. Because the copies are deep, renaming one leaves the others alone.
        repeat(10) { i -> user.exchanges.add(user.exchanges[0].deepCopy().apply { addProperty("prizeName", "奖品$i") }) }
        user.lotteryNum = 11
        val service = HttpManager.instance().createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
        // Eleven spins through the app's own service, blocking on each, use up the eleven chances
        // set just above and record eleven wins at the server.
        repeat(11) { service.lottery().blockingFirst() }
    }

    /** The exchange and lottery records page through the server's history, wins drawn at the server shown by amount or count. */
    @Test
    fun bothRecordsPageThroughTheHistory() {
        signInWithElevenOfEach()
        val user = StandInServer.store().userByOpenid("mini-openid-1001")

        val records = Robolectric.buildActivity(ConvertRecordActivity::class.java).setup().get()
        val pages = records.supportFragmentManager.fragments
        val exchanges = pages[0].view!!.findViewById<RecyclerView>(R.id.recyclerView)
        val wins = pages[1].view!!.findViewById<RecyclerView>(R.id.recyclerView)
        pageTo(exchanges, 11)
        // Row 10 is the eleventh row and the only one on page two: the last copy added, named with
        // i = 9.
        assertEquals("奖品9", (pages[0] as ConvertRecordFragment).mRecordAdapter.data[10].prizeName)
        pageTo(wins, 11)
        for (i in 0 until wins.childCount) {
            val row = wins.getChildAt(i)
            val position = wins.getChildAdapterPosition(row)
            // Positions 11 and up hold no record to compare, such as the list's footer row.
            if (position >= 11) continue
            val win = user.lotteries[position]
            // A win with prizeId 1007 is shown as its money plus the 元 suffix. Any other prize is
            // shown as a count, x1.
            val shown = if (win.get("prizeId").asString == "1007") win.get("money").asString + "元" else "x1"
            assertEquals(shown, row.findViewById<TextView>(R.id.tvRight).text.toString())
        }
    }

    /** A page that fails to load (no connection) is the page asked for again when its footer is tapped. */
    @Test
    fun aPageThatFailedIsAskedForAgain() {
        signInWithElevenOfEach()
        val records = Robolectric.buildActivity(ConvertRecordActivity::class.java).setup().get()
        for (page in records.supportFragmentManager.fragments) {
            val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = list.adapter as BaseQuickAdapter<*, *>
            waitFor { adapter.data.size == 10 }
            // From here, requests go to the address in StandInServer.PROPERTY, a local port with
            // no listener, so the next page request fails.
            System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:9/")
            list.scrollToPosition(adapter.itemCount - 1)
            // The footer is looked up afresh on each call, because the view holder at the last
            // position can change as the list rebinds.
            val footer = { list.findViewHolderForAdapterPosition(adapter.itemCount - 1)?.itemView as TextView? }
            waitFor { footer()?.text?.toString() == "加载失败，请点我重试" }
            // The server is restarted before the tap so the retried request can reach it. The
            // retry must load the missing page, bringing the total to 11.
            StandInServer.start()
            footer()!!.performClick()
            waitFor { adapter.data.size == 11 }
        }
    }
}
