/*
 * Shows the signed-in user's recorded videos in a paged list and opens the watch screen for a
 * tapped item. A page request in getMyVideo is guarded by isLoadingMyRecord; its JSON reply is
 * parsed in onNext and handed to setMyVideoInfo, which replaces or appends rows, sets the
 * adapter's load-more state and advances mMyRecordPageNum. Becoming visible or resuming reloads
 * from page 1, while the adapter's load-more callback asks for the next page. Two scroll helpers
 * move a position to the top, one finishing in the scroll listener and one deferring until a
 * pending load ends.
 */
package app.personal

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.personal.UserProductVideoListBean
import com.weltania.zmdialect.data.personal.WatchRecordVideoData
import com.weltania.zmdialect.data.personal.rxbus.SwitchMainTabBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.personal.adapter.RecordVideoAdapter
import com.weltania.zmdialect.record.videoshoot.activity.WatchRecordVideoActivity
import com.umeng.analytics.MobclickAgent
import app.common.UmEvents
import app.constant.ApiUrls
import app.util.ToastUtil2
import app.util.isFastClick
import com.weltania.zmdialect.base.presenter.ShareVideoPresenter
import rxbus.RxBus
import api.ApiService
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_my_dialect.*

class MyRecordFragment : BaseFragment() {
    
    // Set just before a request and cleared in both onNext and onError; while true, getMyVideo
    // returns at once and scroll2PositionWithOffset stores its target instead of scrolling.
    private var isLoadingMyRecord = false
    
    private lateinit var mRecordListAdapter: RecordVideoAdapter
    
    private lateinit var mLayoutManager: LinearLayoutManager
    
    private var mShouldScrollToPosOne = false
    
    // Raised only when smoothScrollPositionToTop targets a row below the visible range; the scroll
    // listener clears it and finishes the move once scrolling goes idle.
    private var mShouldScroll2Position = false
    
    private var mScroll2Position = 0
    
    // This flag, mToPosition and mScrollOffset hold a scroll asked for during a load;
    // setMyVideoInfo applies it after the next page is shown.
    private var mShouldScrollToTop = false
    
    private var mToPosition = 0
    
    private var mScrollOffset = 0
    
    val mShareVideoPresenter = ShareVideoPresenter()
    
    // Page to request next; getMyVideo sets it to the requested page and setMyVideoInfo adds one
    // after a shown page, so after page 1 loads it is 2.
    private var mMyRecordPageNum = 1
    
    private var mMyRecordPageSize = 10
    
    // Rows of the list, refilled on a page-1 load; the item click handler passes this list to the
    // watch screen.
    private val mMyRecordList = ArrayList<UserProductVideoListBean.DataBeanX.DataBean>()
    
    override fun onAttachBefore() {
        super.onAttachBefore()
        this.setIsNeedStatistics(false)
    }
    
