/*
 * Each intent, whether from onCreate or onNewIntent, goes to the registered API, which calls back
 * onReq or onResp. onResp either sends a sign-in code to one of two login screens or shows a share
 * result. Every path ends in finish, so the screen never stays visible.
 */
package com.weltania.zmdialect.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.ToastUtil2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.login.activity.loginabout.LoginActivity
import com.weltania.zmdialect.ui.gift.lottery.LoginActivity as LotteryLoginActivity

/**
 * The screen WeChat opens when it answers the app (the SDK requires <package>.wxapi.WXEntryActivity).
 * A sign-in answer hands its auth code to the login screen that asked through onNewIntent under "WECHAT_CODE";
 * a share answer is shown to the user. The screen has no view and closes at once.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // A missing wxApi gives null, which also counts as not handled, so the screen closes
        // without waiting for a callback.
        if (CalendarApp.wxApi?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        // Requests from WeChat are not acted on, and the screen just closes.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        when (resp) {
            is SendAuth.Resp -> {
                // A success with an empty code is treated as a failure and reaches the generic
                // failure toast.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrEmpty()) {
                    // The login screen that asked is below this screen (the lottery's asks with state
                    // "yc_wx_login3"): CLEAR_TOP with SINGLE_TOP brings it back and calls its
                    // onNewIntent instead of making a new one.
                    val screen = if (resp.state == "yc_wx_login3") LotteryLoginActivity::class.java else LoginActivity::class.java
                    val login = Intent(this, screen)
                    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    login.putExtra("WECHAT_CODE", resp.code)
                    startActivity(login)
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ToastUtil2.show("已取消微信登录")
                } else {
                    ToastUtil2.show("微信登录失败")
                }
            }
            is SendMessageToWX.Resp -> {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> ToastUtil2.show("分享成功")
                    BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtil2.show("已取消分享")
                    else -> ToastUtil2.show("分享失败")
                }
            }
        }
        // Runs after both branches and also for any other response type.
        finish()
    }
}
