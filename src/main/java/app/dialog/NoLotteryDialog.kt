/*
 * Shows a centered dialog that pulses a share row without end, wires two share buttons and a close
 * button, and on creation requests ranking figures from AccountService to fill a text view. A
 * share click fetches a link for the current uid and passes it to ShareUtils with the target flag;
 * both requests go through HttpManager with the progress indicator turned off, and only the onNext
 * success path is handled. Neither request is sent when the session uid or key is blank.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.BDLocationUtils
import app.util.ScreenUtils
import app.util.ShakeAnimatorUtils
import app.util.ShareUtils
import com.aliyun.player.R
import com.google.gson.Gson
import com.weltania.zmdialect.data.main.ShareLinkUrlBean
import com.weltania.zmdialect.data.personal.UserTopBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.AccountService
import db.UserSession

class NoLotteryDialog(private val activity: Activity) : Dialog(activity, R.style.Theme_AppCompat_Dialog),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been set.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(com.weltania.zmdialect.R.layout.no_lottery_dialog)
        window.setGravity(Gravity.CENTER)
        //让背景透明
        window.setBackgroundDrawableResource(com.weltania.zmdialect.R.color.transparent)
        val lp = window.attributes
        // Integer division happens first, so a 1080-pixel screen gives 1080/9 = 120, times 8 = 960
        // pixels, about eight ninths of the width.
        lp.width = ScreenUtils.getScreenWidth()/9 * 8
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        val llWx = findViewById<LinearLayout>(com.weltania.zmdialect.R.id.llWx)
        val anim = ShakeAnimatorUtils.pulse(llWx)
        anim.repeatCount = ObjectAnimator.INFINITE
        anim.start()
        findViewById<TextView>(com.weltania.zmdialect.R.id.tvShareWx).setOnClickListener(this)
        findViewById<TextView>(com.weltania.zmdialect.R.id.itvShareWxCircle).setOnClickListener(this)
        findViewById<ImageView>(com.weltania.zmdialect.R.id.ivClose).setOnClickListener(this)

        // The ranking request starts while the dialog is being created, so the text view can
        // change after the dialog is already on screen.
        loadUserTopWhenUseUp()
    }

    override fun onClick(v: View?) {
        // Each branch looks the view up again and compares it with the clicked view, so clicks
        // from any other view fall through and do nothing.
        when (v) {
            findViewById<TextView>(com.weltania.zmdialect.R.id.tvShareWx) -> {
                shareLink(0)
            }
            findViewById<TextView>(com.weltania.zmdialect.R.id.itvShareWxCircle) -> {
                shareLink(1)
            }
            findViewById<ImageView>(com.weltania.zmdialect.R.id.ivClose) -> {
                dismiss()
            }
        }
    }

    /**
     * 获取分享链接并分享，num：0 分享给微信好友，1 分享到朋友圈
     */
    private fun shareLink(num: Int) {
        // With a blank uid there is nothing to request, so the dialog just closes instead of
        // sharing.
        var userId = UserSession.uid()
        if (userId.isBlank()) {
            dismiss()
            return
        }

        var httpManager = HttpManager.instance()
        var option = RequestOption()
        option.showProgress = false
        // The option is set on the manager before the service is created and the call is issued,
        // so this request runs without a progress indicator.
        httpManager.setOption(option)
        var accountService = httpManager.createService(AccountService::class.java)
        httpManager.doHttpDeal(
            context, accountService.getUserShareLinkUrl(userId),
            object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    var shareLinkBean = Gson().fromJson(json, ShareLinkUrlBean::class.java)
                    // Sharing happens only when the reply parses, its state is 1, and both data
                    // and shareUrl are present; any other reply is dropped without feedback.
                    if (null != shareLinkBean && shareLinkBean.state == 1 && null != shareLinkBean.data) {
                        var shareUrl = shareLinkBean.data!!.shareUrl
                        if (null != shareUrl) {
                            ShareUtils.instance.shareTextToWx(shareUrl, "3", num)
                        }
                    }
                }
            }
        )

    }


    private fun loadUserTopWhenUseUp() {

        var userKey = UserSession.getUserKey()
        // Without a user key no request is made, and the layout keeps its own text.
        if (userKey.isBlank()) {
            return
        }

        var httpManager = HttpManager.instance()
        var option = RequestOption()
        option.showProgress = false
        httpManager.setOption(option)
        var accountService = httpManager.createService(AccountService::class.java)
        httpManager.doHttpDeal(
            context, accountService.getUserTopWhenLotteryUseUp(userKey),
            object : HttpOnNextListener() {
                @SuppressLint("")
                override fun onNext(json: String) {

                    var top = Gson().fromJson(json, UserTopBean::class.java)

                    if (null != top && top.state == 1 && top.data != null) {

                        var cityName = BDLocationUtils.instance.getCityName()
                        var personNum = top.data?.personNum
                        var quotaNum = top.data?.quotaNum

                        if (cityName.isEmpty()) {
                            cityName = ""
                        }

                        // 无数据时显示默认值
                        if (null == personNum || personNum.isEmpty()) {
                            personNum = "312"
                        }

                        if (null == quotaNum || quotaNum.isEmpty()) {
                            quotaNum = "1832"
                        }

                        // The text is written only when the server sent a non-null quotaNum, so
                        // the quotaNum fallback applies only to an empty string; a null quotaNum
                        // leaves the layout text unchanged.
                        if (null != top.data && null != top.data!!.quotaNum) {
                            val tvRanks = findViewById<TextView>(com.weltania.zmdialect.R.id.tvRanks)
                            // The first line joins the city name directly to personNum and the
                            // fixed phrase, and the second line ends with quotaNum, so each value
                            // appears as received or as its fallback.
                            tvRanks.text =
                                "" + cityName + ""+personNum+"位正能量的市民\n当前市还剩" + quotaNum + ""
                        }
                    }


                }
            }
        )
    }
}
