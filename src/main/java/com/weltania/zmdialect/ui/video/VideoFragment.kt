/*
 * Shows the video list in a two-column grid backed directly by the shared VideoDataDef.videoList
 * cache, and loads further pages as the user scrolls. Tapping a video opens VideoActivity with the
 * tapped index and a next page number derived from the cache size, so both screens page through
 * one list. When a VideoRxBus event arrives, the grid refreshes and scrolls to the reported
 * position. isLoading keeps the first load and load-more from sending overlapping requests.
 */
package com.weltania.zmdialect.ui.video

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import app.common.IntentDataDef
import app.common.VideoDataDef
import app.util.ToastUtil2
import app.util.isFastClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.VideoListBean
import com.weltania.zmdialect.data.rxbus.VideoRxBus
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.VideoService
import image.ImageLoader
import kotlinx.android.synthetic.main.fragment_video.*
import rxbus.RxBus

/**
 * 视频页：视频列表，页面存进 VideoDataDef；点一条打开 VideoActivity，从这条接着播、接着翻页，
 * 回来时（VideoRxBus）滚到最后看的那一条
 */
class VideoFragment : BaseFragment() {

    /** Same page size as VideoActivity, so the next page follows from the cache size. */
    private val pageSize = 20
    /**
     * Set before a request is sent and cleared in both onNext and onError; while it is true,
     * getVideoList returns at once.
     */
    private var isLoading = false
    private lateinit var videoAdapter: VideoListAdapter

    companion object {
        fun newInstance(): VideoFragment = VideoFragment()
    }

    override fun layoutResId(): Int = R.layout.fragment_video

    override fun init() {
        // The adapter works on the cache list itself, so pages VideoActivity adds show here too.
        videoAdapter = VideoListAdapter(VideoDataDef.videoList)
        rv_video.layoutManager = GridLayoutManager(context, 2)
        rv_video.adapter = videoAdapter
        videoAdapter.setOnLoadMoreListener({ getVideoList() }, rv_video)
        videoAdapter.setOnItemClickListener { _, v, position ->
            if (v.isFastClick()) return@setOnItemClickListener
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra(IntentDataDef.INTENT_VIDEO_ACTIVITY_POSITION, position)
            // nextPage is computed at click time, so VideoActivity goes on from the page after
            // whatever the cache holds now. For example, 40 cached videos give (40+19)/20+1 = 3,
            // and 45 give 4.
            intent.putExtra(IntentDataDef.INTENT_VIDEO_ACTIVITY_PAGE_NUMBER, nextPage())
            startActivity(intent)
        }
        // The subscription ends with this fragment's lifecycle. notifyDataSetChanged runs first,
        // so rows appended elsewhere exist before the grid scrolls to their position.
        RxBus.get().toFlowable(VideoRxBus::class.java).bindToLifecycle(this).subscribe {
            videoAdapter.notifyDataSetChanged()
            rv_video.scrollToPosition(it.position)
        }
    }

    override fun logic() {
        // The first page is requested only when the cache is empty, so coming back to this screen
        // keeps the pages already loaded.
        if (VideoDataDef.videoList.isEmpty()) {
            getVideoList()
        }
    }

    /** A short last page counts as a whole one: the page after it is next, not the same page again. */
    private fun nextPage(): Int = (VideoDataDef.videoList.size + pageSize - 1) / pageSize + 1

    private fun getVideoList() {
        if (isLoading) return
        isLoading = true
        val httpManager = HttpManager.instance()
        // The shared HttpManager takes this option before the request, so load-more shows no
        // progress dialog.
        httpManager.setOption(RequestOption().apply { setShowProgress(false) })
        // context!! requires the fragment to be attached when a load starts, and it throws
        // otherwise.
        httpManager.doHttpDeal(context!!, httpManager.createService(VideoService::class.java)
                .getVideoList(nextPage(), pageSize).bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                isLoading = false
                try {
                    val bean = Gson().fromJson(json, VideoListBean::class.java)
                    val list = bean.getData()?.getList()
                    // The calendar host answers state 1 when done.
                    if (bean.getState() == 0 || list == null) {
                        ToastUtil2.show(bean.getMessage() ?: "")
                        videoAdapter.loadMoreFail()
                        return
                    }
                    videoAdapter.addData(list)
                    // Paging stops on an empty page or once the cache reaches the server's total.
                    // For example, a total of 45 ends paging after the third page brings the cache
                    // to 45.
                    if (list.isEmpty() || VideoDataDef.videoList.size >= bean.getData().getTotal()) {
                        videoAdapter.loadMoreEnd()
                    } else {
                        videoAdapter.loadMoreComplete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure or a missing field lands here and is treated like a failed
                    // load, which leaves load-more open to retry.
                    videoAdapter.loadMoreFail()
                }
            }

            override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                super.onError(statusCode, apiErrorModel)
                isLoading = false
                // The base onError runs first; then the flag is cleared so a later scroll can
                // retry.
                videoAdapter.loadMoreFail()
            }
        })
    }

    class VideoListAdapter(videos: MutableList<VideoListBean.DataBean.ListBean>) :
            BaseQuickAdapter<VideoListBean.DataBean.ListBean, BaseViewHolder>(R.layout.layout_list_dialect_item, videos) {

        /**
         * A null title shows as empty text. The cover falls back to bg_video_default_2 while
         * loading and on failure, and the avatar is cropped round.
         */
        override fun convert(helper: BaseViewHolder, item: VideoListBean.DataBean.ListBean) {
            helper.setText(R.id.tvTitle, item.getTitle() ?: "")
            ImageLoader.instance.load(helper.getView<ImageView>(R.id.ivCover), item.getCover(), R.drawable.bg_video_default_2)
            ImageLoader.instance.loadAvatar(helper.getView<ImageView>(R.id.ivAvatar), item.getAuthorImg())
            helper.setText(R.id.tvComment, item.getCommentNum().toString())
            helper.setText(R.id.tvLike, item.getPraiseNum().toString())
        }
    }
}
