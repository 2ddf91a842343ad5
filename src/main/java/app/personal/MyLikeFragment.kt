/*
 * Shows the current user's liked videos in a paged list and opens the tapped one. Page 1 is
 * requested whenever the fragment resumes or becomes visible, and the adapter's load-more callback
 * requests mPageNum. getPraiseVideoList sends the request, and a parsed successful reply goes to
 * setLikeVideoInfo, which replaces or extends the list and advances mPageNum. The isLoadingVideo
 * flag allows one request at a time and is cleared on each reply or error path. A tap either posts
 * the loaded list as a sticky RxBus event for the video player or opens a WeChat mini program
 * page, and the empty-state button asks the main screen to switch tabs.
 */
package app.personal

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.main.DialectBean
import com.weltania.zmdialect.data.personal.VideoListData
import com.weltania.zmdialect.data.personal.rxbus.SwitchMainTabBean
import com.weltania.zmdialect.main.video.activity.VideoNewActivity
import com.weltania.zmdialect.network.body.PrizeRequestBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.HomePageVideoAdapter
import com.umeng.analytics.MobclickAgent
import app.common.UmEvents

import app.constant.ApiUrls
import rx.RxLifecycleUtil
import rxbus.RxBus
import app.util.ToastUtil2
import app.util.isFastClick
import app.util.openMiniProgramWeChat
import db.UserSession

import kotlinx.android.synthetic.main.fragment_my_like.*

import java.util.ArrayList

/**
 * 我的点赞-视频
 */
class MyLikeFragment() : BaseFragment() {
    /**
     * Set before a request is sent and cleared in onError and in every onNext branch, so resume,
     * visibility and load-more triggers that arrive meanwhile are dropped rather than queued.
     */
    private var isLoadingVideo = false    // 是否处理加载视频的状态
    /**
     * Holds the page being requested; setLikeVideoInfo increments it after a page is applied, so
     * it names the next page to load.
     */
    private var mPageNum = 1
    private var mPageSize = 10
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Backs the adapter, and the click handler indexes it by adapter position, so it must stay in
     * the same order as the rows on screen.
     */
    private val mLikeVideoList = ArrayList<DialectBean.DataBean>() //点赞的视频列表
    private lateinit var mHomePageVideoAdapter: HomePageVideoAdapter


    override fun onAttachBefore() {
        super.onAttachBefore()
        setIsNeedStatistics(false)

    }


    override fun init() {
        mHomePageVideoAdapter = HomePageVideoAdapter(mLikeVideoList)
        mLayoutManager = LinearLayoutManager(CalendarApp.getContext())
        rv_likeVideo.layoutManager = mLayoutManager
        rv_likeVideo.setHasFixedSize(true)
        rv_likeVideo.adapter = mHomePageVideoAdapter
        // Asks for mPageNum, which already points one past the last applied page, e.g. after page
        // 1 it is 2.
        mHomePageVideoAdapter.setOnLoadMoreListener({
           getPraiseVideoList(mPageNum)
            MobclickAgent.onEvent(context,UmEvents.CLICK_USER_SLIDE)
        }, rv_likeVideo)
        // 空状态的时候显示的布局
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_like_video, null)
        val btnGoVideo = emptyView.findViewById<View>(R.id.btnGoVideo)
        // A 2000 ms window: a second tap within it is ignored.
        btnGoVideo.setOnClickListener(FastClickListener(btnGoVideo, 2000L))
        mHomePageVideoAdapter.setEmptyView(emptyView)

