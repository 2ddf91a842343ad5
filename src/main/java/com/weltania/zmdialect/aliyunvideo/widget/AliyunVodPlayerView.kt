/*
 * A FrameLayout that stacks a video SurfaceView, a cover image and a centred pause marker over one
 * AliPlayer, created when the view is constructed. The host calls setupPlayer once, then
 * setLocalSource for each video, and forwards onResume, onStop and onDestroy. setupPlayer connects
 * the surface to the player and hides the cover on prepare. A connectivity receiver is registered
 * between attach and detach and reports only changes in network state. The paused flag records
 * only user taps, so resuming never overrides a manual pause.
 */
package com.weltania.zmdialect.aliyunvideo.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.aliyun.common.utils.CommonUtil
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource

/**
 * 播放器视图：画面、封面和暂停标记。播放器在构造时创建，setLocalSource 换源后准备并播放，
 * 准备好后隐藏封面；点击画面在播放和暂停之间切换。
 */
class AliyunVodPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each theme carries one colour, used as the pause marker's background.
     */
    enum class Theme(val color: Int) {
        Blue(Color.parseColor("#2196F3"))
    }

    interface NetConnectedListener {
        fun onReNetConnected(isReconnect: Boolean)
        fun onNetUnConnected()
    }

    interface OnPlayStateBtnClickListener {
        /** playerState 为点击后的状态：PLAYING 或 PAUSED */
        fun onPlayBtnClick(playerState: Int)
    }

    companion object {
        /**
         * The only two values onPlayBtnClick receives.
         */
        const val PLAYING = 3
        const val PAUSED = 4
    }

    /**
     * Public so hosts can call player methods this view does not wrap.
     */
    val aliyunVodPlayer: AliPlayer = AliPlayerFactory.createAliPlayer(context)
    private val surfaceView = SurfaceView(context)
    private val coverView = ImageView(context)
    /**
     * A plain View stands in as the pause marker: it has no icon, only the theme colour as its
     * background, and shows while paused.
     */
    private val playStateBtn = View(context)
    /**
     * autoPlay only gates onResume. paused is flipped by taps on the view and reset by
     * setLocalSource.
     */
    private var autoPlay = false
    private var paused = false
    private var preparedListener: IPlayer.OnPreparedListener? = null
    private var netConnectedListener: NetConnectedListener? = null
    private var playStateBtnClickListener: OnPlayStateBtnClickListener? = null
    /**
     * Last known connectivity. It starts true and is re-read on attach, so a broadcast that only
     * repeats the current state is ignored.
     */
    private var wasConnected = true

    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val connected = CommonUtil.hasNetwork(ctx)
            // CONNECTIVITY_ACTION fires for many changes, plus a sticky copy on register. An
            // unchanged state returns early, so the listener hears only real transitions: going
            // from true to false gives onNetUnConnected.
            if (connected == wasConnected) return
            wasConnected = connected
            // onReNetConnected always gets true from here.
            if (connected) netConnectedListener?.onReNetConnected(true) else netConnectedListener?.onNetUnConnected()
        }
    }

    init {
        // The order of addView sets drawing order: surface at the back, cover over it, marker on
        // top.
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 48dp converted to pixels, e.g. 144 px at density 3.0.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(playStateBtn, LayoutParams(size, size, android.view.Gravity.CENTER))
        playStateBtn.visibility = View.GONE
        // The children have no click listeners of their own, so a tap anywhere, including on the
        // cover or marker, reaches this toggle.
        setOnClickListener { togglePlay() }
    }

    /**
     * 画面就绪后交给播放器，并挂上准备完成的回调（准备好即隐藏封面）
     */
    fun setupPlayer() {
        // The player draws only while the surface exists. It is given the holder when the surface
        // is created and detached from it when the surface is destroyed.
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                aliyunVodPlayer.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                aliyunVodPlayer.setDisplay(null)
            }
        })
        // Hides the cover first, then forwards to the host's listener. setOnPreparedListener only
        // stores the host's listener, so this hiding is never replaced, and without setupPlayer
        // the host's listener never fires.
        aliyunVodPlayer.setOnPreparedListener(IPlayer.OnPreparedListener {
            coverView.visibility = View.GONE
            preparedListener?.onPrepared()
        })
    }

    fun setLocalSource(source: UrlSource) {
        // A new source clears a user pause and shows the cover again until the new video is
        // prepared.
        paused = false
        playStateBtn.visibility = View.GONE
        coverView.visibility = View.VISIBLE
        // 新换的源准备好就播放；autoPlay 只决定回到前台时是否继续
        aliyunVodPlayer.setAutoPlay(true)
        aliyunVodPlayer.setDataSource(source)
        aliyunVodPlayer.prepare()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setCirclePlay(circlePlay: Boolean) {
        aliyunVodPlayer.setLoop(circlePlay)
    }

    /**
     * Builds a fresh CacheConfig on each call, widening the duration to Long and narrowing the
     * size to Int for its fields.
     */
    fun setCacheParams(enable: Boolean, dir: String, maxDurationS: Int, maxSizeMB: Long) {
        val config = CacheConfig()
        config.mEnable = enable
        config.mDir = dir
        config.mMaxDurationS = maxDurationS.toLong()
        config.mMaxSizeMB = maxSizeMB.toInt()
        aliyunVodPlayer.setCacheConfig(config)
    }

    fun setTheme(theme: Theme) {
        playStateBtn.setBackgroundColor(theme.color)
    }

    fun setCoverResource(resId: Int) {
        coverView.setImageResource(resId)
    }

    /**
     * Stored, not set on the player: it is called from the listener set in setupPlayer, after the
     * cover hides.
     */
    fun setOnPreparedListener(listener: IPlayer.OnPreparedListener) {
        preparedListener = listener
    }

    fun setOnErrorListener(listener: IPlayer.OnErrorListener) {
        // Set straight on the player, so a later call replaces the earlier listener.
        aliyunVodPlayer.setOnErrorListener(listener)
    }

    fun setOnCompletionListener(listener: IPlayer.OnCompletionListener) {
        // Set straight on the player, so a later call replaces the earlier listener.
        aliyunVodPlayer.setOnCompletionListener(listener)
    }

    fun setNetConnectedListener(listener: NetConnectedListener) {
        netConnectedListener = listener
    }

    fun setOnPlayStateBtnClickListener(listener: OnPlayStateBtnClickListener) {
        playStateBtnClickListener = listener
    }

    /**
     * Does not set paused, so a later onResume with autoPlay on starts playback again.
     */
    fun pause() {
        aliyunVodPlayer.pause()
    }

    private fun togglePlay() {
        // The flag flips before acting. On the first tap after a new source, paused goes from
        // false to true, the player pauses, the marker shows and the listener gets PAUSED.
        paused = !paused
        if (paused) aliyunVodPlayer.pause() else aliyunVodPlayer.start()
        playStateBtn.visibility = if (paused) View.VISIBLE else View.GONE
        playStateBtnClickListener?.onPlayBtnClick(if (paused) PAUSED else PLAYING)
    }

    /** 回到前台：未被用户暂停且允许自动播放时继续播放 */
    fun onResume() {
        // Both conditions are needed: a video the user paused stays paused after returning to the
        // foreground, even with autoPlay on.
        if (autoPlay && !paused) aliyunVodPlayer.start()
    }

    fun onStop() {
        // Pauses without setting paused, so the next onResume can start it again.
        aliyunVodPlayer.pause()
    }

    fun onDestroy() {
        aliyunVodPlayer.stop()
        // The player is created once in the constructor and never recreated, so this view cannot
        // play again after release.
        aliyunVodPlayer.release()
    }

    /** 返回 true 时由页面继续处理按键 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reads the current state before registering, so the sticky broadcast delivered on
        // register matches it and is ignored.
        wasConnected = CommonUtil.hasNetwork(context)
        context.registerReceiver(netReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; each attach registers the receiver
        // once.
        context.unregisterReceiver(netReceiver)
        super.onDetachedFromWindow()
    }
}
