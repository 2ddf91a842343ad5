/*
 * Plays one video per full page in a vertical pager over videoList, which VideoNewAdapter shares.
 * init either copies the sticky list and its paging state, or starts from the dialect id in the
 * intent and loads the first page. The pager listener plays whichever page is selected, and
 * reaching the bottom loads the next page when canLoadMore is set. Only one video view plays at a
 * time: playingView stops when another starts, pauses and resumes with the page, and stops on
 * destroy.
 */
package com.weltania.zmdialect.main.video.activity

import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.common.IntentDataDef
import app.constant.ApiUrls
import app.util.ToastUtil2
import app.util.shareMiniVideo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.widget.CustomerVideoView
import com.weltania.zmdialect.base.widget.pulldownpager.OnViewPagerListener
import com.weltania.zmdialect.base.widget.pulldownpager.ViewPagerLayoutManager
import com.weltania.zmdialect.data.main.DialectBean
import com.weltania.zmdialect.data.main.SelectedDialectRecommentVideoBean
import com.weltania.zmdialect.data.personal.VideoListData
import com.weltania.zmdialect.network.body.RecommentBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.ui.video.PlayToggleListener
import image.ImageLoader
import kotlinx.android.synthetic.main.activity_video.*
import rxbus.RxBus

/**
 * 方言视频播放页：竖向整页翻看 DialectBean 视频。列表由打开它的页面以粘性 VideoListData 送来（列表、点击位置、
 * 下一页页码、来源）；只带方言 id（INTENT_VIDEO_NEW_ACTIVITY，如分类检索）时自己取这个方言的推荐视频。
 * 按方言来的列表（定制频道、分类）翻到最后一条时接着取下一页。
 */
class VideoNewActivity : BaseActivity() {

    /**
     * Shared with the adapter, so adding to it and then calling notifyDataSetChanged is how new
     * pages appear.
     */
    private val videoList = ArrayList<DialectBean.DataBean>()
    private lateinit var mAdapter: VideoNewAdapter
    private lateinit var mLayoutManager: ViewPagerLayoutManager
    private var playingView: CustomerVideoView? = null
    private var dialectId = ""
    /**
     * pageNum is the next page to ask for; it rises only after a non-empty page arrives.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * canLoadMore turns false once a page comes back empty, which stops further loads from the
     * bottom.
     */
    private var canLoadMore = false
    /**
     * isLoading blocks a second request while one is in flight; it resets on an answer or an
     * error.
     */
    private var isLoading = false

    override fun resLayout(): Int = R.layout.activity_video

    override fun init() {
        // The sticky list is taken once, so a later open with only a dialect id does not replay it.
        val videoListData = RxBus.get().remove(VideoListData::class.java)
        mAdapter = VideoNewAdapter(videoList)
        mLayoutManager = ViewPagerLayoutManager(this, ViewPagerLayoutManager.VERTICAL)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        val list = videoListData?.data
        if (list != null) {
            videoList.addAll(list)
            pageNum = videoListData.pageNum
            pageSize = videoListData.pageSize
            // A null dialect id becomes an empty string, which getVideoList treats as nothing to
            // load.
            dialectId = videoListData.dialect_id ?: ""
            // Only the customize origin may load more; any other origin shows just the list it was
            // given.
            canLoadMore = videoListData.oriType == VideoListData.ORI_TYPE_CUSTOMIZE
            mAdapter.notifyDataSetChanged()
            // Jumps straight to the tapped video; onInitComplete then plays whichever page is
            // first visible.
            mRecyclerView.scrollToPosition(videoListData.clickPosition)
        } else {
            // A missing extra gives 0, which becomes the string "0"; it is not empty, so the load
            // goes ahead.
            dialectId = intent.getIntExtra(IntentDataDef.INTENT_VIDEO_NEW_ACTIVITY, 0).toString()
            canLoadMore = true
            getVideoList()
        }
    }

