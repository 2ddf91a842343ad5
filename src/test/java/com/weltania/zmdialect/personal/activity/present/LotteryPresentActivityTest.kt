/*
 * Exercises the lottery screen and the exchange that goes through ReceiveInfoActivity.
 * StandInServer holds the user's chances, cards, wins and exchanges. open builds the screen and
 * returns once the prize row container has children and the exchange description is filled. Tests
 * change the store's user record before or after open to set what the screen sees, then check what
 * the server did and what the screen shows. The receive screen's result is handed to the lottery
 * screen by hand with receiveResult.
 */
package com.weltania.zmdialect.personal.activity.present

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.constant.PRIZE_ID
import app.dialog.LotteryPresentDialog
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.server.Store
import com.weltania.zmdialect.ui.gift.receive.ReceiveInfoActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LotteryPresentActivityTest {

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    private fun open(): LotteryPresentActivity {
        val activity = Robolectric.buildActivity(LotteryPresentActivity::class.java).setup().get()
        waitFor { activity.findViewById<LinearLayout>(R.id.llPresentContainer).childCount > 0 && activity.text(R.id.tvExchangeDes).isNotEmpty() }
        return activity
    }

    private fun signInAsGuardian(): Store.User {
        AppTestSupport.signIn("wx-code-guardian")
        return StandInServer.store().userByOpenid("mini-openid-1001")
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A spin draws at the server and the dialog shows the win; a full prize is exchanged and the delivery details come back. */
    @Test
    fun spinThenExchangeAPrize() {
        val user = signInAsGuardian()
        // Four cards of prize 1001 meet the four needed, so the first prize can be exchanged. The
        // screen shows 3 chances and the store has 2 after one spin.
        user.cards["1001"] = 4
        val lottery = open()
        assertEquals("3", lottery.text(R.id.tvExcRedPackCount))
        assertEquals("320", lottery.text(R.id.tvScore))

        lottery.findViewById<View>(R.id.ivLottery).performClick()
        waitFor { ShadowDialog.getLatestDialog() is LotteryPresentDialog }
        // One spin costs one chance at the server, from 3 to 2, and records exactly one win.
        assertEquals(2L, user.lotteryNum)
        assertEquals(1, user.lotteries.size)
        val dialog = ShadowDialog.getLatestDialog() as LotteryPresentDialog
        assertTrue(dialog.isShowing)
        assertEquals("已抽奖1次，获得奖品", dialog.findViewById<TextView>(R.id.tvLotteryTip).text.toString())
        assertEquals(user.lotteries[0].get("prizeName").asString, dialog.findViewById<TextView>(R.id.tvPresentName).text.toString())
        // The chance count on screen follows the spin, from 3 to 2.
        assertEquals("2", lottery.text(R.id.tvExcRedPackCount))

        // the first card (4 cards, or 5 if the spin won one) is selected: exchange it
        val cardsLeft = user.cards.getValue("1001") - 4
        lottery.findViewById<TextView>(R.id.tvConvertPrize).performClick()
        val started = shadowOf(lottery).nextStartedActivityForResult
        assertEquals(ReceiveInfoActivity::class.java.name, started.intent.component!!.className)
        assertEquals("1001", started.intent.getStringExtra(PRIZE_ID))
        val receive = Robolectric.buildActivity(ReceiveInfoActivity::class.java, started.intent).setup().get()
        // The receive screen loads the stored delivery details. A filled address means they have
        // arrived, and the name comes from the same record.
        waitFor { receive.text(R.id.etAddress).isNotEmpty() }
        assertEquals("张三", receive.text(R.id.etName))

        // A ten-digit number is rejected on the client: a toast appears and the screen stays open.
        receive.findViewById<EditText>(R.id.etPhone).setText("1380000100")
        receive.findViewById<TextView>(R.id.btnGift).performClick()
        // Runs the main looper so the toast posted by the tap is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast())
        assertFalse(receive.isFinishing)

        receive.findViewById<EditText>(R.id.etPhone).setText("13900002002")
        receive.findViewById<TextView>(R.id.btnGift).performClick()
        // An eleven-digit number lets the screen finish at once with RESULT_OK.
        assertTrue(receive.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(receive).resultCode)
        // The two activities were built separately, so the result is handed over here together
        // with the intent that started the request.
        shadowOf(lottery).receiveResult(started.intent, shadowOf(receive).resultCode, shadowOf(receive).resultIntent)

        // the server spent the cards and recorded the exchange; the lottery screen shows the goods as they are now
        waitFor { user.exchanges.size == 2 && lottery.cardCount(0) == "卡x$cardsLeft" }
        assertEquals(cardsLeft, user.cards["1001"])
        // The newest exchange is at index 0 and carries the phone number entered and the stored
        // name.
        assertEquals("13900002002", user.exchanges[0].get("telephone").asString)
        assertEquals("张三", user.exchanges[0].get("userName").asString)
    }

    /**
     * Returns the card-count text of the prize row at [index] in the container.
     */
    private fun Activity.cardCount(index: Int) =
        findViewById<LinearLayout>(R.id.llPresentContainer).getChildAt(index).findViewById<TextView>(R.id.tvCardCount).text.toString()

    /** Cards spent elsewhere since the screen loaded: the server refuses the exchange, and the screen says why. */
    @Test
    fun exchangeWithoutTheCardsIsRefused() {
        val user = signInAsGuardian()
        user.cards["1001"] = 4
        val lottery = open()
        // The count is lowered after the screen has loaded, so the screen still offers the
        // exchange while the server holds only three of the four cards.
        user.cards["1001"] = 3
        lottery.findViewById<TextView>(R.id.tvConvertPrize).performClick()
        val receive = Robolectric.buildActivity(ReceiveInfoActivity::class.java, shadowOf(lottery).nextStartedActivityForResult.intent).setup().get()
        waitFor { receive.text(R.id.etAddress).isNotEmpty() }
        receive.findViewById<TextView>(R.id.btnGift).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "卡片不足，无法兑换" }
        // Only the seeded exchange remains and no card was taken.
        assertEquals(1, user.exchanges.size)
        assertEquals(3, user.cards["1001"])
    }

    /** No chances on screen: the spin is refused here; a stale count on screen: the server refuses and says why. */
    @Test
    fun spinWithoutChancesIsRefused() {
        AppTestSupport.signIn("wx-code-new")
        val newcomer = open()
        assertEquals("0", newcomer.text(R.id.tvExcRedPackCount))
        newcomer.findViewById<View>(R.id.ivLottery).performClick()
        // With zero chances shown, the tap is refused with a toast and the newcomer has no wins at
        // the server.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请获取足够的守护值在进行抽奖！", ShadowToast.getTextOfLatestToast())
        assertTrue(StandInServer.store().userByOpenid("mini-openid-2001").lotteries.isEmpty())

        AppTestSupport.signIn("wx-code-guardian")
        val lottery = open()
        val user = StandInServer.store().userByOpenid("mini-openid-1001")
        // The screen still shows three chances but the server now has none, so the refusal comes
        // from the server.
        user.lotteryNum = 0
        lottery.findViewById<View>(R.id.ivLottery).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "抽奖次数不足" }
        assertTrue(user.lotteries.isEmpty())
        // A refused spin leaves the on-screen count as it was.
        assertEquals("3", lottery.text(R.id.tvExcRedPackCount))
    }

    /** The exchange button follows the selected prize's cards: short of them it shows the progress and is off. */
    @Test
    fun exchangeButtonFollowsTheCards() {
        val user = signInAsGuardian()
        user.cards["1001"] = 2
        user.cards["1002"] = 7
        val lottery = open()
        val button = lottery.findViewById<TextView>(R.id.tvConvertPrize)
        // Two of the four cards for the selected first prize are held, so the button shows
        // progress and cannot be clicked.
        assertEquals("集齐卡片即可兑奖\n当前进度2/4", button.text.toString())
        assertFalse(button.isClickable)

        lottery.findViewById<LinearLayout>(R.id.llPresentContainer).getChildAt(1).performClick()
        // Selecting the second row, with 7 cards held, shows that 1 would be left. That prize
        // therefore takes 6, and the button becomes clickable.
        assertEquals("立即兑换奖品\n（兑换后剩余1张卡片）", button.text.toString())
        assertTrue(button.isClickable)
    }
}
