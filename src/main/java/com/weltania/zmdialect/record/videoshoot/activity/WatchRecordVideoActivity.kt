/*
 * Plays a user's recorded videos as a vertical list that moves one page at a time, and lets the
 * viewer praise, share or appeal each video. A sticky bus event seeds the adapter with an
 * already-loaded list, the tapped position and a page number. loadMore then appends further pages
 * as the viewer nears the end. A single player view, held in mPlayerViewContainer, is moved into
 * whichever page the layout manager reports as selected, and startPlay asks the server for that
 * video's play URL by zm_vid. Activity lifecycle and key events are forwarded to the player, and
 * disk caching is configured only once storage permission is held.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.aliyunvideo.view.tipsview.TipsState
import com.weltania.zmdialect.aliyunvideo.widget.AliyunVodPlayerView
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.widget.pulldownpager.OnViewPagerListener
import com.weltania.zmdialect.base.widget.pulldownpager.ViewPagerLayoutManager
import com.weltania.zmdialect.data.personal.UserProductVideoListBean
import com.weltania.zmdialect.data.personal.VideoListData
import com.weltania.zmdialect.data.personal.WatchRecordVideoData
import com.weltania.zmdialect.data.video.ShenshuBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.DialectService
import com.weltania.zmdialect.record.soundtrack.data.GetUserProductVideoPlayurlBean
import com.umeng.commonsdk.statistics.UMServerURL
import api.ApiService
import config.UMengConfig
import app.constant.ApiUrls
import app.constant.DialectConstant
import image.ImageLoader
import kotlinx.android.synthetic.main.activity_watch_record_video.*
import rx.RxLifecycleUtil
import com.weltania.zmdialect.base.presenter.ShareVideoPresenter
import rxbus.RxBus
import db.UserSession
import app.util.LogUtils
import app.util.NumberParser
import app.util.PermissionUtils
import app.util.ToastUtil2
import app.util.shareMiniVideo
import java.io.File
import java.lang.ref.WeakReference

/**
 * Holds the paging state (mCurrentPosition, mLastStopPosition, mPageNum, isLoadingData, isEnd)
 * that the pager callbacks and the network callbacks below both read and write.
 */
class WatchRecordVideoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set true by the player's completion listener registered in initAliyunPlayerView.
     */
    var mVideoCompletion: Boolean = false
    private lateinit var videoNewAdapter: VideoNewAdapter
    private var mIsInBackground: Boolean = false
    /**
     * Keeps loadMore to one page request at a time. It is set before each loadMore call and
     * cleared in both onNext and onError of that request.
     */
    private var isLoadingData: Boolean = false
    /**
     * Becomes true once a page after the first comes back empty. After that no further pages are
     * requested, and selecting the last item shows the end toast.
     */
    private var isEnd: Boolean = false
    lateinit var mLayoutManager: ViewPagerLayoutManager
    /**
     * Inflated layout that wraps the one player. startPlay and stopPlay move it between the pages'
     * FrameLayouts, so it must be detached from its old parent before it is added again.
     */
    private lateinit var mPlayerViewContainer: View

    val mShareVideoPresenter = ShareVideoPresenter()
    /**
     * Sent to the praise API: 1 when the tapped item is not yet praised, 0 when it already is. It
     * is recomputed from isHas_praise on every tap.
     */
    var praise_status: Int = 1
    /**
     * Next page to request. The sticky event overwrites it, and setMyVideoInfo increments it after
     * each accepted page.
     */
    private var mPageNum = 1
    private var mPageSize = 10

    /**
     * When fewer than this many items remain past a position, another page is fetched. For
     * example, 10 items with position 6 selected leaves 4, so loadMore runs.
     */
    private val DEFAULT_PRELOAD_NUMBER = 5
    /**
     * Adapter position of the page that currently owns the player. It stays -1 until the sticky
     * event supplies the tapped position or a page is selected.
     */
    private var mCurrentPosition = -1
    /**
     * Position released by onPageRelease while it was current. It lets onPageSelected restart that
     * same page instead of ignoring it as a repeat.
     */
    private var mLastStopPosition = -1
    lateinit var aliyunVodPlayerView: AliyunVodPlayerView
    /**
     * Matched in onRequestPermissionsResult to tell the storage request apart from others.
     */
    var STORAGE_REQUEST_CODE = 1100
    override fun resLayout(): Int {
        // The theme is applied only when isStrangePhone() returns false. It has to be set before
        // the layout is inflated to take effect.
        if (!isStrangePhone()) {
            setTheme(R.style.NoActionTheme)
        }
        return R.layout.activity_watch_record_video
    }

    override fun logic() {
    }

    override fun init() {
        // Order matters here. The player container must exist before the pager callbacks can
        // attach it, and the sticky event handler uses videoNewAdapter and mLayoutManager, which
        // are lateinit and assigned only in initAdapter.
        initListener()
        initAliyunPlayerView()
        initAdapter()
        // If storage permission is already held, the cache is configured at once. Otherwise it is
        // configured in onRequestPermissionsResult after the grant.
        requestReadWritePermissions()
        initStickyEvent()
    }

    /**
     * Enables the underlying player's disk cache in a "video" folder under the external cache dir,
     * capped at 200 MB and at videos up to 1000 seconds, then turns on looping. Both steps share
     * one try, so a null external cache dir throws at the !! and skips the looping call as well.
     */
    fun setVideoCacheConfig() {
        try {
            var cacheConfig = CacheConfig()
            //启用缓存
            cacheConfig.mEnable = true
            // 设置缓存目录
            cacheConfig.mDir = externalCacheDir!!.absolutePath + File.separator + "video"
            //设置缓存文件夹大小
            cacheConfig.mMaxSizeMB = 200
            //缓存的视频的最大时长，单位秒
            cacheConfig.mMaxDurationS = 1000L
            aliyunVodPlayerView.aliyunVodPlayer.setCacheConfig(cacheConfig)
            aliyunVodPlayerView.setCirclePlay(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The same permission set is used for the check and the request, so a later grant can be acted
     * on by request code alone.
     */
    fun requestReadWritePermissions() {
        if (!PermissionUtils.hasPermissions(
                this,
                DialectConstant.getStorageRequestPermissions()
            )
        ) {
            PermissionUtils.requestPermissions(
                this,
                DialectConstant.getStorageRequestPermissions(),
                STORAGE_REQUEST_CODE
            )
        } else {
            setVideoCacheConfig()
        }
    }

    /**
     * Builds the adapter over videonewlist. startPlay and the click handlers index videonewlist by
     * adapter position, so they rely on it holding the same items the adapter shows. It also wires
     * the pager callbacks that drive playback and paging.
     */
    fun initAdapter() {
        videoNewAdapter = VideoNewAdapter(videonewlist)
        mLayoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        var recyclerview_video_new = findViewById<RecyclerView>(R.id.recyclerview_video_new)
        recyclerview_video_new.layoutManager = mLayoutManager
        recyclerview_video_new.adapter = videoNewAdapter

        mLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {

            override fun onInitComplete() {
                // Runs once the first page is laid out. If mCurrentPosition is still -1, startPlay
                // returns at its range check and playback waits for onPageSelected.
                try {
                    //初始化的时候调用的，可以理解为viewpager的onPageSelected，
                    //你可以在这里进行第一个视频的自动播放
                    if (videoNewAdapter.itemCount - mCurrentPosition < DEFAULT_PRELOAD_NUMBER && !isLoadingData && !isEnd) {
                        isLoadingData = true
                        loadMore()
                    }
                    startPlay(mCurrentPosition)
                    // Clearing the stop marker means a later selection of this same position
                    // counts as a repeat and is skipped.
                    mLastStopPosition = -1
                } catch (e: Exception) {
                    ToastUtil2.dismiss()
                    LogUtils.e("111 onInitComplete", e.message)
                }

            }

            override fun onPageRelease(
                isNext: Boolean,
                position: Int
            ) {
                //释放的时候调用的，isNext为true的时候代表滑动到下一页
                try {
                    // Only the page that owns the player is stopped. Releasing a neighbouring page
                    // that never started playback does nothing.
                    if (mCurrentPosition == position) {
                        mLastStopPosition = position
                        stopPlay(isNext)
                    }
                } catch (e: Exception) {
                    ToastUtil2.dismiss()
                    LogUtils.e("111 onPageRelease", e.message)
                }
            }

            override fun onPageSelected(
                position: Int,
                isNext: Boolean
            ) {
                // Skips a repeated selection of the playing page, unless that page was released in
                // between; in that case playback restarts.
                if (mCurrentPosition == position && mLastStopPosition != position) {
                    return
                }
                try {
                    val itemCount = videoNewAdapter.itemCount
                    // itemCount is read before loadMore, so the check uses the list as it is
                    // before the new page arrives.
                    if (itemCount - position < DEFAULT_PRELOAD_NUMBER && !isLoadingData && !isEnd) {
                        isLoadingData = true
                        loadMore()
                    }
                    // The end toast appears only on the last item, and only after an empty page
                    // has set isEnd.
                    if (itemCount == (position + 1) && isEnd) {
                        Toast.makeText(
                            CalendarApp.instance,
                            "已经是最后一个视频了",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // startPlay catches its own exceptions, so mCurrentPosition is recorded even
                    // when playback could not be attached.
                    startPlay(position)
                    mCurrentPosition = position
                } catch (e: Exception) {
                    LogUtils.e("111 onPageSelected", e.message)
                    ToastUtil2.dismiss()
                }
            }
        })
        videoNewAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Only ids registered through addOnClickListener in convert reach this handler,
                // each with the item's adapter position.
                when (view!!.id) {

                    R.id.iv_activity_video_new_praise -> {
                        try {
                            var vid = videonewlist.get(position).vid
                            // getdianzan reads this field rather than taking the state as a
                            // parameter, so it has to be set before the call.
                            praise_status = if (videonewlist.get(position).isHas_praise) 0 else 1
                            getdianzan(vid!!, position)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    R.id.iv_activity_video_new_comment -> {
                        ToastUtil2.show("该功能正在开发中，敬请期待")
                    }
                    // Sharing needs isCan_share and a numeric vid. The vid fills the mini-program
                    // page path together with the user's openId, and a missing cover is passed on
                    // as an empty string.
                    R.id.iv_activity_video_new_share, R.id.tv_activity_video_new_share -> try {
                        if (videonewlist.get(position) != null) {
                            val bean: UserProductVideoListBean.DataBeanX.DataBean =
                                videonewlist.get(position)
                            if (videonewlist.get(position).isCan_share) {
                                val img = bean.cover_url ?: ""
                                if (!NumberParser.isNumber(bean.vid)) {
                                    ToastUtil2.show("系统有误，请稍后分享")
                                } else {
                                    mShareVideoPresenter.share(
                                        CalendarApp.instance,
                                        "share_video_detail_zm_path_play_video_list_my_record",
                                        String.format(
                                            "pages/detail/videoPlayDetail?deviceType=android&mid=%s&pOpenId=%s",
                                            bean.vid,
                                            UserSession.openId
                                        ), bean.vid!!, "1"
                                    )
                                    shareMiniVideo(
                                        img, bean.vid!!,
                                        resources, bean.title
                                    )
                                }
                            } else {
                                ToastUtil2.show("本视频暂不支持分享")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil2.show("打开微信失败，稍后再试" + e.message)
                    }
                    // The appeal request is sent only for a numeric vid; any other value is
                    // ignored without a message.
                    R.id.tv_activity_video_new_shenshu -> try {
                        val vid = videonewlist.get(position).vid
                        if (NumberParser.isNumber(vid)) {
                            shenshu(vid!!)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("111 onItemChildClick", e.message)
                    }
                    // Tapping the avatar closes the activity.
                    R.id.tv_activity_video_new_headimage->{
                        finish()
                    }
                }
            }
        })
    }

    /**
     * 这里停止播放
     */
    private fun stopPlay(isNext: Boolean) {
        // Detaches the shared container from its page so that startPlay can attach it elsewhere.
        // It also switches autoplay off, as onStop does, and onResume switches it back on.
        aliyunVodPlayerView.pause()
        var parent = mPlayerViewContainer.parent
        if (parent != null && parent is FrameLayout) {
            parent.removeView(mPlayerViewContainer)
        }
        // 是否在后台
        mIsInBackground = true
        aliyunVodPlayerView.setAutoPlay(false)
        aliyunVodPlayerView.onStop()
    }

    /**
     * 这里开始播放
     */
    private var mZm_vid: String = ""
    /**
     * Moves the shared player into the FrameLayout of the page at position. It is inserted at
     * index 0, so the page's other children draw above it. A play URL is then requested unless the
     * status is 3, 5 or 6 or the zm_vid is blank. mZm_vid is recorded before the status check, so
     * a late URL reply for a previously selected video no longer matches and is dropped.
     */
    private fun startPlay(position: Int) {
        if (position < 0 || position > videonewlist.size) {
            return
        }

        // findViewHolderForLayoutPosition returns null when the page is not laid out. The cast
        // then throws, and the catch below only logs it and dismisses the toast.
        try {
            //这里可以去播放视频

            var holder =
                recyclerview_video_new.findViewHolderForLayoutPosition(position) as BaseViewHolder

            var parent = mPlayerViewContainer.parent
            if (parent != null && parent is FrameLayout) {
                parent.removeView(mPlayerViewContainer)
            }
            val flayoutPlayer = holder.getView<FrameLayout>(R.id.aliyunplayer_activity_video_new)
            flayoutPlayer.addView(mPlayerViewContainer, 0)
            mZm_vid = videonewlist[position].zm_vid
            val status = videonewlist[position].status
            when (status) {
                3, 5 -> {
                    ToastUtil2.show("视频未过审！")
                    return
                }
                6 -> {
                    ToastUtil2.show("视频已下架！")
                    return
                }
                //视频正常播放
                else -> {
                    if (mZm_vid.isNullOrBlank()) {
                        ToastUtil2.show("此视频暂时无法播放，请稍后查看！")
                        return
                    }
                    getVideoPlayUrl(mZm_vid)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil2.dismiss()
        }
    }

    /**
     * Requests the play URL without a progress dialog, bound to the activity lifecycle. The reply
     * is used only when its zm_vid equals mZm_vid, the video most recently started, so a slower
     * answer for a page already left is discarded. Status 0 hands the URL to the player; any other
     * status shows the server's msg.
     */
    fun getVideoPlayUrl(zm_vid: String) {
        val httpManager = HttpManager.instance()
        val option = RequestOption()
        option.setShowProgress(false)
        httpManager.setOption(option)

        val request =
            httpManager.createService(ApiService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .getUserProductVideoPlayurl(zm_vid)
        val observable = RxLifecycleUtil.bindLifecycle(request, this)
        httpManager.doHttpDeal(
            this,
            observable,
            object : HttpOnNextListener() {
                override fun onNext(data: String) {
                    try {
                        var result: GetUserProductVideoPlayurlBean =
                            Gson().fromJson(
                                data,
                                GetUserProductVideoPlayurlBean::class.java
                            )
                        if (mZm_vid == result.zm_vid) {
                            if (result.status == 0) {
                                changePlayLocalSource(result.url)
                            } else {
                                ToastUtil2.show(result.msg)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.message?.let { ToastUtil2.show(it) }
                    }

                }


                // The server message is shown only when it is not blank.
                override fun onError(
                    resultCode: Int,
                    baseModel: ApiErrorModel?
                ) {
                    super.onError(resultCode, baseModel)
                    val errorInfo = baseModel?.message
                    if (!errorInfo.isNullOrBlank()) {
                        ToastUtil2.show(baseModel?.message!!)
                    }
                }
            })

    }

    /**
     * Wraps the URL in a UrlSource and hands it to the player view as its source.
     */
    private fun changePlayLocalSource(url: String) {
        val urlSource = UrlSource()
        urlSource.uri = url
        aliyunVodPlayerView.setLocalSource(urlSource)
    }

    /**
     * Fetches page mPageNum with mPageSize items per page. isLoadingData is cleared as soon as a
     * reply arrives and before parsing, so a parse failure still lets the next preload try again.
     */
    private fun loadMore() {
        val httpManager = HttpManager.instance()
        val option = RequestOption()
        option.setShowProgress(false)
        httpManager.setOption(option)

        val request =
            httpManager.createService(ApiService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .getUserProductVideoList(mPageNum, mPageSize)
        val observable = RxLifecycleUtil.bindLifecycle(request, this)
        httpManager.doHttpDeal(
            this,
            observable,
            object : HttpOnNextListener() {
                override fun onNext(data: String) {
                    isLoadingData = false
                    try {
                        var result: UserProductVideoListBean =
                            Gson().fromJson(
                                data,
                                UserProductVideoListBean::class.java
                            )
                        // A zero status with data goes to setMyVideoInfo, which advances mPageNum.
                        // Any other reply shows msg and leaves mPageNum unchanged, so the same
                        // page is requested next time.
                        if (result.status == 0 && result.data != null) {
                            setMyVideoInfo(result.data!!.data)
                        } else {
                            ToastUtil2.show(result.msg!!)
                            videoNewAdapter.loadMoreComplete()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.message?.let { ToastUtil2.show(it) }
                    }

                }


                override fun onError(
                    resultCode: Int,
                    baseModel: ApiErrorModel?
                ) {
                    super.onError(resultCode, baseModel)
                    isLoadingData = false
                    // Marks the load as failed without touching mPageNum, so the next preload asks
                    // for the same page again.
                    videoNewAdapter.loadMoreFail()
                    baseModel?.let { ToastUtil2.show(it.message) }
                }
            })

    }

    /**
     * 设置视频列表数据
     */
    private fun setMyVideoInfo(data: List<UserProductVideoListBean.DataBeanX.DataBean>?) {
        // An empty or null first page clears the list. After that, page 1 replaces the list and
        // later pages append. An empty later page sets isEnd so that no more loads happen. For
        // example, with mPageNum 3 and an empty reply, isEnd becomes true and mPageNum moves to 4.
        if (data.isNullOrEmpty() && mPageNum == 1) {
            videoNewAdapter.loadMoreComplete()
            videoNewAdapter.replaceData(ArrayList())
            return
        }
        if (mPageNum == 1) {
            videoNewAdapter.replaceData(data!!)
        } else {
            videoNewAdapter.addData(data!!)
        }

        if (data.isEmpty() && mPageNum > 1) {
            isEnd = true
            videoNewAdapter.loadMoreEnd()
        } else {
            videoNewAdapter.loadMoreComplete()
        }
        // Incremented after every accepted reply, including the empty final page.
        mPageNum++
    }

    /**
     * The back button goes through WatchRecordFastClickListener with 800L and this activity;
     * onClick then finishes the activity for this id.
     */
    fun initListener() {
        var ivActivityVideoNewBack = findViewById<ImageView>(R.id.iv_activity_video_new_back)
        ivActivityVideoNewBack.setOnClickListener(
            WatchRecordFastClickListener(
                ivActivityVideoNewBack,
                800L,
                this
            )
        )
    }

    /**
     * Item list shared with VideoNewAdapter; positions from the pager and the click callbacks
     * index into it.
     */
    private var videonewlist = ArrayList<UserProductVideoListBean.DataBeanX.DataBean>()
    private fun initAliyunPlayerView() {
        // Inflated without a parent so it can be added to whichever page is selected.
        mPlayerViewContainer = View.inflate(CalendarApp.context, R.layout.aliplayerview, null)
        aliyunVodPlayerView = mPlayerViewContainer.findViewById<AliyunVodPlayerView>(R.id.aliyunplaer)
        aliyunVodPlayerView.setKeepScreenOn(true)
        UMengConfig.serverUrl = UMServerURL.DEFAULT_URL

        val sdDir = Environment.getExternalStorageDirectory()
        var saveDir = sdDir.absolutePath + "/test_save_cache"
        val maxDurationS = 3600
        val maxSizeMB = 300L
        //是否开启缓存
        val enable = false
        // These cache params pass enable = false, so the player view's own cache stays off. Disk
        // caching is set directly on the underlying player by setVideoCacheConfig instead.
        aliyunVodPlayerView.setCacheParams(enable, saveDir, maxDurationS, maxSizeMB)
        aliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue)
        //是否自动播放
        aliyunVodPlayerView.setAutoPlay(true)
        //设置播放器默认显示的界面，可以为视频的封面或者海报
        aliyunVodPlayerView.setCoverResource(R.drawable.bg_video_loading)
        //播放器准备完成时触发
        aliyunVodPlayerView.setOnPreparedListener(MyPrepareListener(this))

        //网络连接监听
        aliyunVodPlayerView.setNetConnectedListener(MyNetConnectedListener(this))
        // The listener classes below reach the activity through a WeakReference and do nothing
        // once it has been collected.
        aliyunVodPlayerView.setOnPlayStateBtnClickListener(MyPlayStateBtnClickListener(this))
        //设置视频加载出错监听事件
        aliyunVodPlayerView.setOnErrorListener(MyOnErrorListener(this))

        // Called after the options and listeners above have been applied to the view.
        aliyunVodPlayerView.setupPlayer()
        aliyunVodPlayerView.setOnCompletionListener(object :
            IPlayer.OnCompletionListener {
            override fun onCompletion() {
                // Only records that playback finished; looping itself is turned on in
                // setVideoCacheConfig.
                mVideoCompletion = true
            }
        })

    }


    /**
     * Reached through the back button's click wrapper set in initListener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_activity_video_new_back -> finish()
        }
    }

    /**
     * Sends praise_status as a string with a progress indicator. On status 0, the icon, count and
     * model move toward "praised" only when msg equals the fixed success text. Any other status-0
     * msg is treated as a removal, and praise_status and isHas_praise are updated to match. A
     * non-zero status only shows msg.
     */
    private fun getdianzan(vid: String, position: Int) {
        val httpManager = HttpManager.instance()
        val option = RequestOption()
        option.setShowProgress(true)
        httpManager.setOption(option)

        val request = httpManager.createService(
            DialectService::class.java,
            ApiUrls.DIALECT_BASE_URL_VALUE
        ).getPraiseDetailVideo(vid, praise_status.toString() + "")
        val observable = RxLifecycleUtil.bindLifecycle(request, this)

        httpManager.doHttpDeal(
            this,
            observable,
            object : HttpOnNextListener() {
                override fun onNext(data: String) {
                    try {
                        val shenshuBean = Gson().fromJson(data, ShenshuBean::class.java)
                        if (shenshuBean.status != 0) {
                            ToastUtil2.show(shenshuBean.msg)
                        } else {
                            if (shenshuBean.msg == "点赞成功") {
                                setPraiseImage(position, true)
                                praise_status = 0
                                videonewlist[position].setHas_praise(true)

                            } else {
                                setPraiseImage(position, false)
                                praise_status = 1
                                videonewlist[position].setHas_praise(false)
                            }
                            ToastUtil2.show(shenshuBean.msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onError(
                    resultCode: Int,
                    baseModel: ApiErrorModel?
                ) {
                    super.onError(resultCode, baseModel)
                    ToastUtil2.show(baseModel!!.message)
                }
            })
    }

    /**
     * Adjusts the visible count by one from the text currently shown; for example, "12" becomes 13
     * on praise or 11 on removal. The same string is written back to the item's praise_num. The
     * holder must be laid out and the text must parse as an Int; otherwise the exception reaches
     * the try in getdianzan's onNext.
     */
    private fun setPraiseImage(position: Int, isPraise: Boolean) {
        var holder =
            recyclerview_video_new.findViewHolderForLayoutPosition(position) as BaseViewHolder
        var iv_praise = holder.getView<ImageView>(R.id.iv_activity_video_new_praise)
        var tv_praise_number = holder.getView<TextView>(R.id.tv_praise_number)
        if (isPraise) {
            iv_praise.setBackgroundResource(R.drawable.shoucan_red)
            var number = tv_praise_number.text.toString().toInt() + 1
            tv_praise_number.text = "" + number
            videonewlist[position].setPraise_num("" + number)

        } else {
            iv_praise.setBackgroundResource(R.drawable.shoucang_white)
            var number = tv_praise_number.text.toString().toInt() - 1
            tv_praise_number.text = "" + number
            videonewlist[position].setPraise_num("" + number)


        }
    }

    /**
     * Posts an appeal for vid with a progress indicator and shows whatever msg comes back. Errors
     * are left to HttpOnNextListener's own onError.
     */
    private fun shenshu(vid: String) {
        val httpManager = HttpManager.instance()
        val option = RequestOption()
        option.setShowProgress(true)
        httpManager.setOption(option)
        val request = httpManager.createService(
            DialectService::class.java,
            ApiUrls.DIALECT_BASE_URL_VALUE
        ).getShenshuDetailVideo(vid)
        val observable = RxLifecycleUtil.bindLifecycle(request, this)
        httpManager.doHttpDeal(
            this,
            observable,
            object : HttpOnNextListener() {
                override fun onNext(data: String) {
                    try {
                        val shenshuBean = Gson().fromJson(data, ShenshuBean::class.java)
                        ToastUtil2.show(shenshuBean.msg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Autoplay is switched back on here because stopPlay and onStop switch it off.
        mIsInBackground = false
        //设置为自动播放
        aliyunVodPlayerView.setAutoPlay(true)
        aliyunVodPlayerView.onResume()
    }

    override fun onStop() {
        super.onStop()
        // 是否在后台
        mIsInBackground = true
        aliyunVodPlayerView.setAutoPlay(false)
        aliyunVodPlayerView.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        // The player is destroyed before super.onDestroy. Removing the sticky WatchRecordVideoData
        // keeps a later instance from receiving this list again.
        aliyunVodPlayerView.onDestroy()
        super.onDestroy()
        //移除类型为WatchRecordVideoData的事件
        RxBus.get().remove(WatchRecordVideoData::class.java)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // When the player view does not handle the key, false is returned and the key never
        // reaches the activity's default handling; otherwise the default handling runs.
        return if (!aliyunVodPlayerView.onKeyDown(keyCode, event)) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }


    fun onReNetConnected(isReconnect: Boolean) {
        // Resets tipsState to Normal when the network comes back.
        tipsState = TipsState.Normal
    }

    fun onNetUnConnected() {
        // Records the disconnected state in tipsState.
        tipsState = TipsState.UnConnectInternet
    }

    private fun onError(errorInfo: ErrorInfo) {
        if (errorInfo.code.value == ErrorCode.ERROR_SERVER_POP_UNKNOWN.value) {
        }
    }

    private var tipsState = TipsState.Normal
    /**
     * 网络连接监听类
     */
    private inner class MyNetConnectedListener(activity: WatchRecordVideoActivity) :
        AliyunVodPlayerView.NetConnectedListener {
        internal var weakReference: WeakReference<WatchRecordVideoActivity>

        init {
            weakReference = WeakReference<WatchRecordVideoActivity>(activity)
        }

        override fun onReNetConnected(isReconnect: Boolean) {
            val activity = weakReference.get()
            activity?.onReNetConnected(isReconnect)
        }

        override fun onNetUnConnected() {
            val activity = weakReference.get()
            activity?.onNetUnConnected()
        }
    }

    private class MyPlayStateBtnClickListener(activity: WatchRecordVideoActivity) :
        AliyunVodPlayerView.OnPlayStateBtnClickListener {
        internal var weakReference: WeakReference<WatchRecordVideoActivity>

        init {
            weakReference = WeakReference<WatchRecordVideoActivity>(activity)
        }

        override fun onPlayBtnClick(playerState: Int) {
            val activity = weakReference.get()
        }
    }

    /**
     * 视频播放出错监听类
     */
    private class MyOnErrorListener internal constructor(activity: WatchRecordVideoActivity) :
        IPlayer.OnErrorListener {

        private val weakReference: WeakReference<WatchRecordVideoActivity>

        init {
            weakReference = WeakReference<WatchRecordVideoActivity>(activity)
        }

        override fun onError(errorInfo: ErrorInfo) {
            val activity = weakReference.get()
            activity?.onError(errorInfo)
        }
    }

    /**
     * 播放器准备完成监听类
     */
    private class MyPrepareListener internal constructor(videoActivity: WatchRecordVideoActivity) :
        IPlayer.OnPreparedListener {

        private val activityWeakReference: WeakReference<WatchRecordVideoActivity>

        init {
            this.activityWeakReference = WeakReference<WatchRecordVideoActivity>(videoActivity)
        }

        override fun onPrepared() {
            val activity = activityWeakReference.get()
            activity?.onPrepared()
        }
    }

    private fun onPrepared() {

    }

    /************************************ 视频封面信息  */

    class VideoNewAdapter :
        BaseQuickAdapter<UserProductVideoListBean.DataBeanX.DataBean, BaseViewHolder> {
        /**
         * Keeps the list passed in as dataList as well as handing it to the base adapter.
         */
        constructor(data: ArrayList<UserProductVideoListBean.DataBeanX.DataBean>) :
                super(R.layout.layout_header_view_video_activity, data) {
            dataList = data
        }

        var dataList: ArrayList<UserProductVideoListBean.DataBeanX.DataBean>
        /**
         * Binds one page: avatar, name, a description joined from the big and small dialect names,
         * title, and the praise and comment counts. Only status 4 shows the share and praise
         * controls and colours the praise icon from isHas_praise. Statuses 0, 1, 2, 3, 5 and 6
         * hide them with INVISIBLE, which keeps their layout space.
         */
        override fun convert(helper: BaseViewHolder, item: UserProductVideoListBean.DataBeanX.DataBean) {
            try {
                val ivActivityVideoNewHeadimage =
                    helper.getView<ImageView>(R.id.tv_activity_video_new_headimage)
                val iv_follow_videonew = helper.getView<ImageView>(R.id.iv_follow_videonew)
                // The follow button is hidden on every page.
                iv_follow_videonew.visibility = View.GONE
                ImageLoader.instance.load(
                    ivActivityVideoNewHeadimage,
                    item.headimgurl ?: ""
                )
                helper.setText(R.id.tv_activity_video_new_name, item.nickname ?: "")
                helper.setText(
                    R.id.tv_activity_video_new_desc,
                    item.big_dialect_name + "-" + item.small_dialect_name + " " + "守护者"
                )
                helper.setText(
                    R.id.tv_activity_video_new_small_title,
                    item.title
                )
                helper.setText(R.id.tv_praise_number, item.praise_num)
                helper.setText(R.id.tv_activity_video_new_comment, item.comment_count)
                when (item.status) {
                    0, 1, 2 -> {
                        helper.getView<View>(R.id.tv_activity_video_new_share).visibility = View.INVISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_share).visibility =
                            View.INVISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_praise).visibility =
                            View.INVISIBLE
                    }
                    3, 5 -> {
                        helper.getView<View>(R.id.tv_activity_video_new_share).visibility = View.INVISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_share).visibility =
                            View.INVISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_praise).visibility =
                            View.INVISIBLE
                    }
                    4 -> {//过审正常滑动
                        helper.getView<View>(R.id.tv_activity_video_new_share).visibility = View.VISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_share).visibility = View.VISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_praise).visibility = View.VISIBLE

                        if (item.isHas_praise) {
                            helper.getView<ImageView>(R.id.iv_activity_video_new_praise)
                                .setBackgroundResource(R.drawable.shoucan_red)//点赞红色
                        } else {
                            helper.getView<ImageView>(R.id.iv_activity_video_new_praise)
                                .setBackgroundResource(R.drawable.shoucang_white)
                        }
                    }
                    6 -> {
                        helper.getView<View>(R.id.tv_activity_video_new_share).visibility = View.INVISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_share).visibility = View.INVISIBLE
                        helper.getView<View>(R.id.iv_activity_video_new_praise).visibility = View.INVISIBLE

                    }
                }

                // Registering these ids routes their taps to the activity's onItemChildClick along
                // with the item position.
                helper.addOnClickListener(R.id.tv_activity_video_new_share)
                helper.addOnClickListener(R.id.iv_activity_video_new_share)
                helper.addOnClickListener(R.id.tv_activity_video_new_shenshu)
                helper.addOnClickListener(R.id.iv_activity_video_new_praise)
                helper.addOnClickListener(R.id.tv_activity_video_new_headimage)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil2.dismiss()
                LogUtils.e("111 convert", e.message)
            }

        }
    }

    /**
     * Receives the most recent WatchRecordVideoData posted to the bus, bound to this activity's
     * lifecycle. It replaces the list, scrolls the pager so the tapped item sits at the top, and
     * continues paging from the event's pageNum.
     */
    fun initStickyEvent() {
        //接收Sticky事件
        RxLifecycleUtil.bindLifecycle(RxBus.get().toFlowableSticky(WatchRecordVideoData::class.java), this)
            .subscribe { watchAllVideosData: WatchRecordVideoData ->
                videoNewAdapter.replaceData(watchAllVideosData.data)
                videoNewAdapter.notifyDataSetChanged()
                mCurrentPosition = watchAllVideosData.clickPosition
                mLayoutManager.scrollToPositionWithOffset(mCurrentPosition, 0)
                mPageNum = watchAllVideosData.pageNum
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Cache setup runs only for STORAGE_REQUEST_CODE, and only when no entry in grantResults
        // is a denial.
        if (requestCode == STORAGE_REQUEST_CODE) {
            var allGranted = true
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) allGranted = false
            }
            //所有权限授予后进行相应操作
            if (allGranted) {
                setVideoCacheConfig()
            }
        }
    }
}
