/*
 * Binds each invited friend into a row with avatar, nickname, earned money and this week's
 * approved video count on a progress bar out of max_num. The tvNotify view is registered as a
 * child click target, so taps on it reach the base adapter's item-child click listener rather than
 * a listener kept here.
 */
package com.weltania.zmdialect.personal.adapter

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.upload.InviteFriendsUploadVideoBean
import image.ImageLoader

class InviteUploadVideoAdapter(var data: ArrayList<InviteFriendsUploadVideoBean.ListBean>)
    : BaseQuickAdapter<InviteFriendsUploadVideoBean.ListBean, BaseViewHolder>(R.layout.recycler_item_recall_friend, data) {
    override fun convert(helper: BaseViewHolder, item: InviteFriendsUploadVideoBean.ListBean) {
        item.run {
            val headimgurl = item.headimgurl;
            if (headimgurl != null && !TextUtils.isEmpty(headimgurl)) {
                val ivHead = helper.getView<ImageView>(R.id.imgHead)
                ImageLoader.instance.load(ivHead, headimgurl)
            }
            nickname?.let { helper.setText(R.id.tv_name, it) }

            val money = item.money
            if (money!=null){
                // Html.fromHtml turns the font tag into a colored span around the amount. When
                // money is null, tvSub is not touched.
                helper.setText(R.id.tvSub, Html
                        .fromHtml("已为你赚取 <font color=\"#FC753E\">"+money +"</font> 元"))
            }

            helper.setText(R.id.tvMaxScore, max_num.toString())
            val progressBar = helper.getView<ProgressBar>(R.id.progress_bar)
            // The max is set before the progress so that a video_num above the previous max is not
            // clamped to it.
            progressBar.max = max_num
            helper.setText(R.id.tvGeted, "本周已过审 " + video_num)
            // The animated overload exists only from API 24, so older devices set the value
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(video_num, true)
            } else {
                progressBar.progress = video_num
            }
        }
        helper.addOnClickListener(R.id.tvNotify)
    }
}
