/*
 * Binds each withdrawal record to a row showing a type and nickname title, the amount with a yuan
 * suffix, and the arrival time. It also shows the status text, coloured by its value. The money,
 * created_at and status fields are only applied when they are non-null.
 */
package com.weltania.zmdialect.personal.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.WithdrawRecordBean

/**
 * 提现记录
 */
class WithdrawRecordAdapter(data: ArrayList<WithdrawRecordBean.DataBean>) : BaseQuickAdapter<WithdrawRecordBean.DataBean, BaseViewHolder>(R.layout.layout_withdraw_record, data) {

    var records: ArrayList<WithdrawRecordBean.DataBean> = data

    override fun convert(helper: BaseViewHolder, item: WithdrawRecordBean.DataBean) {
        // A Kotlin string template prints null fields as "null", so a null nickname gives a title
        // like "type(null)".
        helper.setText(R.id.textWithdrawTitle, "${item.type}(${item.nickname})")
        item.money?.let {
            helper.setText(R.id.textMoney, "${it}元")
        }
        item.created_at?.let {
            helper.setText(R.id.textTime, "到账时间 ${it}")
        }
        item.status?.let {
            helper.setText(R.id.textStatus, it)
            // TextUtils.equals compares strings and accepts null. Exact matches on the two known
            // status texts pick their own colours, and any other text gets a third colour.
            if (TextUtils.equals(it, "已到账")) {
                // The ARGB literal is a Long because it is above Int.MAX_VALUE, and toInt keeps
                // its low 32 bits as the signed Int colour that setTextColor takes.
                helper.setTextColor(R.id.textStatus, 0xFF2ABB00.toInt())
            } else if (TextUtils.equals(it, "提现中")) {
                helper.setTextColor(R.id.textStatus, 0xFFFF8A00.toInt())
            } else {
                helper.setTextColor(R.id.textStatus, 0xFFDC143C.toInt())
            }
        }
    }
}
