package com.weltania.zmdialect.ui.gift.lottery

import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import kotlinx.android.synthetic.main.activity_login_with_phone.*

/**
 * 手机号登录页。代码中没有手机号登录的接口，这里只有标题和返回。
 */
class LoginWithPhoneActivity : BaseActivity() {

    override fun resLayout(): Int = R.layout.activity_login_with_phone

    override fun init() {
    }

    override fun logic() {
        ivBack.setOnClickListener { finish() }
    }
}
