/*
 * Binds each category to one row showing its name, or empty text when the name is null; taps are
 * left to whoever sets a listener.
 */
package com.weltania.zmdialect.main.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.DialectCategoryBean

/**
 * 分类检索：方言栏目列表，一行一个方言名
 */
class DialectCategoryAdapter(categories: ArrayList<DialectCategoryBean.DialectCategory>) :
    BaseQuickAdapter<DialectCategoryBean.DialectCategory, BaseViewHolder>(R.layout.layout_item_dialect_category, categories) {

    override fun convert(helper: BaseViewHolder, item: DialectCategoryBean.DialectCategory) {
        helper.setText(R.id.tv_category_name, item.name ?: "")
    }
}
