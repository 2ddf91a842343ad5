/*
 * Binds each LotteryRecord to the same row layout as the conversion records, with ph_image as the
 * image placeholder and null names or dates shown empty.
 */
package com.weltania.zmdialect.personal.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.present.LotteryRecord
import image.ImageLoader

/**
 * 中奖记录：现金奖显示金额，卡片奖显示张数
 */
class LotteryRecordAdapter(data: ArrayList<LotteryRecord>)
    : BaseQuickAdapter<LotteryRecord, BaseViewHolder>(R.layout.layout_item_prize_record, data) {

    override fun convert(helper: BaseViewHolder, item: LotteryRecord) {
        ImageLoader.instance.load(helper.getView<ImageView>(R.id.ivPrize), item.img_url, R.drawable.ph_image)
        helper.setText(R.id.tvPrizeName, item.prizeName ?: "")
        helper.setText(R.id.tvTime, item.created_at ?: "")
        // Null or blank money falls back to the count: num 3 shows "x3", while money "5.00" shows
        // "5.00元".
        helper.setText(R.id.tvRight, if (item.money.isNullOrBlank()) "x${item.num}" else "${item.money}元")
    }
}
