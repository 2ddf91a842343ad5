/*
 * Toggle-selection adapter: taps flip an item's membership in a set, and only the tapped row
 * redraws.
 */
package com.weltania.zmdialect.login.adapter.beguarder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.login.MoreDialectBean

/**
 * The other dialects a new guardian may also follow: a tap chooses or unchooses a row, and
 * selectedPositions() gives the chosen rows of the current list (a new list starts with none).
 */
class RecomDialectAdapter(dialects: ArrayList<MoreDialectBean.DataBeanX.DataBean>) :
    BaseQuickAdapter<MoreDialectBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.layout_item_select_dialect, dialects) {

    /**
     * Chosen rows are tracked by item, not by position, so a choice follows its item if the list
     * reorders.
     */
    private val chosen = HashSet<MoreDialectBean.DataBeanX.DataBean>()

    override fun convert(helper: BaseViewHolder, item: MoreDialectBean.DataBeanX.DataBean) {
        helper.setText(R.id.tv_dialect_name, item.name ?: "")
        helper.itemView.isSelected = item in chosen
        helper.itemView.setOnClickListener {
            // remove returns false when the item was not chosen, so one tap toggles it: the first
            // tap adds it and a second removes it.
            if (!chosen.remove(item)) {
                chosen.add(item)
            }
            it.isSelected = item in chosen
        }
    }

    /**
     * Walks the current list in order, so positions come out ascending: choosing rows 3 then 1
     * yields 1, 3.
     */
    fun selectedPositions(): Iterable<Int> = getData().indices.filter { getData()[it] in chosen }
}
