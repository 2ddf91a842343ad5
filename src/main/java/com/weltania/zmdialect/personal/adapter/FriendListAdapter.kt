/*
 * Binds each friend entry into a row with nickname, avatar, today's score against a maximum on a
 * progress bar, and the remainder still available. onCreateViewHolder builds every holder through
 * the base class and, for ordinary item rows only, wires the R.id.ivNotice view to
 * mOnClickListener, which setOnCliclListener replaces.
 */
package com.weltania.zmdialect.personal.adapter

import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.FriendListBean
import image.ImageLoader

class FriendListAdapter(var data: ArrayList<FriendListBean.DataBean.ListBean>) : BaseQuickAdapter<FriendListBean.DataBean.ListBean, BaseViewHolder>(
        R.layout.layout_friend_list,
        data
) {

    override fun convert(helper: BaseViewHolder, item: FriendListBean.DataBean.ListBean) {
        item.run {
            nickname?.let { helper.setText(R.id.tv_name, it) }
            helper.setText(R.id.tvMaxScore, maxScore.toString())
            val progressBar = helper.getView<ProgressBar>(R.id.progress_bar)
            // The max is set before the progress so that a todayScore above the previous max is
            // not clamped to it.
            progressBar.max = maxScore
            helper.setText(R.id.tvGeted, "今日已获得" + todayScore + "奖励")
            // The animated setProgress(int, boolean) overload exists only from API 24 (N), so
            // older devices set the value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(todayScore, true)
            } else {
                progressBar.progress = todayScore
            }
            val headimgurl = item.headimgurl;
            // For a null or empty url no load call is made, so the ImageView keeps whatever it
            // already shows.
            if (headimgurl != null && !TextUtils.isEmpty(headimgurl)) {
                val ivHead = helper.getView<ImageView>(R.id.imgHead)
                ImageLoader.instance.load(ivHead, headimgurl)
            }
            // The remainder is maxScore minus todayScore: 100 and 30 show 70, and a todayScore
            // above maxScore shows a negative number.
            helper.setText(R.id.tvSub, "阅读视频还能拿"+ (maxScore - todayScore) +"守护值")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The base class's context and inflater are refreshed from the parent before delegating.
        mContext = parent.context
        this.mLayoutInflater = LayoutInflater.from(mContext)

        val holder: BaseViewHolder?
        when (viewType) {
            // header, loading, empty and footer views get no notice click listener
            HEADER_VIEW, LOADING_VIEW, FOOTER_VIEW, EMPTY_VIEW -> {
                holder = super.onCreateViewHolder(parent, viewType)
            }
            else -> {
                holder = super.onCreateViewHolder(parent, viewType)
                setOnViewClickListener(mOnClickListener, holder);
            }
        }
        return holder!!
    }

    /**
     * Defaults to a no-op, so taps before setOnCliclListener is called do nothing.
     */
    var mOnClickListener: (View, Int) -> Unit = { _, _ -> }

    fun setOnViewClickListener(listener: (View, Int) -> Unit, holder: BaseViewHolder){
        // The click reads mOnClickListener when it fires, so a listener set after the holder
        // exists is still called. The position passed can be -1 (RecyclerView.NO_POSITION) while
        // the row is being removed.
        holder.getView<View>(R.id.ivNotice).setOnClickListener {
            mOnClickListener(it, holder.adapterPosition)
        }
    }

    fun setOnCliclListener(listener: (View, Int) -> Unit) {
        this.mOnClickListener = listener
    }
}
