package com.weltania.zmdialect.personal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.upload.UploadVideoRewardHistoryBean

/**
 * 上传视频奖励记录
 */
class UploadVideoRewardAdapter(data: ArrayList<UploadVideoRewardHistoryBean.DataBean>)
    : BaseQuickAdapter<UploadVideoRewardHistoryBean.DataBean, BaseViewHolder>(R.layout.layout_item_upload_video_reward, data) {

    override fun convert(helper: BaseViewHolder, item: UploadVideoRewardHistoryBean.DataBean) {
        helper.setText(R.id.tvTitle, item.title ?: "")
        helper.setText(R.id.tvTime, item.created_at ?: "")
        helper.setText(R.id.tvMoney, "+${item.money ?: "0"}元")
    }
}