        //item点击事件
        mHomePageVideoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, v: View, position: Int) {
                // Taps within 2000 ms of the previous one on this view are ignored.
                if (isFastClick(v,2000L)) return
                MobclickAgent.onEvent(context,UmEvents.CLICK_USER_VIDEO)
                // local_play picks the in-app player; any other item opens the mini program detail
                // page by its id.
                if (mLikeVideoList[position].local_play) {
                    val intent = Intent(activity, VideoNewActivity::class.java)
                    startActivity(intent)
                    val videoListData = VideoListData()
                    videoListData.data = mLikeVideoList
                    videoListData.clickPosition = position
                    videoListData.oriType = VideoListData.ORI_TYPE_ILIKE
                    videoListData.pageNum = mPageNum
                    videoListData.pageSize = mPageSize
                    videoListData.blogger_openid = UserSession.openId

                    // Posted sticky after startActivity so VideoNewActivity can still receive it
                    // once it subscribes; it carries the paging state so the player can continue
                    // from the same page.
                    RxBus.get().postSticky(videoListData)
                } else {
                    openMiniProgramWeChat(String.format("pages/detail/videoPlayDetail?deviceType=android&isApp=true&mid=%s",
                        mLikeVideoList[position].id))
                }
                MobclickAgent.onEvent(context,UmEvents.CLICK_MINE_FAVORITE)
            }
        })


    }

    // 防止快速点击：间隔内的重复点击被忽略，否则切换到首页标签
    private class FastClickListener(val view: View, val interval: Long) : View.OnClickListener {
        override fun onClick(clicked: View?) {
            // Checks the stored view rather than the clicked argument; tab 0 is requested.
            if (!isFastClick(view,interval)) {
                RxBus.get().post(SwitchMainTabBean(0, true))
            }
        }
    }

    /**
     * Reloads from page 1 each time, so the list is refreshed rather than extended.
     */
    override fun onReresume() {
        super.onReresume()
        getPraiseVideoList(1)
    }

    override fun onVisible() {
        super.onVisible()
        getPraiseVideoList(1)
    }

    override fun logic() {
    }



    /**
     * 获取点赞的视频列表
     */
    private fun getPraiseVideoList(pageNum: Int) {
        if (isLoadingVideo) return

        // The page is recorded before the reply so setLikeVideoInfo can tell a refresh (1) from a
        // load-more (greater than 1).
        mPageNum = pageNum
        isLoadingVideo = true
        val prizeRequestBody = PrizeRequestBody()
        prizeRequestBody.page = mPageNum
        prizeRequestBody.size = mPageSize
        val httpManager = HttpManager.instance()
        // No progress indicator, since the adapter's load-more footer shows progress.
        httpManager.setOption(RequestOption().apply {
            setShowProgress(false)
        })
        httpManager.doHttpDeal(
            activity!!,
            RxLifecycleUtil.bindLifecycle(
                httpManager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).getPraiseVideoList(
                    prizeRequestBody
                ), this),object: HttpOnNextListener(){
                override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                    super.onError(statusCode, apiErrorModel)
                    // Lets the load-more footer offer a retry; mPageNum is unchanged, so a retry
                    // asks for the same page.
                    mHomePageVideoAdapter.loadMoreFail()
                    isLoadingVideo = false
                }




                override fun onNext(json: String) {
                    val gson = com.google.gson.Gson()
                    try {
                    val resultEntity = gson.fromJson(json,  DialectBean::class.java)
                    // Status 0 means success; any other status shows the server message and ends
                    // the load-more spinner.
                    if (resultEntity.status == 0) {
                        if (resultEntity != null && resultEntity.data != null) {
                            // The non-null assertions throw on a missing inner list, which the
                            // catch below turns into a toast.
                            val likeVideoList = resultEntity.data!!.data!!
                            setLikeVideoInfo(likeVideoList)
                        } else {
                            ToastUtil2.show(resultEntity.msg!!)
                            mHomePageVideoAdapter.loadMoreComplete()
                        }

                    } else {
                        ToastUtil2.show(resultEntity.msg!!)
                        mHomePageVideoAdapter.loadMoreComplete()
                    }
                    isLoadingVideo = false

                    }catch(e:Exception){
                        // Catches JSON parse failures and null assertions from the reply; the
                        // loading flag is still released.
                        e.printStackTrace()
                        if(e.message!=null){
                            ToastUtil2.show(e.message!!)
                        }
                        isLoadingVideo = false
                    }
                }


        }

        )
    }

    /**
     * 设置点赞的视频
     */
    private fun setLikeVideoInfo(data: List<DialectBean.DataBean>) {

        // 显示空状态的图片
        if (data.isEmpty() && mPageNum == 1) {
            // An empty first page shows the empty view and returns before incrementing, so
            // mPageNum stays 1.
            mHomePageVideoAdapter.loadMoreComplete()
            mHomePageVideoAdapter.setNewData(ArrayList())
            return
        }

        if (mPageNum == 1) { // 下拉刷新
            // The cleared and refilled mLikeVideoList itself is handed to the adapter, so the
            // click handler sees exactly the rows shown.
            mHomePageVideoAdapter.setNewData(mLikeVideoList.apply { clear(); addAll(data) })
        } else {
            mHomePageVideoAdapter.addData(data)
        }

        // 显示没有更多数据状态
        if (data.isEmpty() && mPageNum > 1) {
            // An empty later page stops further load-more calls; e.g. page 3 with no items ends
            // paging.
            mHomePageVideoAdapter.loadMoreEnd()
        } else {
            mHomePageVideoAdapter.loadMoreComplete()
        }

        // Advanced after every applied page, e.g. a refresh with 10 items leaves it at 2 for the
        // next load-more.
        mPageNum++
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_my_like
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
