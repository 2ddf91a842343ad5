package com.weltania.zmdialect.record.soundtrack.listener

/**
 * 下载或截取音乐时请编辑页暂停视频
 */
interface ToPauseVideoListener {
    fun pauseVideo()
}