    override fun init() {
        mRecordListAdapter = RecordVideoAdapter(mMyRecordList)
        mLayoutManager = LinearLayoutManager(CalendarApp.instance)
        
        rv_userVideo.layoutManager = mLayoutManager
        rv_userVideo.setHasFixedSize(true)
        rv_userVideo.adapter = mRecordListAdapter
        // Requests mMyRecordPageNum, which already points past the last loaded page.
        mRecordListAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getMyVideo(mMyRecordPageNum)
            MobclickAgent.onEvent(context, UmEvents.CLICK_USER_SLIDE)
        }, rv_userVideo)
        
        // Shown by the adapter when it has no rows; its button switches the main tab, throttled to
        // one post per 2000 ms.
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_record_video, null)
        val tvGoRecord = emptyView.findViewById<View>(R.id.tv_goRecord)
        tvGoRecord.setOnClickListener(ThrottledClickListener(tvGoRecord, 2000))
        mRecordListAdapter.setEmptyView(emptyView)
        mRecordListAdapter.setOnItemClickListener { _, view, position ->
            if (isFastClick(view, 2000L)) return@setOnItemClickListener
            
            MobclickAgent.onEvent(context, UmEvents.CLICK_USER_VIDEO)
            
            val dataBean = mMyRecordList[position]
            // A row without zm_vid cannot be played yet, so a toast is shown and nothing opens.
            if (dataBean.zm_vid.isNullOrBlank()) {
                ToastUtil2.show("视频合成中，请稍后进行播放！")
                return@setOnItemClickListener
            }
            
            val intent = Intent(activity, WatchRecordVideoActivity::class.java)
            startActivity(intent)
            
            // Carries the whole list, the tapped index and the current page number to the watch
            // screen through a sticky RxBus event.
            val videoData = WatchRecordVideoData()
            videoData.data = mMyRecordList
            videoData.clickPosition = position
            videoData.pageNum = mMyRecordPageNum
            
            RxBus.get().postSticky(videoData)
        }
        
        rv_userVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                
                // Second stage of smoothScrollPositionToTop: once the first smooth scroll ends,
                // the target is now laid out and can be aligned to the top.
                if (mShouldScroll2Position && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll2Position = false
                    smoothScrollPositionToTop(mScroll2Position)
                }
            }
            
        })
        
    }
    
    class ThrottledClickListener(
        private val target: View,
        private val interval: Long
    ) : View.OnClickListener {
        
        /**
         * Throttles on the stored target view rather than the view passed to onClick.
         */
        override fun onClick(view: View) {
            // Clicks repeated within the interval are ignored
            if (!isFastClick(target, interval)) {
                RxBus.get().post(SwitchMainTabBean(SwitchMainTabBean.MAIN_TAB_INDEX_99))
            }
        }
    }
    
    override fun layoutResId(): Int {
        return R.layout.fragment_my_dialect
    }
    
    override fun logic() {
        
    }
    
    override fun onVisible() {
        super.onVisible()
        // Each time the fragment shows, the list restarts from page 1.
        getMyVideo(1)
    }
    
    override fun onReresume() {
        super.onReresume()
        getMyVideo(1)
    }
    
    // 我的页面获取录制视频列表
    private fun getMyVideo(pageNum: Int) {
        
        // Drops overlapping calls, so a load-more fired during a refresh is ignored.
        if (isLoadingMyRecord) return
        
        isLoadingMyRecord = true
        mMyRecordPageNum = pageNum
        val httpManager = HttpManager.instance()
        httpManager.setOption(RequestOption().also { it.showProgress = false })
        // bindToLifecycle ties the request to this fragment's lifecycle.
        httpManager.doHttpDeal(activity!!, httpManager.createService(ApiService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).getMyVideo(mMyRecordPageNum, mMyRecordPageSize).bindToLifecycle(this),
                object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        isLoadingMyRecord = false
                        val gson = Gson()
                        try {
                            val resultEntity = gson.fromJson(json, UserProductVideoListBean::class.java)
                            // Only status 0 with a non-null data wrapper counts as success; any
                            // other reply shows its message and ends the current load-more.
                            if (resultEntity.status == 0 && resultEntity.data != null) {
                                setMyVideoInfo(resultEntity.data!!.data!!)
                            } else {
                                ToastUtil2.show(resultEntity.msg!!)
                                mRecordListAdapter.loadMoreComplete()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A parse failure shows the exception text; the loading flag was
                            // already cleared above.
                            e.message?.let { ToastUtil2.show(it) }
                        }
                    }

                    override fun onError(code: Int, model: ApiErrorModel?) {
                        super.onError(code, model)
                        isLoadingMyRecord = false
                        // Marks load-more as failed so the adapter can offer another attempt.
                        mRecordListAdapter.loadMoreFail()
                        model?.let { ToastUtil2.show(it.message) }
                    }
                })
    }
    
    // 分页加载数据处理
    private fun setMyVideoInfo(data: List<UserProductVideoListBean.DataBeanX.DataBean>?) {
        
        // An empty first page clears the adapter so the empty view shows, and the page number is
        // not advanced.
        if (data.isNullOrEmpty() && mMyRecordPageNum == 1) {
            mRecordListAdapter.loadMoreEnd()
            mRecordListAdapter.setNewData(ArrayList<UserProductVideoListBean.DataBeanX.DataBean>())
        } else {
            if (mMyRecordPageNum == 1) {
                // Page 1 replaces the shared list's contents; later pages are appended.
                mRecordListAdapter.setNewData(mMyRecordList.apply { clear(); addAll(data!!) })
            } else {
                mRecordListAdapter.addData(data!!)
            }
            // An empty later page means no more data; any other page lets load-more fire again.
            if (data!!.isEmpty() && mMyRecordPageNum > 1) {
                mRecordListAdapter.loadMoreEnd()
            } else {
                mRecordListAdapter.loadMoreComplete()
            }
            if (mShouldScrollToTop) {
                mShouldScrollToTop = false
                mLayoutManager.scrollToPositionWithOffset(mToPosition, mScrollOffset)
            }
            // Advances only after a shown page, e.g. page 3 loaded leaves it at 4.
            mMyRecordPageNum++
        }
    }
    
    fun smoothScrollPositionToTop(position: Int) {
        
        // Adapter positions of the first and last attached children bound what is on screen.
        val firstPosition = rv_userVideo.getChildAdapterPosition(rv_userVideo.getChildAt(0))
        val lastPosition = rv_userVideo.getChildAdapterPosition(rv_userVideo.getChildAt(rv_userVideo.childCount - 1))
        
        when {
            // Above the visible range, a plain smooth scroll brings the row into view.
            position < firstPosition -> rv_userVideo.smoothScrollToPosition(position)
            position <= lastPosition -> {
                // For a visible row its child index is its offset from firstPosition, e.g.
                // position 7 with firstPosition 5 is child 2, scrolled up by that child's top.
                val movePosition = position - firstPosition
                if (movePosition in 0..(rv_userVideo.childCount - 1)) {
                    val child = rv_userVideo.getChildAt(movePosition)
                    val top = child.top
                    rv_userVideo.smoothScrollBy(0, top);
                }
            }
            else -> {
                // Target is below the visible range: scroll there first, finish once scrolling stops
                rv_userVideo.smoothScrollToPosition(position)
                // smoothScrollToPosition stops as soon as the row appears, so the listener does
                // the final alignment.
                mScroll2Position = position
                mShouldScroll2Position = true
            }
        }
        
    }
    
    fun scroll2PositionWithOffset(position: Int, offset: Int) {
        // When no load is running the jump happens at once; otherwise it waits for setMyVideoInfo.
        if (!isLoadingMyRecord) {
            mLayoutManager.scrollToPositionWithOffset(position, offset)
        } else {
            mShouldScrollToTop = true
            mToPosition = position
            mScrollOffset = offset
        }
    }
}
