/*
 * Inflates one row per task into this vertical layout, fills in the title, description and score,
 * and wires the go button only for tasks that are not done. A click logs an analytics event named
 * by a prefix taken from mShowPosition plus the task type, then either runs the reward callback or
 * opens the invite screen. Both mShowPosition and the callback are read at click time, so they
 * must be set before a tap.
 */
package com.weltania.zmdialect.base.widget.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.constant.GUARD_TASK_VIEW_SHOW_POSITION_GUARD_STRATEGY
import app.constant.GUARD_TASK_VIEW_SHOW_POSITION_WALLET
import com.umeng.analytics.MobclickAgent
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.GuardTaskBean
import com.weltania.zmdialect.personal.activity.InviteFriendsActivity

/**
 * 守护任务列表：每个任务一行（标题、说明、守护值、去完成/已完成）。看激励视频的任务交给
 * setZadRewardClickListener 设的回调，邀请类任务打开邀请好友页
 */
class GuardTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var mShowPosition = GUARD_TASK_VIEW_SHOW_POSITION_GUARD_STRATEGY

    /**
     * Defaults to a no-op, so a video task tapped before a listener is set only logs its event.
     */
    private var zadRewardClickListener: () -> Unit = {}

    init {
        orientation = VERTICAL
    }

    /**
     * 显示位置（守护攻略页或钱包页），决定点击任务时记哪一组统计事件
     */
    fun setMShowPosition(position: String) {
        mShowPosition = position
    }

    fun setZadRewardClickListener(listener: () -> Unit) {
        zadRewardClickListener = listener
    }

    fun bindData(data: List<GuardTaskBean.DataBean>, activity: Activity) {
        // Clears the old rows first, so a second call with a new list replaces the rows rather
        // than appending.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (task in data) {
            val item = inflater.inflate(R.layout.layout_item_guard_task, this, false)
            item.findViewById<TextView>(R.id.tvTaskTitle).text = task.title ?: ""
            item.findViewById<TextView>(R.id.tvTaskDes).text = task.desc ?: ""
            item.findViewById<TextView>(R.id.tvTaskScore).text = "+${task.score}守护值"
            val tvTaskGo = item.findViewById<TextView>(R.id.tvTaskGo)
            // Any status other than STATUS_DONE, including 0 or an unknown value, shows the go
            // button.
            if (task.status == STATUS_DONE) {
                tvTaskGo.text = "已完成"
                tvTaskGo.isEnabled = false
                tvTaskGo.setBackgroundResource(R.drawable.bg_btn_grey_round)
            } else {
                tvTaskGo.text = "去完成"
                tvTaskGo.setOnClickListener { onTaskClick(task.type, activity) }
            }
            addView(item)
        }
    }

    private fun onTaskClick(type: Int, activity: Activity) {
        // E.g. on the wallet page a video task logs CLICK_WALLET_READ_VIDEO; on any other page it
        // logs CLICK_METHOD_READ_VIDEO. Unknown types do nothing at all.
        val prefix = if (mShowPosition == GUARD_TASK_VIEW_SHOW_POSITION_WALLET) "CLICK_WALLET_" else "CLICK_METHOD_"
        when (type) {
            TYPE_READ_VIDEO -> {
                MobclickAgent.onEvent(activity, prefix + "READ_VIDEO")
                zadRewardClickListener.invoke()
            }
            TYPE_INVITE_FRIEND, TYPE_FRIEND_VIDEO -> {
                MobclickAgent.onEvent(activity, prefix + if (type == TYPE_INVITE_FRIEND) "INVITE_FRIEND" else "FRIEND_VIDEO")
                activity.startActivity(Intent(activity, InviteFriendsActivity::class.java))
            }
        }
    }

    companion object {
        /** 任务类型：邀请好友、看激励视频、邀请好友上传视频 */
        const val TYPE_INVITE_FRIEND = 1
        const val TYPE_READ_VIDEO = 2
        const val TYPE_FRIEND_VIDEO = 3

        /** 任务状态：今天已完成 */
        const val STATUS_DONE = 1
    }
}
