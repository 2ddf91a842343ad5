/*
 * Turns each share call into one Umeng event whose id is zmPath and whose attributes are path, id
 * and type.
 */
package com.weltania.zmdialect.base.presenter

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 分享上报：分享本身由 WeChatShareKt 的函数发给微信，这里按分享位置（zmPath，如
 * "share_invite_friends_guard_strategy"）记一次统计事件，带上分享出去的小程序路径和视频 id
 */
class ShareVideoPresenter {

    /**
     * 分享视频或邀请。id 是视频 id（无视频时为空串），type 是分享类型（可省略）
     */
    fun share(context: Context?, zmPath: String, miniPath: String, id: String, type: String = "") {
        // A null context (the app not yet started) records nothing.
        val ctx = context ?: return
        // type defaults to an empty string, so every event carries all three keys.
        MobclickAgent.onEvent(ctx, zmPath, hashMapOf("path" to miniPath, "id" to id, "type" to type))
    }

    /**
     * 分享小程序页面（网页活动里的分享），记法同 share
     */
    fun shareMiniProgram(context: Context?, zmPath: String, miniPath: String, id: String) {
        // Records the same event as share, with type always empty.
        share(context, zmPath, miniPath, id)
    }
}
