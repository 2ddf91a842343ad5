/*
 * Shows a login screen with four tap targets, for WeChat sign-in, phone sign-in, help and back,
 * all handled by one click listener. Tapping the WeChat row sends a SendAuth request that asks for
 * the snsapi_userinfo scope. The answer comes back to this same activity as a new intent carrying
 * an authorization code. That code is posted to the personal service, and the JSON reply is handed
 * to UserSession. The screen closes only when the session accepts that reply.
 */
package com.weltania.zmdialect.ui.gift.lottery

import android.content.Intent
import android.view.View

import helper.HelperManager

import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.network.body.LoginWeChatInfoBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.service.PersonalService
import app.constant.ApiUrls
import app.util.StatusBarUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity
import db.UserSession

class LoginActivity : BaseActivity(), View.OnClickListener {
    private var api: IWXAPI? = null
    override fun resLayout(): Int = R.layout.activity_login

    override fun init() {
        StatusBarUtils.setTransparentStatusBar(this)
    }

    override fun logic() {
        ivBack.setOnClickListener(this)
        tvLoginWithPhone.setOnClickListener(this)
        tvHelper.setOnClickListener(this)
        llWxLogin.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // v!! throws if the view is null; ids not listed here are ignored.
        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvLoginWithPhone -> {
                MobclickAgent.onEvent(this, "LoginWithWx")
                startActivity<LoginWithPhoneActivity>()
            }
            R.id.tvHelper -> {
                HelperManager.instance.openHelper(this)
            }
            R.id.llWxLogin -> {
                regToWx()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only on its first creation, so the event counts
        // each visit.
        MobclickAgent.onEvent(this, "LoginPageOpened")
    }


    // Registers the app with WeChat and sends an OAuth login request
    private fun regToWx() {
        val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        wxApi.registerApp("YOUR_WX_APP_ID")
        val req = SendAuth.Req().apply {
            // The millisecond timestamp gives each request its own transaction value, so two taps
            // a moment apart still differ.
            transaction = System.currentTimeMillis().toString()
            scope = "snsapi_userinfo"
            state = "yc_wx_login3"
        }
        wxApi.sendReq(req)
    }

    // WeChat's answer to this screen's request (WXEntryActivity): its code signs in, and the user is
    // back on the screen this one was opened from
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the code extra returns here before any network call is made.
        val code = intent.getStringExtra("WECHAT_CODE") ?: return
        val manager = HttpManager.instance()
        // bindToLifecycle ties the request's stream to this activity's lifecycle.
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
            .loginWeChatInfo(LoginWeChatInfoBody(code)).bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                // If signIn returns false, the activity stays open and the user can try again.
                if (UserSession.signIn(json)) finish()
            }
        })
    }

    override fun onDestroy() {
        api?.unregisterApp()
        super.onDestroy()
    }
}