    override fun logic() {
        back.setOnClickListener { finish() }
        mLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                // Posted so the first page has finished its layout.
                mRecyclerView.post { playVideo(mLayoutManager.findFirstVisibleItemPosition()) }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                playVideo(position)
                // Playback starts before any load, so the current video does not wait on the
                // request.
                if (isBottom && canLoadMore) {
                    getVideoList()
                }
            }
        })
    }

    /** Plays the page at [position]; the page played before stops. */
    private fun playVideo(position: Int) {
        // A page that is not laid out yet has no view, so nothing plays until onInitComplete or a
        // later selection.
        val view = mLayoutManager.findViewByPosition(position) ?: return
        val videoView = view.findViewById<CustomerVideoView>(R.id.videoView)
        // Selecting the same page again leaves the running video alone instead of restarting it.
        if (videoView == playingView) return
        playingView?.stopPlayback()
        playingView = videoView
        val cover = view.findViewById<ImageView>(R.id.ivCover)
        // The loading indicator shows until the new video is prepared, and once it is, the cover
        // fades out over 200 ms.
        ivLoading.visibility = View.VISIBLE
        videoView.setVideoURI(Uri.parse(videoList[position].cover_play ?: ""))
        videoView.setOnPreparedListener { mp ->
            mp.isLooping = true
            cover.animate().alpha(0f).setDuration(200).start()
            ivLoading.visibility = View.INVISIBLE
        }
        videoView.setOnClickListener(PlayToggleListener(videoView, view.findViewById(R.id.imgPlay)))
        videoView.start()
    }

    /** The next page of the dialect's recommended videos. */
    private fun getVideoList() {
        // Returns early while a load runs or when there is no dialect id, so repeated bottom
        // events send only one request.
        if (isLoading || dialectId.isEmpty()) return
        isLoading = true
        val manager = HttpManager.instance()
        manager.setOption(RequestOption().apply { isShowProgress = false })
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .selectedRecomment(RecommentBody(dialectId, pageNum, pageSize)).bindToLifecycle(this),
                object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        // Reset before parsing, so an answer that fails to parse cannot leave
                        // isLoading stuck on.
                        isLoading = false
                        try {
                            val bean = Gson().fromJson(json, SelectedDialectRecommentVideoBean::class.java)
                            val list = bean.data?.data
                            // A nonzero status or a missing list shows the message and keeps
                            // canLoadMore, so a later bottom event asks for the same page again.
                            if (bean.status != 0 || list == null) {
                                ToastUtil2.show(bean.msg ?: "")
                                return
                            }
                            if (list.isEmpty()) {
                                canLoadMore = false
                                // An empty first page says no video was found; an empty later page
                                // says this was the last one.
                                ToastUtil2.show(if (videoList.isEmpty()) "十分抱歉，视频没找到哟！" else "已经是最后一页视频喽！")
                                return
                            }
                            // After page 1 arrives, for example, pageNum becomes 2, the next page
                            // to ask for.
                            pageNum++
                            videoList.addAll(list)
                            mAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                        // An error keeps pageNum unchanged, so the next bottom event asks for the
                        // same page again.
                        super.onError(statusCode, apiErrorModel)
                        isLoading = false
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and starting in onResume keeps the playing video in step with the page's
        // visibility.
        playingView?.pause()
    }

    override fun onResume() {
        super.onResume()
        playingView?.start()
    }

    override fun onDestroy() {
        playingView?.stopPlayback()
        super.onDestroy()
    }

    inner class VideoNewAdapter(videos: ArrayList<DialectBean.DataBean>) :
            BaseQuickAdapter<DialectBean.DataBean, BaseViewHolder>(R.layout.layout_video_item, videos) {

        /**
         * Alpha is reset to 1 because a recycled row may still hold a cover that playVideo faded
         * out.
         */
        override fun convert(helper: BaseViewHolder, item: DialectBean.DataBean) {
            helper.setText(R.id.videoTitle, item.name ?: "")
            helper.setText(R.id.ivUserName, item.author ?: "")
            helper.setText(R.id.tvComment, item.comment_count ?: "0")
            helper.setText(R.id.tvLike, item.praise_count ?: "0")
            val cover = helper.getView<ImageView>(R.id.ivCover)
            cover.alpha = 1f
            ImageLoader.instance.load(cover, item.cover, R.drawable.bg_video_loading)
            ImageLoader.instance.loadAvatar(helper.getView<ImageView>(R.id.ivUserHeader), item.author_faceurl)
            helper.getView<View>(R.id.ivShare).setOnClickListener {
                // A null cover or id is passed to the share call as an empty string.
                shareMiniVideo(item.cover ?: "", item.id ?: "", resources, item.name)
            }
        }
    }
}
