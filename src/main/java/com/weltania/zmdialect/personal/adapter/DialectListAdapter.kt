/*
 * Binds each DialectBean.DataBean to a dialect list row, filling title, cover, author avatar,
 * comment count and like count. Null title, cover, avatar and comment values become empty text.
 */
package com.weltania.zmdialect.personal.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.DialectBean

import image.ImageLoader

/**
 * 我的方言适配器
 */
class DialectListAdapter(var data: ArrayList<DialectBean.DataBean>)
    : BaseQuickAdapter<DialectBean.DataBean, BaseViewHolder>(
        R.layout.layout_list_dialect_item, data) {

    override fun convert(helper: BaseViewHolder, item: DialectBean.DataBean) {
        helper.setText(R.id.tvTitle, item.name ?: "")
        val cover = helper.getView<ImageView>(R.id.ivCover)
        // The default is set before the asynchronous load so that a recycled row does not keep the
        // previous item's cover until the new one arrives.
        cover.setImageResource(R.drawable.bg_video_default_2)
        ImageLoader.instance.load(cover, item.cover ?: "", R.drawable.bg_video_default_2)

        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        ImageLoader.instance.loadAvatar(ivAvatar, item.author_faceurl ?: "")

        // Copied to a local val so that the null check below smart-casts it to String.
        val commentCount = item.comment_count
        // Counts over three characters are capped, for example "1250" shows "999+" and "42" shows
        // as is. A null or "0" count shows no count.
        if (commentCount != null && commentCount != "0") {
            helper.setText(R.id.tvComment, if (commentCount.length > 3) "999+" else commentCount)
        } else {
            helper.setText(R.id.tvComment, "")
        }

        helper.setText(R.id.tvLike, item.praise_count)
    }
}
