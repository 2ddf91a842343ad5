/*
 * Shows a fixed layout whose only wired control, tv_daily_lottery_ok, dismisses the dialog, and
 * passes nothing back to the caller.
 */
package com.weltania.zmdialect.widget.dialog

import android.app.Activity
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog

/**
 * Tells the user that opening the app each day brings a lottery chance; the button closes it.
 */
class DailyLotteryDialog(activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_daily_lottery

    override fun initView() {
        findViewById<android.view.View>(R.id.tv_daily_lottery_ok).setOnClickListener { dismiss() }
    }
}
