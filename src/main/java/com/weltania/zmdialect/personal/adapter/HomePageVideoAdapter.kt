/*
 * Binds each DialectBean.DataBean to a video row: the title, the cover with bg_video_default_2 as
 * the placeholder, the author's avatar, and the comment and like counts. Missing counts show as
 * "0" and a missing name as empty text. The counts are bound as the text they arrive as, with no
 * number formatting.
 */
package com.weltania.zmdialect.personal.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.DialectBean
import image.ImageLoader

/**
 * 个人主页的视频列表（作品、喜欢）
 */
class HomePageVideoAdapter(data: ArrayList<DialectBean.DataBean>)
    : BaseQuickAdapter<DialectBean.DataBean, BaseViewHolder>(R.layout.layout_list_dialect_item, data) {

    override fun convert(helper: BaseViewHolder, item: DialectBean.DataBean) {
        helper.setText(R.id.tvTitle, item.name ?: "")
        ImageLoader.instance.load(helper.getView<ImageView>(R.id.ivCover), item.cover, R.drawable.bg_video_default_2)
        ImageLoader.instance.loadAvatar(helper.getView<ImageView>(R.id.ivAvatar), item.author_faceurl)
        helper.setText(R.id.tvComment, item.comment_count ?: "0")
        helper.setText(R.id.tvLike, item.praise_count ?: "0")
    }
}
