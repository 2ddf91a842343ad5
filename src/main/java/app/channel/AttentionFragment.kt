/*
 * Shows a paged video list from the attention-list endpoint and opens the player when an item is
 * tapped. Pull-to-refresh asks for page 1 and the adapter's load-more asks for pageNum. Both go
 * through one getVideoList that isLoading guards, so a refresh and a load-more never run at the
 * same time. videoList is the list handed to the adapter in init(). A tap hands the list, the
 * position and the paging state to the player through a sticky RxBus event.
 */
package app.channel

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import app.constant.ApiUrls
import app.util.ToastUtil2
import app.util.isFastClick
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.main.DialectBean
import com.weltania.zmdialect.data.personal.VideoListData
import com.weltania.zmdialect.main.video.activity.VideoNewActivity
import com.weltania.zmdialect.network.retrofit.callback.HttpCallbackListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.DialectListAdapter
import kotlinx.android.synthetic.main.fragment_customize_channel.*
import rxbus.RxBus

/**
 * 关注：所关注的人的视频，下拉刷新、上拉翻页，点一条进播放页
 */
class AttentionFragment : BaseFragment() {

    private val videoList = ArrayList<DialectBean.DataBean>()
    private lateinit var videoAdapter: DialectListAdapter
    /**
     * Starts at 1 to match the first request that logic() makes.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Set before each request and cleared in both onNext and onError. While it is true, further
     * getVideoList calls return at once, and a failed request still lets the next one through.
     */
    private var isLoading = false

    override fun onAttachBefore() {
        super.onAttachBefore()
        setFragmentUseType(getFRAGMENT_INNER_VIEW_PAGE_TYPE())
    }

    override fun layoutResId(): Int = R.layout.fragment_customize_channel

    override fun init() {
        videoAdapter = DialectListAdapter(videoList)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = videoAdapter
    }

    override fun logic() {
        mSwipeLayout.setOnRefreshListener { getVideoList(1) }
        // Load-more asks for pageNum, which onNext moves past the last page received: once page 1
        // comes back, the next load-more asks for page 2.
        videoAdapter.setOnLoadMoreListener({ getVideoList(pageNum) }, mRecyclerView)
        videoAdapter.setOnItemClickListener { _, v, position ->
            if (v.isFastClick(2000)) return@setOnItemClickListener
            startActivity(Intent(activity, VideoNewActivity::class.java))
            val videoListData = VideoListData()
            videoListData.data = videoList
            videoListData.clickPosition = position
            videoListData.oriType = VideoListData.ORI_TYPE_ATTENTION
            videoListData.pageNum = pageNum
            videoListData.pageSize = pageSize
            // Posted sticky, so a subscriber that registers after this post still receives the
            // list, the tapped position and the paging values.
            RxBus.get().postSticky(videoListData)
        }
        getVideoList(1)
    }

    private fun getVideoList(page: Int) {
        if (isLoading) return
        isLoading = true
        val manager = HttpManager.instance()
        manager.setOption(RequestOption().apply { isShowProgress = false })
        manager.doHttp(activity!!, DialectBean::class.java, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .attentionVideoList(page, pageSize).bindToLifecycle(this), object : HttpCallbackListener<DialectBean>() {
            override fun onNext(resultEntity: DialectBean) {
                isLoading = false
                mSwipeLayout?.isRefreshing = false
                val list = resultEntity.data?.data
                // A non-zero status or a missing list counts as a failure. The server's msg is
                // shown, an empty msg shows nothing, and load-more is marked failed.
                if (resultEntity.status != 0 || list == null) {
                    ToastUtil2.show(resultEntity.msg ?: "")
                    videoAdapter.loadMoreFail()
                    return
                }
                // Page 1 comes from the first load or a refresh, so the old items are dropped. Any
                // other page is appended after them.
                if (page == 1) {
                    videoList.clear()
                    videoList.addAll(list)
                    videoAdapter.notifyDataSetChanged()
                } else {
                    videoAdapter.addData(list)
                }
                // pageNum is the next page to ask for.
                pageNum = page + 1
                // A short page means there is nothing more. With pageSize 10, a page of 7 items
                // ends load-more, and a page of 10 leaves it open for another request.
                if (list.size < pageSize) videoAdapter.loadMoreEnd() else videoAdapter.loadMoreComplete()
            }

            // After the base class's own error handling, clears the loading flag and the refresh
            // spinner so the next request can run.
            override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                super.onError(statusCode, apiErrorModel)
                isLoading = false
                mSwipeLayout?.isRefreshing = false
                videoAdapter.loadMoreFail()
            }
        })
    }
}
