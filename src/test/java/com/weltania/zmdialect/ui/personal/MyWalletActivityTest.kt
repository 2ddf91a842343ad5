package com.weltania.zmdialect.ui.personal

import android.app.Activity
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.WithdrawRecordBean
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.weltania.zmdialect.personal.activity.WithdrawRecordActivity as PersonalWithdrawRecordActivity

@RunWith(RobolectricTestRunner::class)
class MyWalletActivityTest {

    @Before
    fun setUp() {
        StandInServer.start()
        AppTestSupport.signIn("wx-code-guardian")
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /**
     * A getter, so each read fetches the user from the store again and sees the changes the app's
     * requests made.
     */
    private val user get() = StandInServer.store().userByOpenid("mini-openid-1001")

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun openWallet(): MyWalletActivity {
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java).setup().get()
        // Four cells in the grid means the amounts have arrived from the server, along with the
        // balance shown above them.
        waitFor { wallet.findViewById<RecyclerView>(R.id.recycleView).childCount == 4 }
        return wallet
    }

    /** Taps the amount grid's cell [label] ("5元"). */
    private fun MyWalletActivity.withdraw(label: String) {
        val grid = findViewById<RecyclerView>(R.id.recycleView)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvMoney).text.toString() == label }.performClick()
        // Idling runs the work the click posted, such as the local balance check and its toast.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The balance; a withdrawal within it lowers it at the server and on screen, one above it is refused. */
    @Test
    fun withdrawWithinTheBalance() {
        val wallet = openWallet()
        assertEquals("12.5", wallet.text(R.id.tvBalance))

        wallet.withdraw("5元")
        waitFor { wallet.text(R.id.tvBalance) == "7.5" }
        // The balance goes from 12.5 to 12.5 − 5 = 7.5 at the server as well as on screen.
        assertEquals(7.5, user.money, 0.001)
        assertEquals("5.00", user.withdrawals[0].get("money").asString)

        wallet.withdraw("10元")
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        // 10 is above 7.5, so the withdrawal is refused on the device: the server's money is
        // unchanged and no second withdrawal is recorded.
        assertEquals(7.5, user.money, 0.001)
        assertEquals(1, user.withdrawals.size)
    }

    /** The balance on screen is old (spent elsewhere): the request goes out, the server's refusal is shown and the balance stays. */
    @Test
    fun aRefusedWithdrawalIsShownAndLeavesTheBalance() {
        val wallet = openWallet()
        // The balance is lowered on the server only. The screen still shows 12.5, so the 5 passes
        // its own check and the request goes out.
        user.money = 2.0
        wallet.withdraw("5元")
        waitFor { ShadowToast.getTextOfLatestToast() == "余额不足，无法提现" }
        assertEquals("12.5", wallet.text(R.id.tvBalance))
    }

    /**
     * Record i gets money "i.00", so a record's position in the list can be read from its amount.
     */
    private fun addWithdrawals(count: Int) = repeat(count) { i -> user.withdrawals.add(JsonObject().apply {
        addProperty("type", "提现"); addProperty("nickname", "老张"); addProperty("money", "$i.00")
        addProperty("created_at", "2020-05-01 10:00:00"); addProperty("status", "已到账") }) }

    /** Both withdraw-record screens page through the same history (pages of 20). */
    @Test
    fun bothRecordScreensPageThroughTheHistory() {
        addWithdrawals(25)

        val wallet = openWallet()
        wallet.findViewById<View>(R.id.tvWithdrawRecorde).performClick()
        val next = shadowOf(wallet).nextStartedActivity
        assertEquals(WithdrawRecordActivity::class.java.name, next.component!!.className)
        // The first screen is built from the wallet's intent and the second from none. Both must
        // page the same way.
        for (screen in listOf(Robolectric.buildActivity(WithdrawRecordActivity::class.java, next).setup().get(),
                Robolectric.buildActivity(PersonalWithdrawRecordActivity::class.java).setup().get())) {
            val list = screen.findViewById<RecyclerView>(R.id.recycleViewRecord)
            val adapter = list.adapter as BaseQuickAdapter<*, *>
            waitFor { adapter.data.size == 20 }
            // Scrolling to the last item brings the load-more footer into view, and that asks for
            // page 2.
            list.scrollToPosition(adapter.itemCount - 1)
            waitFor { adapter.data.size == 25 }
            // Index 24 holding "24.00" shows that page 2's 5 records follow page 1's 20 in order.
            assertEquals("24.00", (adapter.data[24] as WithdrawRecordBean.DataBean).money)
        }
    }

    /** A pull to refresh while the second page is still loading shows the history from its first page. */
    @Test
    fun aRefreshWhileALaterPageLoadsShowsTheFirstPage() {
        addWithdrawals(25)
        for (screen in listOf(Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get(),
                Robolectric.buildActivity(PersonalWithdrawRecordActivity::class.java).setup().get())) {
            val list = screen.findViewById<RecyclerView>(R.id.recycleViewRecord)
            val adapter = list.adapter as BaseQuickAdapter<*, *>
            val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            waitFor { adapter.data.size == 20 }
            // the footer comes into view and asks for page 2; the pull follows before its answer
            list.measure(0, 0)
            // A layout at a real size brings the footer into view, so the load of page 2 starts
            // before the refresh.
            list.layout(0, 0, 1080, list.measuredHeight)
            // Posted, so the pull runs after the load-more request has gone out but before its
            // answer.
            list.post {
                swipe.isRefreshing = true
                (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                    .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            }
            waitFor { !swipe.isRefreshing }
            // The data must run 0.00, 1.00 and on with no gaps or repeats, whatever its size, so
            // page 2's late answer cannot land out of place after the refreshed first page.
            assertEquals((0 until adapter.data.size).map { "$it.00" },
                adapter.data.map { (it as WithdrawRecordBean.DataBean).money })
        }
    }
}
