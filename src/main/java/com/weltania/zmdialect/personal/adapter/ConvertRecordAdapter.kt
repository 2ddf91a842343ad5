/*
 * Binds each conversion record to the shared prize-record row: the image from img_url with
 * ph_image as the placeholder, then the name, the date and the status text in the right-hand slot.
 * Null text fields show as empty strings. The row layout is the same one LotteryRecordAdapter
 * fills.
 */
package com.weltania.zmdialect.personal.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.ConvertRecordBean
import image.ImageLoader

/**
 * 兑奖记录
 */
class ConvertRecordAdapter(data: ArrayList<ConvertRecordBean.DataBean.ConvertRecord>)
    : BaseQuickAdapter<ConvertRecordBean.DataBean.ConvertRecord, BaseViewHolder>(R.layout.layout_item_prize_record, data) {

    override fun convert(helper: BaseViewHolder, item: ConvertRecordBean.DataBean.ConvertRecord) {
        ImageLoader.instance.load(helper.getView<ImageView>(R.id.ivPrize), item.img_url, R.drawable.ph_image)
        helper.setText(R.id.tvPrizeName, item.prizeName ?: "")
        helper.setText(R.id.tvTime, item.created_at ?: "")
        helper.setText(R.id.tvRight, item.status ?: "")
    }
}
