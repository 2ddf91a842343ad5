/*
 * Shows one flat list that mixes comments, replies and a show-more row, picking each row's layout
 * from the entity's itemType. expandAll splices every unexpanded comment's subItems into the same
 * data list right after that comment, then redraws once.
 */
package com.weltania.zmdialect.main.video.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.video.Level0Item
import com.weltania.zmdialect.data.video.Level1Item
import com.weltania.zmdialect.data.video.ShowMoreBean

/**
 * 两层评论列表：评论、回复和“展开/收起”行各用一种布局；expandAll 把每条评论的回复插到它下面
 */
class ExpandableItemAdapter(data: ArrayList<MultiItemEntity>) :
        BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
        const val TYPE_SHOW_MORE = 2
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = when (viewType) {
            TYPE_LEVEL_0 -> R.layout.item_comment_level0
            TYPE_LEVEL_1 -> R.layout.item_comment_level1
            else -> R.layout.item_comment_show_more
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layout, parent, false))
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is Level0Item -> helper.setText(R.id.tv_comment_title, item.title).setText(R.id.tv_comment_content, item.subTitle)
            is Level1Item -> helper.setText(R.id.tv_comment_title, item.title).setText(R.id.tv_comment_content, item.subTitle)
            is ShowMoreBean -> helper.setText(R.id.tv_show_more, item.showmore)
        }
    }

    /**
     * 展开全部评论：尚未展开的评论后插入它的回复
     */
    fun expandAll() {
        // Walking from the end means each insertion after index i only shifts rows already
        // visited. For [A, B], B's replies go in at 2, then A's at 1, giving A, A's replies, B,
        // B's replies. Rows already marked expanded are skipped, so repeated calls never insert a
        // reply twice.
        for (i in data.size - 1 downTo 0) {
            val item = data[i]
            if (item is Level0Item && !item.isExpanded) {
                item.isExpanded = true
                data.addAll(i + 1, item.subItems)
            }
        }
        notifyDataSetChanged()
    }
}
