/*
 * Fills each guard record row with title, subtitle and time text, skipping any that are null. It
 * adds a signed score tinted by record type.
 */
package com.weltania.zmdialect.personal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.GuardRecordBean

class GuardListRecordAdapter(var data: ArrayList<GuardRecordBean.DataBean.ListBean>) : BaseQuickAdapter<GuardRecordBean.DataBean.ListBean, BaseViewHolder>(
        R.layout.layout_guard_record_list,
        data
) {

    override fun convert(helper: BaseViewHolder, item: GuardRecordBean.DataBean.ListBean) {
        item.run {
            typeTxt?.let { helper.setText(R.id.textTitle, it) }
            typeSubTxt?.let { helper.setText(R.id.textNext, it) }
            created_at?.let { helper.setText(R.id.textTime, it) }
           // Positive scores get an explicit plus, so 5 shows "+5"; zero and negative scores print
           // as they are, so -3 shows "-3".
           helper.setText(R.id.textMoney, if (score > 0) "+$score" else "$score")
            // A type of 1 picks one ARGB color and every other type picks the other; toInt keeps
            // the alpha bits.
            helper.setTextColor(R.id.textMoney, if (type == 1) 0xFFFF8A00.toInt() else 0xFF2ABB00.toInt())
        }
    }

}
