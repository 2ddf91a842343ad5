/*
 * Toggles a video between playing and paused on click, as PlayPauseListener does, fading the given
 * image in on pause and out on resume, and also keeps its own isPlaying flag. The flag starts true
 * from the constructor and then changes only on clicks or through setPlaying; it is never read
 * back from the video view.
 */
package com.weltania.zmdialect.ui.video

import android.view.View
import android.widget.ImageView
import com.weltania.zmdialect.base.widget.CustomerVideoView

/**
 * des：开启停止播放点击事务，主要切换界面
 */
class PlayToggleListener : View.OnClickListener {

    private val videoView: CustomerVideoView
    private val coverView: ImageView
    private var isPlaying: Boolean = false

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    constructor(videoView: CustomerVideoView, coverView: ImageView) {
        this.videoView = videoView
        this.coverView = coverView
        isPlaying = true
    }

    override fun onClick(view: View) {
        if (videoView.isPlaying) {
            coverView.animate().alpha(1f).start()
            videoView.pause()
            isPlaying = false

        } else {
            coverView.animate().alpha(0f).start()
            videoView.start()
            isPlaying = true

        }
    }
}
