/*
 * Signs a user in by phone. tvSendCode checks the number and asks the server to text a code, and
 * once verifyCodeView is full the typed number and code go to the server for checking. A
 * successful check is stored through UserSession.signIn and closes the screen. Both requests are
 * bound to this activity's lifecycle, so they stop when it goes away.
 */
package com.weltania.zmdialect.ui.gift.lottery

import app.constant.ApiUrls
import app.util.ToastUtil2
import bm.PhoneUtils
import com.google.gson.Gson
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.base.BaseResponse
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.widget.verify.VerifyCodeView
import db.UserSession
import kotlinx.android.synthetic.main.activity_login_with_phone.*

/**
 * 手机号登录页：给手机号发验证码，验证码填满即校验登录；登录后回到打开本页的页面。
 */
class LoginWithPhoneActivity : BaseActivity() {

    override fun resLayout(): Int = R.layout.activity_login_with_phone

    override fun init() {
        verifyCodeView.setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun onComplete() {
                // The number is read from etPhone at the moment the last code digit is typed.
                checkCode(etPhone.text.toString(), verifyCodeView.editContent)
            }

            override fun onIncomplete() {
            }
        })
    }

    override fun logic() {
        ivBack.setOnClickListener { finish() }
        tvSendCode.setOnClickListener { sendCode(etPhone.text.toString()) }
    }

    private fun sendCode(phone: String) {
        if (phone.isBlank()) {
            ToastUtil2.show("手机号不能为空")
            return
        }
        if (!PhoneUtils.isPhone(phone)) {
            ToastUtil2.show("请输入正确手机号")
            return
        }
        val manager = HttpManager.instance()
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
            .sendCode(phone).bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                // The server's message is shown whether or not the send succeeded, and nothing
                // else depends on this answer.
                ToastUtil2.show(Gson().fromJson(json, BaseResponse::class.java).msg)
            }
        })
    }

    private fun checkCode(phone: String, code: String) {
        val manager = HttpManager.instance()
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
            .checkCode(phone, code).bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                // On failure signIn shows the server's message itself, so the screen just stays
                // open for another try.
                if (UserSession.signIn(json)) finish()
            }
        })
    }
}
