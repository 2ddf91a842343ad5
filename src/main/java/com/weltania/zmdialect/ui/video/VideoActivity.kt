/*
 * Shows a vertically paged, full-screen feed of videos that starts at a cached position and loads
 * more pages from the server as the user reaches the end. init copies the shared VideoDataDef
 * cache from the intent position into the adapter list and plays the first page after a short
 * delay. The page listener then releases the page being left, plays the newly shown one and asks
 * for more data on the last page. Fetched pages are appended to both the cache and the adapter,
 * and onDestroy reports the last viewed item as a cache index over RxBus.
 */
package com.weltania.zmdialect.ui.video

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import image.ImageLoader
import app.common.IntentDataDef
import app.common.VideoDataDef
import app.util.LogUtils
import app.util.ToastUtil2
import app.util.ShareUtils
import rxbus.RxBus
import rx.RxLifecycleUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.VideoListBean
import com.weltania.zmdialect.data.rxbus.VideoRxBus
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.VideoService
import com.weltania.zmdialect.base.widget.CustomerVideoView
import com.weltania.zmdialect.base.widget.pulldownpager.OnViewPagerListener
import com.weltania.zmdialect.base.widget.pulldownpager.ViewPagerLayoutManager
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity() {

    private var mAdapter: VideoAdapter? = null
    private var animationDrawable: AnimationDrawable? = null
    // Set before a request and cleared on each handled outcome, so a last-page selection made
    // while a request is in flight is ignored.
    private var isLoading: Boolean = false
    // Stays -1 until the first onPageSelected. Positions count from the first copied item, not
    // from the start of VideoDataDef.
    private var currentPosition: Int = -1
    private val TAG = "VideoActivity"

    // Next server page to request; the intent can replace the default of 1, and it rises by one
    // after each page that setVideoInfo accepts.
    private var pageNum = 1
    private val pageSize: Int = 20
    // Total item count reported by the server; it stays 0 until the first accepted page, which
    // turns off the last-page check in setVideoInfo.
    private var totalNum: Int = 0
    // Cache index of adapter position 0, or -1 when no position was passed; onDestroy adds it back
    // to currentPosition.
    private var intentPosition: Int = -1
    // Backs VideoAdapter and is indexed by currentPosition when sharing.
    private val currentVideoList = ArrayList<VideoListBean.DataBean.ListBean>()

    override fun resLayout(): Int {
        return R.layout.activity_video
    }

    override fun init() {
        // A missing page extra gives -1, which keeps pageNum at 1.
        val startPage = intent.getIntExtra(IntentDataDef.INTENT_VIDEO_ACTIVITY_PAGE_NUMBER,-1)
        if (startPage != -1) {
            pageNum = startPage
        }
        intentPosition = intent.getIntExtra(IntentDataDef.INTENT_VIDEO_ACTIVITY_POSITION,-1)
        if (intentPosition != -1) {
            // Copies VideoDataDef from intentPosition to the end, so adapter position 0 is cache
            // index intentPosition. With no position extra the list stays empty.
            for (i in intentPosition until VideoDataDef.videoList.size) {
                currentVideoList.add(VideoDataDef.videoList[i])
            }
        }

        mLayoutManager = ViewPagerLayoutManager(this, ViewPagerLayoutManager.VERTICAL)
        mAdapter = VideoAdapter(currentVideoList)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        // Deferred by 100 ms so the RecyclerView can lay out its first child; playVideo returns
        // without playing if child 0 does not exist yet.
        Handler().postDelayed({
            playVideo()
        }, 100)
        // Assumes the ivLoading background is an AnimationDrawable; the cast throws otherwise.
        animationDrawable = ivLoading.background as AnimationDrawable
        animationDrawable!!.start()
    }


    override fun logic() {
        initListener()
        back.setOnClickListener {
            finish()
        }

    }

    private var mLayoutManager: ViewPagerLayoutManager? = null

    /**
     * 监听事件给
     */
    private fun initListener() {
        mLayoutManager!!.setOnPageChangeListener(object : OnViewPagerListener {
            override fun onPageReleased(isNext: Boolean, position: Int) {
                // When moving forward, the page being left is child 0; when moving back, the new
                // page sits first, so the old one is child 1.
                releaseVideo(position = if (!isNext) 1 else 0)
            }


            override fun onPageSelected(position: Int, isLast: Boolean) {
                LogUtils.log(TAG, "选中位置:$position" + "  是否是滑动到底部:" + isLast)
                // Plays whatever view is child 0 rather than looking up position; currentPosition
                // is updated after the call.
                playVideo()
                currentPosition = position
                // Reaching the last page starts a fetch; getVideoList drops it if one is already
                // running.
                if (isLast) {
                    getVideoList()
                }
            }

            override fun onPageIdle() {
            }

        }

        )

    }

    /**
     * 播放当前序列视频
     */
    private fun playVideo() {
        // Any exception in these steps, such as a missing view, ends the call without playing and
        // leaves the spinner visible.
        try {
            // The spinner stays up until the info listener reports a code other than 701.
            ivLoading.visibility = View.VISIBLE
            if (mRecyclerView == null) return
            val view = mRecyclerView.getChildAt(0) ?: return
            val videoView = view.findViewById<CustomerVideoView>(R.id.videoView)
            val imgPlay = view.findViewById<ImageView>(R.id.imgPlay)
            val cover = view.findViewById<ImageView>(R.id.ivCover)
            val shareButton = view.findViewById<ImageView>(R.id.ivShare)
            var playMedia = arrayOfNulls<MediaPlayer>(1)
            videoView.start()
            videoView.setOnInfoListener { mp, what, extra ->
                if (mp.videoWidth > mp.videoHeight) {
                    videoView.setMeasure(true)
                }
                playMedia[0] = mp
                // Looping and the cover fade are reapplied on every info event, including code
                // 701.
                mp.isLooping = true
                cover.animate().alpha(0f).setDuration(200).start()
                if (what == 701) {
                    ivLoading.visibility = View.VISIBLE
                } else {
                    ivLoading.visibility = View.INVISIBLE
                }
                // Returning false marks the info as not handled by this listener.
                false
            }
            // Both the video and the cover toggle playback, and both fade imgPlay, not the cover:
            // it appears on pause and disappears on resume.
            videoView.setOnClickListener(PlayToggleListener(videoView, imgPlay))
            shareButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Before any page is selected, the first copied item, index 0, is shared.
                    val index = if (currentPosition == -1) {
                        0
                    } else {
                        currentPosition
                    }
                    val videoId = currentVideoList[index].getId()
                    val userHeader = currentVideoList[index].getAuthorImg()
                    val videoTitle = currentVideoList[index].getTitle()
                    // Without an id nothing is shared; a null title becomes an empty string.
                    if (videoId != null) {
                        ShareUtils.instance.showShareVideo(this@VideoActivity, videoId, userHeader, videoTitle ?: "")
                    }

                }
            })
            cover.setOnClickListener(PlayPauseListener(videoView, imgPlay))
        } catch (e: Exception) {
        }
    }

    private fun releaseVideo(position: Int) {
        try {
            // A missing child gives null, so the findViewById call throws; that
            // NullPointerException closes the activity.
            val viewGroup = mRecyclerView.getChildAt(position)
            val videoView = viewGroup.findViewById<VideoView>(R.id.videoView)
            val cover = viewGroup.findViewById<ImageView>(R.id.ivCover)
            val imgPlay = viewGroup.findViewById<ImageView>(R.id.imgPlay)
            // Stops playback and restores the idle look: cover shown, play icon hidden.
            videoView.stopPlayback()
            cover.animate().alpha(1f).start()
            imgPlay.animate().alpha(0f).start()
        } catch (e: NullPointerException) {
            finish()
        }

    }

    private fun getVideoList() {
        if (isLoading) {
            return
        }
        isLoading = true
        var httpManager = HttpManager.instance()
        httpManager.setOption(
                RequestOption().run {
                    setShowProgress(false)
                    this
                }
        )
        // Asks for page pageNum of pageSize items, bound to this activity's lifecycle through
        // RxLifecycleUtil.
        httpManager.doHttpDeal(this, RxLifecycleUtil.bindLifecycle(httpManager.createService(VideoService::class.java)
                .getVideoList(pageNum, pageSize), this),
                object : HttpOnNextListener() {
                    override fun onNext(result: String) {
                        val videoListBean = Gson().fromJson<VideoListBean>(result, VideoListBean::class.java)
                        // A nonzero state with data goes to setVideoInfo, which clears isLoading
                        // itself; anything else shows the server message and clears it here.
                        if (videoListBean.getState() != 0 && videoListBean.getData() != null) {
                            setVideoInfo(videoListBean.getData()!!)
                        } else {
                            ToastUtil2.show(videoListBean.getMessage()!!)
                            isLoading = false
                        }
                    }

                    override fun onError(httpResponseCode: Int, apiErrorModel: ApiErrorModel?) {
                        super.onError(httpResponseCode, apiErrorModel)
                        isLoading = false
                    }
                })
    }

    private fun setVideoInfo(dataBean: VideoListBean.DataBean) {
        val list = dataBean.getList()
        // An empty or missing list counts as "no videos" only on page 1.
        if ((list == null || list.isEmpty()) && pageNum == 1) {
            ToastUtil2.show("十分抱歉，视频没找到哟！")
            isLoading = false
            return
        }

        // Once a total is known and the cache already holds that many items, nothing is added:
        // with total 45 and 45 cached items, the next last-page fetch only shows this toast.
        if (totalNum > 0 && VideoDataDef.videoList.size == totalNum) {
            ToastUtil2.show("已经是最后一页视频喽！")
            isLoading = false
            return
        }
        // Total and page number are updated before appending; after page 2 is accepted, the next
        // request asks for page 3.
        totalNum = dataBean.getTotal()
        pageNum++
        isLoading = false
        // The same items go into the shared cache and the adapter, so when an intent position was
        // given, adapter position p stays at cache index intentPosition + p.
        VideoDataDef.videoList.addAll(dataBean.getList()!!)
        mAdapter!!.addData(dataBean.getList()!!)
        // The branch depends on whether the cache now holds the reported total: loadMoreEnd() when
        // it does, loadMoreComplete() otherwise.
        if (VideoDataDef.videoList.size == dataBean.getTotal()) {
            mAdapter!!.loadMoreEnd()
        } else {
            mAdapter!!.loadMoreComplete()
        }

    }


    // Public entry that restarts playback of the page at child 0.
    fun startCurrentVideo() {
        playVideo()
    }

    override fun onDestroy() {
        if (currentPosition != -1) {
            // Converts the adapter position back to a cache index: intentPosition 5 and
            // currentPosition 3 post 8. Nothing is posted if no page was ever selected.
            RxBus.get().post(VideoRxBus(currentPosition + intentPosition))
        }
        super.onDestroy()
    }

    inner class VideoAdapter(var data: ArrayList<VideoListBean.DataBean.ListBean>) : BaseQuickAdapter<VideoListBean.DataBean.ListBean, BaseViewHolder>(R.layout.layout_video_item, data) {

        override fun convert(helper: BaseViewHolder, item: VideoListBean.DataBean.ListBean) {

            // Each field is set only when present; a null value leaves that view as it is.
            val title = item.getTitle()
            if (title != null) {
                helper.setText(R.id.videoTitle, title)
            }
            val cover = item.getCover()
            if (cover != null) {
                ImageLoader.instance.load(helper.getView<ImageView>(R.id.ivCover), cover)
            }
            helper.setText(R.id.tvComment, item.getCommentNum().toString())
            helper.setText(R.id.tvLike, item.getPraiseNum().toString())
            val author = item.getAuthor()
            if (author != null) {
                helper.setText(R.id.ivUserName, author)
            }
            val authorImg = item.getAuthorImg()
            if (authorImg != null) {
                ImageLoader.instance.loadAvatar(helper.getView<ImageView>(R.id.ivUserHeader), authorImg)
            }
            val playUrl = item.getPlayUrl()
            if (playUrl != null) {
                // Only the URI is set here; playback starts in playVideo once the page is shown.
                helper.getView<CustomerVideoView>(R.id.videoView).setVideoURI(Uri.parse(playUrl))
            }

        }

    }
}
