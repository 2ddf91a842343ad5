package com.weltania.zmdialect.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.DialectBean
import image.ImageLoader

/**
 * Shows each item in R.layout.layout_list_dialect_item; null fields other than the dialect tags
 * leave their views untouched, and a tag without a name is hidden.
 */
class DialectListAdapter(data: ArrayList<DialectBean.DataBean>) : BaseQuickAdapter<DialectBean.DataBean, BaseViewHolder>(R.layout.layout_list_dialect_item, data) {

    var data: ArrayList<DialectBean.DataBean> = data

    override fun convert(helper: BaseViewHolder, item: DialectBean.DataBean) {
        item.name?.let {
            helper.setText(R.id.tv_video_title, it)
        }
        item.cover_play?.let { url ->
            val ivCover: ImageView = helper.getView(R.id.ivCover)
            ImageLoader.instance.load(ivCover, url, R.mipmap.video_default_bg)
        }
        item.comment_count?.let {
            // Counts of "0" show no text; any count longer than three characters shows "999+", so
            // "999" stays and "1000" becomes "999+".
            helper.setText(R.id.tvComment, if (it == "0") "" else if (it.length > 3) "999+" else it)
        }
        item.praise_count?.let {
            helper.setText(R.id.tvLike, if (it == "0") "" else if (it.length > 3) "999+" else it)
        }
        item.author_info?.dialect_cat?.parent_cat.let {
            helper.setText(R.id.tvDialect1, it)
            helper.setGone(R.id.tvDialect1, it != null)
        }
        item.author_info?.dialect_cat?.sub_cat.let {
            helper.setText(R.id.tvDialect2, it)
            helper.setGone(R.id.tvDialect2, it != null)
        }
    }
}
