/*
 * Centred dialog with a pulsing button that opens the in-app web screen, plus a close icon. The
 * pulse animation runs while the dialog is shown and is cancelled on dismiss.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.webview.CommonWebActivity
import app.util.ScreenUtils
import app.util.ShakeAnimatorUtils
import app.intent.IntentUtils

class ShareLotterySuccessDialog(private val mContext: Context) : Dialog(mContext, com.aliyun.player.R.style.Theme_AppCompat_Dialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogWindow = window!!
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_lottery_more)
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)

        val lp = dialogWindow.attributes
        // Division happens before multiplying: a 1080-pixel width gives 120 * 8 = 960, while 1079
        // gives 119 * 8 = 952.
        lp.width = ScreenUtils.getScreenWidth() / 9 * 8
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
        dialogWindow.attributes = lp

        val pulse = ShakeAnimatorUtils.pulse(findViewById<ImageView>(R.id.ivGetMoreLottery))
        pulse.repeatCount = ObjectAnimator.INFINITE
        pulse.start()
        // onCreate runs once, so after a dismiss cancels the animator, this listener restarts it
        // when the dialog is shown again.
        setOnShowListener { if (!pulse.isStarted) pulse.start() }
        setOnDismissListener { pulse.cancel() }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.ivGetMoreLottery).setOnClickListener {

            // Opens the web activity with no extras, then closes this dialog.
            mContext.startActivity(IntentUtils.createIntent(mContext, CommonWebActivity::class.java, emptyArray()))
            dismiss()
        }
    }
}
