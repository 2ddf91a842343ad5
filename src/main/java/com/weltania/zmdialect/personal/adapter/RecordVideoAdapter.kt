/*
 * Binds each published video to a row showing its title and its cover image, with a default
 * drawable passed to the loader. The like count appears only when the item has a non-blank zm_vid
 * and its status is 4. Every other case hides that label. All binding runs inside one try block,
 * so a failing item only prints its stack trace.
 */
package com.weltania.zmdialect.personal.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.UserProductVideoListBean
import image.ImageLoader

/**
 * 作品
 */
class RecordVideoAdapter(data: ArrayList<UserProductVideoListBean.DataBeanX.DataBean>) : BaseQuickAdapter<UserProductVideoListBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.recycler_item_user_product, data) {

    /**
     * Holds the list given to the constructor, the same argument the base adapter receives.
     */
    var videoList: ArrayList<UserProductVideoListBean.DataBeanX.DataBean> = data

    override fun convert(helper: BaseViewHolder, item: UserProductVideoListBean.DataBeanX.DataBean) {
        try {
            helper.setText(R.id.tv_title, item.title ?: "")
            ImageLoader.instance.load(helper.getView<ImageView>(R.id.ivCover), item.cover ?: "", R.drawable.bg_video_default_3)
            // A null or blank zm_vid hides the like label whatever the status is.
            if (item.zm_vid.isNullOrBlank()) {
                // INVISIBLE rather than GONE keeps the label's space, so hidden and shown rows
                // keep the same layout.
                helper.getView<View>(R.id.tvLike).visibility = View.INVISIBLE
            } else {
                // A status outside 0 to 6 matches no branch and leaves the label's visibility as
                // it already was.
                when (item.status) {
                    0, 1, 2 -> {
                        helper.getView<View>(R.id.tvLike).visibility = View.INVISIBLE
                    }
                    3, 5 -> {
                        helper.getView<View>(R.id.tvLike).visibility = View.INVISIBLE
                    }
                    // Only this status shows the like count
                    4 -> {
                        helper.getView<View>(R.id.tvLike).visibility = View.VISIBLE
                        // praise_num is shown as its plain toString form, for example 12 becomes
                        // "12".
                        helper.setText(R.id.tvLike, item.praise_num.toString())
                    }
                    6 -> {
                        helper.getView<View>(R.id.tvLike).visibility = View.INVISIBLE
                    }
                }
            }
        } catch (ex: Exception) {
            // Views set before the exception keep their new values, and later steps for this row
            // are skipped.
            ex.printStackTrace()
        }
    }
}
