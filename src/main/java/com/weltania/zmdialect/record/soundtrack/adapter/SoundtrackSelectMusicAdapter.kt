/*
 * Shows a list of soundtrack choices with at most one highlighted row, tracked by
 * mSelectedPosition, where -1 means none. The selection changes either through setSelectedPosition
 * or through clicks. setOnItemClickListener stores the caller's listener and gives the base
 * adapter an inner wrapper instead. That wrapper moves the highlight before forwarding each click.
 * The download helpers only change flags on the EffectBody and do not redraw any row.
 */
package com.weltania.zmdialect.record.soundtrack.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.record.soundtrack.data.EffectBody
import com.weltania.zmdialect.record.soundtrack.data.MusicFileBean
import image.ImageLoader

/**
 * 音乐列表
 */
class SoundtrackSelectMusicAdapter constructor(data: List<EffectBody<MusicFileBean>>
) : BaseQuickAdapter<EffectBody<MusicFileBean>, BaseViewHolder>(R.layout.recycler_item_soundtrack_select_music, data) {

    /**
     * Assigned only in setOnItemClickListener, so a click that reaches the wrapper before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mOnItemClickListener: BaseQuickAdapter.OnItemClickListener

    var mSelectedPosition = -1

    fun getSelectedPosition(): Int {
        return mSelectedPosition
    }

    /**
     * Redraws both the old and the new row so that only one stays highlighted. For example, moving
     * from 2 to 5 refreshes rows 2 and 5, while passing -1 only refreshes the old row.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = mSelectedPosition
        mSelectedPosition = position
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        if (mSelectedPosition != -1) {
            notifyItemChanged(mSelectedPosition)
        }
    }

    override fun convert(helper: BaseViewHolder, item: EffectBody<MusicFileBean>) {
        val musicBean = item.data
        val iv_cover = helper.getView<ImageView>(R.id.iv_cover)
        val tv_musicName = helper.getView<TextView>(R.id.tv_musicName)

        // A null cover or title skips that view, leaving it unchanged for this call.
        musicBean.cover?.let {
            ImageLoader.instance.load(iv_cover, it, R.drawable.bg_video_loading)
        }
        musicBean.title?.let {
            tv_musicName.text = it
        }
        // isSelected sets the selected state that these views draw from, and both views are
        // written every time so reused rows lose a stale highlight.
        if (helper.adapterPosition == mSelectedPosition) {
            iv_cover.isSelected = true
            tv_musicName.isSelected = true
        } else {
            iv_cover.isSelected = false
            tv_musicName.isSelected = false
        }
    }

    /**
     * Only delegates to the base class, so mSelectedPosition keeps its index and the same position
     * stays highlighted in the new data.
     */
    override fun replaceData(data: Collection<EffectBody<MusicFileBean>>) {
        super.replaceData(data)
    }

    /**
     * Moves the selection to the clicked item, then forwards the click to the outer listener.
     */
    inner class SelectMusicOnItemClickListener : BaseQuickAdapter.OnItemClickListener {

        /**
         * Clicking the row that is already selected forwards the click without a redraw. Otherwise
         * the selection moves first, for example from -1 to 3 refreshes only row 3, and then the
         * click is forwarded.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (mSelectedPosition == position) {
                mOnItemClickListener.onItemClick(adapter, view, position)
                return
            }
            val oldPosition = mSelectedPosition
            mSelectedPosition = position
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            // No -1 check is needed here because position comes from a clicked row.
            notifyItemChanged(mSelectedPosition)
            mOnItemClickListener.onItemClick(adapter, view, position)
        }
    }

    fun notifyDownloadingStart(musicBody: EffectBody<MusicFileBean>) {
        musicBody.loading = true
    }

    fun updateProcess(viewHolder: BaseViewHolder?, process: Int, position: Int) {

    }

    @Synchronized
    fun notifyDownloadingComplete(viewHolder: BaseViewHolder?, musicBody: EffectBody<MusicFileBean>, position: Int) {
        musicBody.local = true
        musicBody.loading = false
    }

    override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        // The !! throws a NullPointerException when listener is null. The base adapter receives
        // the wrapper, so every click runs the selection logic before the caller sees it.
        mOnItemClickListener = listener!!
        super.setOnItemClickListener(SelectMusicOnItemClickListener())
    }
}
