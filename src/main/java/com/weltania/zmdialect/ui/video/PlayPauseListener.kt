/*
 * Toggles a video between playing and paused on each click, going by the video view's own
 * isPlaying state, and fades the given image in when it pauses and out when it resumes.
 */
package com.weltania.zmdialect.ui.video

import android.view.View
import android.widget.ImageView
import com.weltania.zmdialect.base.widget.CustomerVideoView

/**
 * des：开启停止播放点击事务，主要切换界面
 */
class PlayPauseListener : View.OnClickListener {

    private val videoView: CustomerVideoView
    private val coverView: ImageView

    constructor(videoView: CustomerVideoView, coverView: ImageView) {
        this.videoView = videoView
        this.coverView = coverView
    }

    override fun onClick(view: View?) {
        if (videoView.isPlaying) {
            coverView.animate().alpha(1f).start()
            videoView.pause()
        } else {
            coverView.animate().alpha(0f).start()
            videoView.start()
        }
    }
}
