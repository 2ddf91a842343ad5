/*
 * Binds each withdrawal option to a grid cell that shows its amount followed by the yuan sign.
 */
package com.weltania.zmdialect.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.WithdrawBean

/**
 * 提现金额格子
 */
class WithdrawAdapter(data: ArrayList<WithdrawBean>) : BaseQuickAdapter<WithdrawBean, BaseViewHolder>(R.layout.layout_item_withdraw, data) {

    override fun convert(helper: BaseViewHolder, item: WithdrawBean) {
        // money is inserted by string template, so a money of 10 shows as 10元.
        helper.setText(R.id.tvMoney, "${item.money}元")
    }
}
