/*
 * Shows a bottom panel where the user picks a soundtrack for the video, crops the part of it that
 * plays, and sets the volumes of the original audio and the soundtrack. A list request fills the
 * adapter through updateMusicList. Tapping a row either applies a music file that is already on
 * disk through onMusicSelected, or downloads it first and applies it when the download finishes.
 * onMusicSelected packs the music path, the crop window and the soundtrack volume into an
 * EffectInfo for the host. The class keeps the selected row of each tab, the confirmed crop window
 * and the confirmed volumes, so cancel buttons can restore them. All listeners and the lifecycle
 * provider must be injected before the panel is shown or clicked.
 */
package com.weltania.zmdialect.record.soundtrack.view

import android.content.Context
import android.media.MediaMetadataRetriever
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.aliyun.common.utils.CommonUtil
import com.aliyun.common.utils.StorageUtils
import com.aliyun.downloader.DownloaderManager
import com.aliyun.downloader.FileDownloaderCallback
import com.aliyun.downloader.FileDownloaderModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.record.soundtrack.adapter.SoundtrackSelectMusicAdapter
import com.weltania.zmdialect.record.soundtrack.data.EffectBody
import com.weltania.zmdialect.record.soundtrack.data.EffectInfo
import com.weltania.zmdialect.record.soundtrack.data.MusicFileBean
import com.weltania.zmdialect.record.soundtrack.data.SoundtrackMusicBean
import com.weltania.zmdialect.record.soundtrack.data.UIEditorPage
import com.weltania.zmdialect.record.soundtrack.listener.OnEffectChangeListener
import com.weltania.zmdialect.record.soundtrack.listener.OnMusicMixWeightChangeListener
import com.weltania.zmdialect.record.soundtrack.listener.ToPauseVideoListener
import com.trello.rxlifecycle2.LifecycleProvider
import app.constant.ApiUrls
import app.util.ScreenUtils
import app.util.SlideAnimations
import app.util.TimeUtil
import app.util.ToastUtil2
import download.DownloadTask
import api.ApiService
import decoration.DividerItemDecoration
import rx.RxLifecycleUtil
import java.io.File
import java.io.IOException

/**
 * @description: 选择音乐
 */
class MusicChooserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * The lateinit listeners and mLifecycleProvider are only assigned through the setters at the
     * end of the class. Reading any of them before its setter has run throws
     * UninitializedPropertyAccessException, for example a list request that runs before
     * setLifecycleProvider.
     */
    private lateinit var mOnClickCancelConfirmListener: OnClickCancelConfirmListener
    private lateinit var mLifecycleProvider: LifecycleProvider<*>
    private lateinit var mSoundtrackSelectMusicAdapter: SoundtrackSelectMusicAdapter
    /**
     * @description 0表示推荐音乐列表，1表示已使用音乐列表
     */
    private var mSelectedMusicTagType = 0
    /**
     * These flags are set when a request for a tab starts and cleared in both onNext and onError.
     * While one is true, tab clicks and visibility changes do not start a second request for that
     * tab.
     */
    private var mIsLoadingRecommendMusic = false
    private var mIsLoadingUsedMusic = false
    /**
     * Written only through setIsVisible, which onVisibilityChanged calls. onMusicSelected does
     * nothing while this is false, so a download that finishes while the panel is hidden does not
     * apply its music.
     */
    private var mIsVisible = false
    private lateinit var mOnEffectChangeListener: OnEffectChangeListener
    private lateinit var mToPauseVideoListener: ToPauseVideoListener
    private lateinit var mPreSelectMusicVolumeTag: View
    private lateinit var mOnMusicMixWeightChangeListener: OnMusicMixWeightChangeListener
    /**
     * The confirmed crop window, in milliseconds of the music. The end is the start plus
     * mStreamDuration, capped at the music duration when the crop is confirmed. The crop seek bar
     * only previews a window; this pair changes on crop confirm, on cancel-choose, or when a
     * different music is selected.
     */
    private var mMusicStartTime = 0L
    private var mMusicEndTime = 0L
    /**
     * Length of the music slice to play, in the same millisecond units as the crop seek bar. The
     * default of 10000 holds until setStreamDuration replaces it.
     */
    private var mStreamDuration = 10000L
    /**
     * Reset from the retriever's duration metadata each time the crop panel opens. It also serves
     * as the divisor for the CutView fractions, so until the panel first opens those fractions are
     * computed against 1000.
     */
    private var mMusicDuration = 1000
    /**
     * Id of the music that the crop window belongs to. onMusicSelected resets the window to
     * 0..mStreamDuration whenever the selected id differs from this value, and then stores the new
     * id.
     */
    private var mPreCropMusicId = "-999"
    /**
     * Effect type used both to query the downloader database for saved music in updateMusicList
     * and to tag new downloads in downloadMusic, so those two uses must match.
     */
    var EFFECT_MUSIC = 5
    /**
     * Backing list handed to the adapter at construction. updateMusicList later assigns this same
     * reference to the per-tab fields below, not a copy.
     */
    private val mMusiclist = ArrayList<EffectBody<MusicFileBean>>()
    private lateinit var mSelectMusicFileBean: MusicFileBean
    private var mRecommendMusiclist = ArrayList<EffectBody<MusicFileBean>>()
    private var mUsedMusiclist = ArrayList<EffectBody<MusicFileBean>>()
    private var mPageNum = 1
    private var mPageSize = 10
    /**
     * Selected row index in each tab, -1 when none. The crop button requires at least one of them
     * to be set. The crop seek bar and cancel-crop read the one for the active tab.
     */
    private var mRecommendMusicSelectPosition = -1
    private var mUsedMusicSelectPosition = -1
    private var mPreRecommendMusicSelectPosition = -1
    private var mPreUsedMusicSelectPosition = -1
    /**
     * Last confirmed volume positions. Cancel on the volume panel restores them, and
     * onMusicSelected sends the soundtrack value as the music weight.
     */
    private var mPreOriginMusicProgress = 100
    private var mPreSoundtrackMusicProgress = 25
    /**
     * onMusicSelected points this retriever at the selected file. The crop button then reads the
     * duration from it, and onDetachedFromWindow releases it.
     */
    private val mMediaMetadataRetriever = MediaMetadataRetriever()

    init {
        initView()
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        // 将布局添加到自定义View中
        LayoutInflater.from(context).inflate(R.layout.layout_music_chooser_view, this, true)
        // Every clickable child uses this view as its listener, so all button logic is dispatched
        // by id in onClick.
        findViewById<View>(R.id.iv_cancelChangeVolume).setOnClickListener(this)
        findViewById<View>(R.id.iv_confirmChangeVolume).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancelCropMusic).setOnClickListener(this)
        findViewById<View>(R.id.iv_confirmCropMusic).setOnClickListener(this)
        findViewById<View>(R.id.iv_cancelChooseMusic).setOnClickListener(this)
        findViewById<View>(R.id.iv_confirmChooseMusic).setOnClickListener(this)
        findViewById<View>(R.id.tv_recommendMusic).setOnClickListener(this)
        findViewById<View>(R.id.tv_usedMusic).setOnClickListener(this)
        findViewById<View>(R.id.tv_volumeTag).setOnClickListener(this)
        findViewById<View>(R.id.tv_musicTag4Volume).setOnClickListener(this)
        findViewById<View>(R.id.iv_cropMusic).setOnClickListener(this)
        // 选中推荐音乐
        mSelectedMusicTagType = 0
        findViewById<View>(R.id.tv_recommendMusic).isSelected = true
        mPreSelectMusicVolumeTag = findViewById(R.id.tv_musicTag)
        mPreSelectMusicVolumeTag.isSelected = true
        findViewById<View>(R.id.tv_volumeTag4Volume).isSelected = true
        // Progress is set before the change listeners are attached. If the order were reversed,
        // these calls would reach mOnMusicMixWeightChangeListener before any setter could have
        // assigned it.
        findViewById<SeekBar>(R.id.seekBar_origin).progress = mPreOriginMusicProgress
        findViewById<SeekBar>(R.id.seekBar_soundtrack).progress = mPreSoundtrackMusicProgress
        findViewById<TextView>(R.id.tv_originVolume).text = "" + mPreOriginMusicProgress
        findViewById<TextView>(R.id.tv_soundtrackVolume).text = "" + mPreSoundtrackMusicProgress
        findViewById<SeekBar>(R.id.seekBar_origin)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        findViewById<TextView>(R.id.tv_originVolume).text = "" + progress
                        // Channel 0 is the original audio. The soundtrack bar below uses channel 1
                        // with the same 0..max progress value.
                        mOnMusicMixWeightChangeListener.onWeightChanged(0, progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
        findViewById<SeekBar>(R.id.seekBar_soundtrack)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        findViewById<TextView>(R.id.tv_soundtrackVolume).text = "" + progress
                        mOnMusicMixWeightChangeListener.onWeightChanged(1, progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
        findViewById<SeekBar>(R.id.seekBar_cropMusic)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Start and window length are passed as fractions of the bar maximum,
                        // which is the music duration. With a maximum of 60000, a progress of
                        // 15000 and a stream of 10000, this gives setRange(0.25, 0.1667).
                        findViewById<CutView>(R.id.cutView)
                                .setRange(progress.toFloat() / seekBar.max, mStreamDuration.toFloat() / seekBar.max)
                        findViewById<TextView>(R.id.tv_startCropTime).text = TimeUtil.formatTime(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                        // The video is paused while the user drags, so the new range can be
                        // applied afterwards.
                        mToPauseVideoListener.pauseVideo()
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        // The end is capped at the music length. With a maximum of 60000, a
                        // progress of 55000 and a stream of 10000, 65000 exceeds the maximum, so
                        // the end becomes 60000.
                        val endCropTime = if (seekBar.progress + mStreamDuration > seekBar.max) {
                            seekBar.max.toLong()
                        } else {
                            seekBar.progress + mStreamDuration
                        }
                        // If the tab type were neither 0 nor 1, the position would stay 0.
                        var selectedFileBeanPosition = 0
                        when (mSelectedMusicTagType) {
                            0 -> selectedFileBeanPosition = mRecommendMusicSelectPosition
                            1 -> selectedFileBeanPosition = mUsedMusicSelectPosition
                        }
                        // Applies the dragged window as a preview without committing
                        // mMusicStartTime or mMusicEndTime. Those change only on crop confirm, and
                        // cancel-crop re-applies the committed window.
                        onMusicSelected(mSelectMusicFileBean, selectedFileBeanPosition, seekBar.progress.toLong(), endCropTime)
                    }
                })
        mSoundtrackSelectMusicAdapter = SoundtrackSelectMusicAdapter(mMusiclist)
        mSoundtrackSelectMusicAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (adapter is SoundtrackSelectMusicAdapter) {
                    val effectBody: EffectBody<MusicFileBean> = adapter.data[position]
                    val fileBean = effectBody.data
                    // A row counts as local when updateMusicList found an existing downloaded file
                    // for it. Local music is applied at once with the committed crop window. Any
                    // other row starts a download instead, and the download's onFinish may apply
                    // it later.
                    if (effectBody.isLocal) {
                        onMusicSelected(fileBean, position, mMusicStartTime, mMusicEndTime)
                    } else {
                        ToastUtil2.show("音乐加载中")
                        mToPauseVideoListener.pauseVideo()
                        downloadMusic(effectBody, position)
                    }
                }
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mSoundtrackSelectMusicAdapter
        // Adds a 15 dp divider between the horizontal music items.
        recyclerView.addItemDecoration(DividerItemDecoration(
                ScreenUtils.dpToPx(recyclerView.context, 15f), 0, recyclerView.resources.getColor(R.color.color_000000)))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_confirmChangeVolume -> {
                // The host is notified first. The current bar positions then become the restore
                // point for a later cancel.
                mOnClickCancelConfirmListener.onConfirmChangeVolumeClick()
                mPreOriginMusicProgress = findViewById<SeekBar>(R.id.seekBar_origin).progress
                mPreSoundtrackMusicProgress = findViewById<SeekBar>(R.id.seekBar_soundtrack).progress
                // mPreSelectMusicVolumeTag stays tv_musicTag in this class, so this programmatic
                // click always passes the tv_musicTag4Volume check and slides the music panel back
                // in.
                findViewById<View>(R.id.tv_musicTag4Volume).performClick()
            }
            R.id.iv_cancelChangeVolume -> {
                mOnClickCancelConfirmListener.onCancelChangeVolumeClick()
                // Setting progress fires onProgressChanged only when the value actually changes.
                // The explicit onWeightChanged calls make sure the listener receives the restored
                // values in every case.
                findViewById<SeekBar>(R.id.seekBar_origin).progress = mPreOriginMusicProgress
                findViewById<SeekBar>(R.id.seekBar_soundtrack).progress = mPreSoundtrackMusicProgress
                mOnMusicMixWeightChangeListener.onWeightChanged(0, mPreOriginMusicProgress)
                mOnMusicMixWeightChangeListener.onWeightChanged(1, mPreSoundtrackMusicProgress)
                findViewById<View>(R.id.tv_musicTag4Volume).performClick()
            }
            R.id.iv_cropMusic -> {
                // Cropping needs a selected music, because the duration below is read from the
                // retriever that onMusicSelected set up.
                if (mRecommendMusicSelectPosition == -1
                        && mUsedMusicSelectPosition == -1) {
                    ToastUtil2.show("请先选择音乐！")
                    return
                }
                findViewById<View>(R.id.soundtrackContainer).visibility = GONE
                SlideAnimations.showFromBottom(findViewById(R.id.cropMusicContainer))
                // The metadata duration is in milliseconds. It becomes the crop bar maximum, which
                // keeps the bar progress, mMusicStartTime and mMusicEndTime in the same unit.
                mMusicDuration = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt()
                findViewById<SeekBar>(R.id.seekBar_cropMusic).max = mMusicDuration
                findViewById<TextView>(R.id.tv_musicTotalTime).text = TimeUtil.formatTime(mMusicDuration)
                // The range is applied 50 ms after this click, once the crop container has been
                // shown, using the committed window divided by the new duration.
                findViewById<CutView>(R.id.cutView)
                        .postDelayed({
                            findViewById<CutView>(R.id.cutView).setRange((mMusicStartTime.toFloat()) / mMusicDuration,
                                    (mMusicEndTime - mMusicStartTime).toFloat() / mMusicDuration.toFloat())
                        }, 50L)
            }
            R.id.tv_cancelCropMusic -> {
                findViewById<View>(R.id.cropMusicContainer).visibility = GONE
                SlideAnimations.showFromBottom(findViewById(R.id.soundtrackContainer))
                mOnClickCancelConfirmListener.onCancelCropMusicClick()
                // Puts the bar and CutView back to the committed window. The onMusicSelected call
                // below then undoes any preview that dragging applied.
                findViewById<SeekBar>(R.id.seekBar_cropMusic).progress = mMusicStartTime.toInt()
                findViewById<CutView>(R.id.cutView)
                        .setRange((mMusicStartTime.toFloat()) / mMusicDuration,
                                (mMusicEndTime - mMusicStartTime).toFloat() / mMusicDuration.toFloat())
                var fileBeanPosition = 0
                when (mSelectedMusicTagType) {
                    0 -> fileBeanPosition = mRecommendMusicSelectPosition
                    1 -> fileBeanPosition = mUsedMusicSelectPosition
                }
                onMusicSelected(mSelectMusicFileBean, fileBeanPosition, mMusicStartTime, mMusicEndTime)
            }
            R.id.iv_confirmCropMusic -> {
                findViewById<View>(R.id.cropMusicContainer).visibility = GONE
                SlideAnimations.showFromBottom(findViewById(R.id.soundtrackContainer))
                mOnClickCancelConfirmListener.onConfirmCropMusicClick()
                // Commits the bar position as the new window. The end is capped the same way as in
                // onStopTrackingTouch. There is no onMusicSelected call here because the drag
                // already applied this window.
                mMusicStartTime = findViewById<SeekBar>(R.id.seekBar_cropMusic).progress.toLong()
                mMusicEndTime = if (findViewById<SeekBar>(R.id.seekBar_cropMusic).progress + mStreamDuration > findViewById<SeekBar>(R.id.seekBar_cropMusic).max) {
                    findViewById<SeekBar>(R.id.seekBar_cropMusic).max.toLong()
                } else {
                    findViewById<SeekBar>(R.id.seekBar_cropMusic).progress + mStreamDuration
                }
            }
            R.id.iv_cancelChooseMusic -> {
                mOnClickCancelConfirmListener.onCancelChooseMusicClick()
                // Clears the selection in both tabs and the adapter highlight, and resets the crop
                // window to 0..mStreamDuration. mPreCropMusicId is kept.
                mRecommendMusicSelectPosition = -1
                mUsedMusicSelectPosition = -1
                mSoundtrackSelectMusicAdapter.setSelectedPosition(-1)
                mMusicStartTime = 0
                mMusicEndTime = mMusicStartTime + mStreamDuration
                findViewById<SeekBar>(R.id.seekBar_cropMusic).progress = mMusicStartTime.toInt()
                findViewById<CutView>(R.id.cutView)
                        .setRange((mMusicStartTime).toFloat() / mMusicDuration,
                                (mMusicEndTime - mMusicStartTime).toFloat() / mMusicDuration.toFloat())
            }
            R.id.iv_confirmChooseMusic -> {
                mOnClickCancelConfirmListener.onConfirmChooseMusicClick()
            }
            // Opens the volume panel in place of the music panel. The tv_musicTag4Volume branch
            // below does the reverse.
            R.id.tv_volumeTag -> if (findViewById<View>(R.id.tv_volumeTag) != mPreSelectMusicVolumeTag) {
                findViewById<LinearLayout>(R.id.soundtrackContainer).visibility = GONE
                SlideAnimations.showFromBottom(findViewById<RelativeLayout>(R.id.changeVolumeContainer))
            }
            R.id.tv_musicTag4Volume -> if (findViewById<View>(R.id.tv_musicTag4Volume) != mPreSelectMusicVolumeTag) {
                findViewById<RelativeLayout>(R.id.changeVolumeContainer).visibility = GONE
                SlideAnimations.showFromBottom(findViewById<LinearLayout>(R.id.soundtrackContainer))
            }
            R.id.tv_recommendMusic -> {
                // Switching tabs restores that tab's highlighted row and reloads its list from
                // page 1, unless a request for the tab is still running.
                mSelectedMusicTagType = 0
                findViewById<View>(R.id.tv_recommendMusic).isSelected = true
                findViewById<View>(R.id.tv_usedMusic).isSelected = false
                mSoundtrackSelectMusicAdapter.setSelectedPosition(mRecommendMusicSelectPosition)
                if (!mIsLoadingRecommendMusic) {
                    mPageNum = 1
                    getRecommendMusicList()
                }
            }
            R.id.tv_usedMusic -> {
                mSelectedMusicTagType = 1
                findViewById<View>(R.id.tv_usedMusic).isSelected = true
                findViewById<View>(R.id.tv_recommendMusic).isSelected = false
                mSoundtrackSelectMusicAdapter.setSelectedPosition(mUsedMusicSelectPosition)
                if (!mIsLoadingUsedMusic) {
                    mPageNum = 1
                    getUsedMusicList()
                }
            }
        }
    }

    /**
     * 获取推荐音乐列表
     */
    fun getRecommendMusicList() {
        // The flag is set before the request starts, so onVisibilityChanged and tab clicks will
        // not start a duplicate request while this one is in progress.
        mIsLoadingRecommendMusic = true
        // HttpManager is a shared instance, and its option is replaced for each request so that no
        // progress dialog is shown.
        val httpManager = HttpManager.instance()
        val options = RequestOption()
        options.isShowProgress = false
        httpManager.option = options
        // The request is bound to mLifecycleProvider, so setLifecycleProvider must have run before
        // this call.
        httpManager.doHttpDeal(context, RxLifecycleUtil.bindLifecycle(
                httpManager.createService(
                        ApiService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).getRecommendMusic(),
                mLifecycleProvider),
                object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        mIsLoadingRecommendMusic = false
                        try {
                            val soundtrackMusicBean = Gson().fromJson(json, SoundtrackMusicBean::class.java)
                            if (soundtrackMusicBean.status == 0
                                    && soundtrackMusicBean.data != null) {
                                // A response is shown only if the recommended tab is still active.
                                // A reply that arrives after the user switched tabs is parsed but
                                // not displayed.
                                if (mSelectedMusicTagType == 0) {
                                    updateMusicList(soundtrackMusicBean.data!!.list!!)
                                }
                            } else {
                                ToastUtil2.show(soundtrackMusicBean.msg!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            e.message?.let { ToastUtil2.show(it) }
                        }
                    }

                    override fun onError(statusCode: Int, e: ApiErrorModel?) {
                        super.onError(statusCode, e)
                        mIsLoadingRecommendMusic = false
                        // Clearing the flag lets the next tab click or visibility change retry the
                        // request.
                        ToastUtil2.show(e!!.message.toString())
                    }
                })
    }

    /**
     * 获取已使用音乐列表
     */
    fun getUsedMusicList() {
        // Mirrors getRecommendMusicList, but uses the used-music endpoint, the mIsLoadingUsedMusic
        // flag and tab type 1.
        mIsLoadingUsedMusic = true
        val httpManager = HttpManager.instance()
        val options = RequestOption()
        options.isShowProgress = false
        httpManager.option = options
        httpManager.doHttpDeal(context, RxLifecycleUtil.bindLifecycle(httpManager
                .createService(ApiService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).getUsedMusic(),
                mLifecycleProvider),
                object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        mIsLoadingUsedMusic = false
                        try {
                            val soundtrackMusicBean = Gson().fromJson(json, SoundtrackMusicBean::class.java)
                            if (soundtrackMusicBean.status == 0
                                    && soundtrackMusicBean.data != null) {
                                // A response is applied only while the used-music tab is active.
                                if (mSelectedMusicTagType == 1) {
                                    updateMusicList(soundtrackMusicBean.data!!.list!!)
                                }
                            } else {
                                ToastUtil2.show(soundtrackMusicBean.msg!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            e.message?.let { ToastUtil2.show(it) }
                        }
                    }

                    override fun onError(statusCode: Int, e: ApiErrorModel?) {
                        super.onError(statusCode, e)
                        mIsLoadingUsedMusic = false
                        ToastUtil2.show(e!!.message.toString())
                    }
                })
    }

    /**
     * 将获取的音乐列表更新到音乐列表
     * @param result 音乐列表
     */
    private fun updateMusicList(result: List<MusicFileBean>) {
        // An empty result clears the list that was shown before, so entries from the other tab do
        // not remain visible.
        if (result.isEmpty()) {
            ToastUtil2.show("没有音乐资源！")
            mSoundtrackSelectMusicAdapter.replaceData(ArrayList())
            return
        }
        val data = ArrayList<EffectBody<MusicFileBean>>()
        // Fetches every download record of the music effect type once, then matches the results
        // against each returned music by id.
        val resourceList = DownloaderManager.getInstance().dbController
                .getResourceByType(EFFECT_MUSIC)
        for (musicFileBean in result) {
            val effectBody = EffectBody(musicFileBean, false)
            for (downloaderModel in resourceList) {
                // A match requires the record's download id to equal the music id and the file to
                // still exist. A record whose file was deleted leaves the row non-local, so
                // tapping it downloads again. If several records match, the last one sets the
                // path.
                if (musicFileBean.id == downloaderModel.download
                        && File(downloaderModel.path).exists()) {
                    musicFileBean.path = downloaderModel.path
                    effectBody.setLocal(true)
                }
            }
            data.add(effectBody)
        }
        mSoundtrackSelectMusicAdapter.replaceData(data)
        when (mSelectedMusicTagType) {
            // Both branches store the mMusiclist reference, so the per-tab field afterwards points
            // to the adapter's own list. onVisibilityChanged checks that list's size to decide
            // whether to load.
            0 -> mRecommendMusiclist = mMusiclist
            1 -> mUsedMusiclist = mMusiclist
        }
    }

    /**
     * 在进行切换音乐、音乐裁剪时，执行的操作
     * @param musicStartTime 音乐相对视频的开始时间
     * @param musicEndTime 音乐相对视频的结束时间
     */
    private fun onMusicSelected(musicFileBean: MusicFileBean, position: Int, musicStartTime: Long, musicEndTime: Long) {
        var musicStartTime = musicStartTime
        var musicEndTime = musicEndTime
        try {
            // Nothing is applied while the panel is hidden.
            if (mIsVisible) {

                mSelectMusicFileBean = musicFileBean
                val cropMusicId = mSelectMusicFileBean.id
                // Picking a different music discards the passed times and the old window. For
                // example, with a stream of 10000, a new music always starts as 0..10000, and
                // CutView and the crop bar are reset to match.
                if (mPreCropMusicId != cropMusicId) {
                    mMusicStartTime = 0
                    mMusicEndTime = mMusicStartTime + mStreamDuration
                    musicStartTime = mMusicStartTime
                    musicEndTime = mMusicEndTime
                    findViewById<SeekBar>(R.id.seekBar_cropMusic).progress = mMusicStartTime.toInt()
                    findViewById<CutView>(R.id.cutView)
                            .setRange(mMusicStartTime.toFloat() / mMusicDuration,
                                    (mMusicEndTime - mMusicStartTime).toFloat() / mMusicDuration.toFloat())
                    mPreCropMusicId = cropMusicId
                }
                // Records the row as selected in the active tab only, so each tab remembers its
                // own selection.
                when (mSelectedMusicTagType) {
                    0 -> mRecommendMusicSelectPosition = position
                    1 -> mUsedMusicSelectPosition = position
                }
                // A bad path makes setDataSource throw. IllegalArgumentException is a
                // RuntimeException, so it is caught below and the host is not notified.
                mMediaMetadataRetriever.setDataSource(musicFileBean.path)
                val effectBean = EffectInfo()
                if (musicFileBean != null) {
                    effectBean.id = musicFileBean.getDatabaseId()
                    effectBean.setPath(musicFileBean.getPath())
                }
                // The music covers the video from 0 to mStreamDuration. streamStartTime and
                // streamEndTime choose which part of the music fills that span. The weight is the
                // last confirmed soundtrack volume.
                effectBean.musicWeight = mPreSoundtrackMusicProgress
                effectBean.startTime = 0L
                effectBean.endTime = mStreamDuration
                effectBean.type = UIEditorPage.AUDIO_MIX
                effectBean.streamStartTime = musicStartTime
                effectBean.streamEndTime = musicEndTime
                effectBean.zmtMusicId = musicFileBean.getId()
                mOnEffectChangeListener.onEffectChanged(effectBean)
            }
        } catch (e: IOException) {
            // 若选定的音乐地址错误
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /**
     * 下载音乐
     * @param effectBody 音乐
     * @param position 位置
     */
    private fun downloadMusic(effectBody: EffectBody<MusicFileBean>, position: Int) {
        // Downloads are refused without a network connection, or when CommonUtil.SDFreeSize
        // reports less than 10000000.
        if (!CommonUtil.hasNetwork(context)) {
            ToastUtil2.show("网络没有连接，请检查网络")
            return
        }
        if (CommonUtil.SDFreeSize() < 10000000) {
            ToastUtil2.show("剩余磁盘空间不足")
            return
        }
        val fileBean = effectBody.data
        // The target file is named after the music title inside the app files folder's music
        // subfolder.
        val musicDirPath = StorageUtils.getFilesDirectory(context).toString() + "/music"
        val musicFilePath = musicDirPath + "/" + fileBean.getTitle()
        // isInsideFolder rejects a title whose canonical path falls outside the music folder, such
        // as one containing "../".
        if (!isInsideFolder(File(musicDirPath), File(musicFilePath))) {
            ToastUtil2.show("下载失败")
            return
        }
        val downloaderModel = FileDownloaderModel()
        downloaderModel.setUrl(fileBean.url)
        downloaderModel.setDownload(fileBean.getId())
        downloaderModel.setName(fileBean.getTitle())
        downloaderModel.setIsunzip(0)
        downloaderModel.setPath(musicFilePath)
        downloaderModel.setDescription(fileBean.getArtist())
        downloaderModel.setEffectType(EFFECT_MUSIC)
        // If a task for this model is already running, the method returns, so no second callback
        // is attached to the same download.
        val model = DownloaderManager.getInstance().addTask(downloaderModel, downloaderModel.getUrl())
        if (DownloaderManager.getInstance().isDownloading(model.taskId, model.path)) {
            return
        }
        DownloaderManager.getInstance().startTask(model.taskId, object : FileDownloaderCallback() {
            override fun onStart(taskId: Int, soFarBytes: Long, totalBytes: Long, status: Int) {
                super.onStart(taskId, soFarBytes, totalBytes, status)
                mSoundtrackSelectMusicAdapter.notifyDownloadingStart(effectBody)
            }

            override fun onProgress(taskId: Int,
                                    soFarBytes: Long, totalBytes: Long, deltaSoFarBytes: Long, progress: Int) {
                super.onProgress(taskId, soFarBytes, totalBytes, deltaSoFarBytes, progress)
                // The view holder is null when the row is off screen, which the nullable cast
                // allows. The adapter receives the position for that case.
                mSoundtrackSelectMusicAdapter.updateProcess(findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position) as BaseViewHolder?,
                        progress, position)
            }

            override fun onFinish(taskId: Int, path: String) {
                super.onFinish(taskId, path)
                // Stores the downloaded path on the bean. The music is applied only if this row is
                // still the adapter's selected position, so a download the user moved away from is
                // not applied.
                effectBody.data.setPath(path)
                if (position == mSoundtrackSelectMusicAdapter.getSelectedPosition()) {
                    onMusicSelected(effectBody.data, position, mMusicStartTime, mMusicEndTime)
                }
                mSoundtrackSelectMusicAdapter.notifyDownloadingComplete(findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position) as BaseViewHolder?,
                        effectBody, position)
            }

            override fun onError(task: DownloadTask, throwable: Throwable) {
                super.onError(task, throwable)
                ToastUtil2.show("下载失败")
                // Removes the failed task from the manager and from its database, so the next tap
                // starts a new download.
                DownloaderManager.getInstance().deleteTaskByTaskId(model.taskId)
                DownloaderManager.getInstance().dbController!!.deleteTask(model.taskId)
                throwable.printStackTrace()
            }
        })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming visible loads the active tab's list only if that list is empty and not already
        // loading.
        if (visibility == VISIBLE) {
            setIsVisible(true)
            if (mSelectedMusicTagType == 0 && mRecommendMusiclist.size == 0
                    && !mIsLoadingRecommendMusic) {
                getRecommendMusicList()
            } else if (mSelectedMusicTagType == 1 && mUsedMusiclist.size == 0
                    && !mIsLoadingUsedMusic) {
                getUsedMusicList()
            }
        } else {
            setIsVisible(false)
        }
    }

    private fun isInsideFolder(folder: File, file: File): Boolean {
        return try {
            // The separator is appended so a sibling whose name shares the prefix fails the check.
            // For example, folder /x/music and file /x/music2/a give "/x/music2/a", which does not
            // start with "/x/music/". An IOException counts as outside the folder.
            file.canonicalPath.startsWith(folder.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees the retriever's native resources when the view leaves the window.
        mMediaMetadataRetriever.release()
    }

    fun setIsVisible(isVisible: Boolean) {
        mIsVisible = isVisible
    }

    fun setLifecycleProvider(provider: LifecycleProvider<*>) {
        mLifecycleProvider = provider
    }

    fun setOnMusicMixWeightChangeListener(onMusicMixWeightChangeListener: OnMusicMixWeightChangeListener) {
        mOnMusicMixWeightChangeListener = onMusicMixWeightChangeListener
    }

    fun setToPauseVideoListener(toPauseVideoListener: ToPauseVideoListener) {
        mToPauseVideoListener = toPauseVideoListener
    }

    fun setStreamDuration(streamDuration: Long) {
        // Keeps the committed start and recomputes the end. For example, with start 2000 and a new
        // duration of 15000, the end becomes 17000, with no cap at the music length here.
        mStreamDuration = streamDuration
        mMusicEndTime = mMusicStartTime + mStreamDuration
    }

    fun setOnEffectChangeListener(onEffectChangeListener: OnEffectChangeListener) {
        mOnEffectChangeListener = onEffectChangeListener
    }

    fun setOnClickCancelConfirmListener(onClickCancelConfirmListener: OnClickCancelConfirmListener) {
        mOnClickCancelConfirmListener = onClickCancelConfirmListener
    }

    /**
     * Each method is called from the matching onClick branch. The view switches its own panels and
     * restores or commits its own state, so the host only reacts to the user's choice.
     */
    interface OnClickCancelConfirmListener {
        fun onConfirmChangeVolumeClick()
        fun onCancelChangeVolumeClick()
        fun onConfirmCropMusicClick()
        fun onCancelCropMusicClick()
        fun onConfirmChooseMusicClick()
        fun onCancelChooseMusicClick()
    }
}
