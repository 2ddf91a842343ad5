/*
 * Builds each dialog over a plain Activity created fresh before every test, shows it, and reads
 * its texts and taps its buttons through the text and tap extensions. The first test walks the
 * dialogs in turn. For each one it checks the text, checks that the button dismisses the dialog
 * and, where a listener is given, checks that the tap is reported. The second test checks that
 * LoadingDialog keeps a single dialog, replacing the previous one on each show, and that
 * LoadingDialog2 tolerates a repeated dismiss.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.MessageDialogBean
import com.weltania.zmdialect.record.videoshoot.view.TitleViolateDialog
import com.weltania.zmdialect.webview.CommonWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's dialogs that nothing opens, built as their constructors ask: what they show and what their buttons do. */
@RunWith(RobolectricTestRunner::class)
class AppDialogsTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Both helpers throw if the dialog has no view with that id.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun noticeAndRewardDialogsShowWhatTheyAreGivenAndClose() {
        val notice = MessageDialogBean().apply {
            data = MessageDialogBean.DataBean().apply {
                title = "公告"; content = "今晚维护"
                btn = listOf(MessageDialogBean.DataBean.BtnBean().apply { title = "知道了" }, MessageDialogBean.DataBean.BtnBean().apply { title = "不再提醒" })
            }
        }
        // Records which button answered and with which bean.
        val answered = ArrayList<Pair<String, MessageDialogBean>>()
        val message = MessageDialog(activity, notice)
        message.setListener(object : MessageDialog.UniteMessageListener {
            override fun onNotShowAgain(messageDialogBean: MessageDialogBean) { answered.add("不再提醒" to messageDialogBean) }
            override fun onConfirm(messageDialogBean: MessageDialogBean) { answered.add("知道了" to messageDialogBean) }
        })
        message.show()
        assertEquals(listOf("公告", "今晚维护", "知道了", "不再提醒"),
            listOf(R.id.tv_title_mgdlg, R.id.tv_content_mgdlg, R.id.tv_confirm_mgdlg, R.id.tv_not_showagain).map { message.text(it) })
        // Back does not close this dialog.
        message.onBackPressed()
        assertTrue(message.isShowing)
        // The close icon dismisses the dialog without calling either listener.
        message.tap(R.id.iv_cancle_mgdlg)
        assertFalse(message.isShowing)
        assertTrue(answered.isEmpty())
        // The same dialog can be shown again after it was dismissed.
        message.show()
        message.tap(R.id.tv_confirm_mgdlg)
        // Confirm passes back the bean given to the constructor and dismisses the dialog.
        assertEquals(listOf("知道了" to notice), answered)
        assertFalse(message.isShowing)
        message.show()
        message.tap(R.id.tv_not_showagain)
        // Not-show-again also reports, appended after the earlier confirm.
        assertEquals(listOf("知道了" to notice, "不再提醒" to notice), answered)

        val known = ArrayList<Int>()
        // The listener gets the tapped view, and its id is recorded.
        val signed = SignSuccessDialog(activity) { known.add(it.id) }
        signed.setSignScore(15)
        signed.show()
        // A score set before show appears as plain text.
        assertEquals("15", signed.text(R.id.tvSignScore))
        signed.tap(R.id.tvKnow)
        assertEquals(listOf(R.id.tvKnow), known)
        assertFalse(signed.isShowing)

        val gift = ReceiveGiftDialog(activity, "围巾", "3", "2")
        gift.show()
        assertEquals("围巾", gift.text(R.id.tvContent))
        // With "围巾", "3", "2", the card count 2 goes into the centre line and the gift count 3
        // into the bottom tip.
        assertEquals("2张卡片可领取围巾", gift.text(R.id.tvCenter))
        assertEquals("3张礼品卡，点击领取，填写地址，快递到家", gift.text(R.id.tvBottomTip))
        gift.tap(R.id.btReceive)
        assertFalse(gift.isShowing)

        val rule = UploadVideoRuleDialog(activity)
        rule.show()
        // Calling setGiftRule after show updates the text already on screen.
        rule.setGiftRule("每天上传一条")
        assertEquals("每天上传一条", rule.text(R.id.tv_rule))
        rule.tap(R.id.view_close)
        assertFalse(rule.isShowing)

        val visits = ArrayList<Int>()
        val visit = VisitVideoGiftDialog(activity, clickListener = { visits.add(it.id) })
        visit.show()
        // Before any setter runs, the description reads 2 minutes.
        assertEquals("观看2分钟可领1000守护值", visit.text(R.id.tvVisitGiftDes))
        visit.setVisitGiftDes(1.5f)
        visit.setLastCountDes("2")
        // The float 1.5 is printed as 1.5; setLastCountDes fills the remaining-times line.
        assertEquals("观看1.5分钟可领1000守护值", visit.text(R.id.tvVisitGiftDes))
        assertEquals("今天还可以领2次", visit.text(R.id.tvLastDes))
        visit.tap(R.id.tvGoLottery)
        assertEquals(listOf(R.id.tvGoLottery), visits)
        assertFalse(visit.isShowing)

        val more = ShareLotterySuccessDialog(activity)
        more.show()
        more.tap(R.id.ivGetMoreLottery)
        // This button starts CommonWebActivity from the host activity before the dialog closes.
        assertEquals(CommonWebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(more.isShowing)

        val violate = TitleViolateDialog(activity)
        violate.show()
        violate.tap(R.id.tv_confirm_publish)
        assertFalse(violate.isShowing)
    }

    @Test
    fun oneLoadingDialogAtATime() {
        LoadingDialog.show(activity, "正在分享中")
        val first = ShadowDialog.getLatestDialog()
        assertEquals("正在分享中", first.findViewById<TextView>(R.id.loadingTv).text.toString())
        // A second show creates a new dialog and dismisses the first; an empty message hides the
        // text view.
        LoadingDialog.show(activity, "")
        val second = ShadowDialog.getLatestDialog()
        assertNotSame(first, second)
        assertFalse(first.isShowing)
        assertEquals(View.GONE, second.findViewById<View>(R.id.loadingTv).visibility)
        // dismiss is static and closes whichever dialog is current.
        LoadingDialog.dismiss()
        assertFalse(second.isShowing)

        LoadingDialog2.show(activity)
        val upload = ShadowDialog.getLatestDialog()
        assertTrue(upload.isShowing)
        LoadingDialog2.dismiss()
        assertFalse(upload.isShowing)
        // A second dismiss with nothing showing neither throws nor opens another dialog.
        LoadingDialog2.dismiss()
        assertSame(upload, ShadowDialog.getLatestDialog())
    }
}
