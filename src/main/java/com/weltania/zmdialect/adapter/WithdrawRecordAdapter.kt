/*
 * Binds each withdrawal record into R.layout.layout_withdraw_record, showing its type with the
 * nickname, the amount in yuan, the arrival time and a status whose text color depends on its
 * value; a null amount, time or status leaves that view unchanged.
 */
package com.weltania.zmdialect.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.WithdrawRecordBean

class WithdrawRecordAdapter(data: ArrayList<WithdrawRecordBean.DataBean>) : BaseQuickAdapter<WithdrawRecordBean.DataBean, BaseViewHolder>(R.layout.layout_withdraw_record, data) {

    var data: ArrayList<WithdrawRecordBean.DataBean> = data

    override fun convert(helper: BaseViewHolder, item: WithdrawRecordBean.DataBean) {
        helper.setText(R.id.textWithdrawTitle, "${item.type}(${item.nickname})")
        item.money?.let {
            helper.setText(R.id.textMoney, "${it}元")
        }
        item.created_at?.let {
            helper.setText(R.id.textTime, "到账时间 $it")
        }
        // "已到账" and "提现中" each get their own color, and every other status, including an empty
        // one, gets the third color.
        item.status?.let {
            helper.setText(R.id.textStatus, it)
            if (TextUtils.equals(it, "已到账"))
                helper.setTextColor(R.id.textStatus, 0xFF2ABB00.toInt())
            else if (TextUtils.equals(it, "提现中"))
                helper.setTextColor(R.id.textStatus, 0xFFFF8A00.toInt())
            else
                helper.setTextColor(R.id.textStatus, 0xFFDC143C.toInt())
        }
    }
}
