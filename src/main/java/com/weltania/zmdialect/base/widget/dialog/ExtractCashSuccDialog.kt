/*
 * Shows a success notice with an amount, and its confirm button only dismisses it; setExtractMoney
 * passes the given string through formatNumber2Money with argument 2 and appends the currency
 * character before displaying it.
 */
package com.weltania.zmdialect.base.widget.dialog

import android.content.Context
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_extract_cash_succ.*
import app.util.formatNumber2Money

class ExtractCashSuccDialog(context: Context) : BaseDialog(context) {

    override fun initView() {
        tvConfirm.setOnClickListener {
            dismiss()
        }
    }

    fun setExtractMoney(money: String) {
        var moneyStr = money.formatNumber2Money(2)
        tvMoney.text  = "${moneyStr}元"
   }

    override fun getLayoutId(): Int {
        return R.layout.dialog_extract_cash_succ
    }

}
