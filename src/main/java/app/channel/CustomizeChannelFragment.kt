/*
 * Shows a paged list of recommended videos for one selected dialect and opens each one either in
 * the app or through a WeChat mini program. notifyChannel switches the dialect and starts the
 * first request. getChannelRecomment then fetches a page for mDialect_id, pageNum and pageSize,
 * and setVideoInfo merges the result into the adapter and advances pageNum. Pull-to-refresh and
 * load-more both call getChannelRecomment, and only isRefresh tells them apart. A sticky banner
 * event can add a clickable header above the list.
 */
package app.channel

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.main.BannerActivityInfoBean
import com.weltania.zmdialect.data.main.DialectBean
import com.weltania.zmdialect.data.main.SelectedDialectRecommentVideoBean
import com.weltania.zmdialect.data.personal.VideoListData
import com.weltania.zmdialect.main.video.activity.VideoNewActivity
import com.weltania.zmdialect.network.body.RecommentBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.DialectListAdapter
import com.umeng.analytics.MobclickAgent
import app.common.IntentDataDef
import app.common.UmEvents
import app.constant.ApiUrls
import image.ImageLoader
import kotlinx.android.synthetic.main.fragment_customize_channel.*
import app.route.RouteManager
import rxbus.RxBus
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import app.util.ToastUtil2
import app.util.isFastClick
import app.util.openMiniProgramWeChat
import app.util.openMagicMiniProgramWeChat
import java.util.HashMap

/**
 * 自定义频道：按方言展示推荐视频
 */
open class CustomizeChannelFragment : BaseFragment() {

    /**
     * Pull-to-refresh sets this to true, while load-more and a dialect change set it to false.
     * setVideoInfo reads it to decide whether a later page is put at the top or at the end.
     */
    var isRefresh: Boolean = false//是否刷新中

    var mDialect_id: String = ""
    /**
     * Holds the next page to request. It starts at 1, notifyChannel resets it to 1, and it goes up
     * by one after each page that setVideoInfo accepts.
     */
    private var pageNum = 1
    private var pageSize = 10
    private lateinit var dialectListAdapter: DialectListAdapter
    private val dialectList = ArrayList<DialectBean.DataBean>()
    private lateinit var layoutManager: LinearLayoutManager


    override fun layoutResId(): Int {
        return R.layout.fragment_customize_channel
    }

    private fun setVideoInfo(list: List<DialectBean.DataBean>) {
        // An empty first page stops here with a toast and leaves pageNum at 1, so the next request
        // asks for page 1 again.
        if (list.isNullOrEmpty() && pageNum == 1) {
            ToastUtil2.show("十分抱歉，视频没找到哟！")
            dialectListAdapter.loadMoreComplete()
            return
        }
        if (pageNum == 1) {
            dialectList.clear()
            dialectListAdapter.addData(list)
            mRecyclerView.scrollToPosition(0)
        } else {
            // A refresh asks for the current pageNum, not page 1, and puts its results at the top.
            // For example, after page 1 loads pageNum is 2, so a refresh fetches page 2 and
            // inserts it at index 0.
            if (isRefresh) {
                dialectListAdapter.addData(0, list)
                mRecyclerView.scrollToPosition(0)
            } else {
                dialectListAdapter.addData(list)
            }
        }
        // This also runs after a refresh, so the next load-more asks for the following page
        // number.
        pageNum++
        if (list.isEmpty() && pageNum > 1) {
            dialectListAdapter.loadMoreEnd()
        } else {
            dialectListAdapter.loadMoreComplete()
        }
    }


    override fun init() {
        // The adapter is built over dialectList, the same list that click handling indexes by
        // position and that notifyChannel clears.
        dialectListAdapter = DialectListAdapter(dialectList)
        layoutManager = LinearLayoutManager(CalendarApp.getAppContext())
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = dialectListAdapter
    }

    /**
     * Uses the lateinit dialectListAdapter from init, so calling logic before init would throw
     * UninitializedPropertyAccessException.
     */
    override fun logic() {
        mSwipeLayout.setOnRefreshListener {
            isRefresh = true
            getChannelRecomment()
        }
        dialectListAdapter.setOnLoadMoreListener({
            isRefresh = false
            getChannelRecomment()
            //友盟统计 点击主页上滑
            MobclickAgent.onEvent(context, UmEvents.CLICK_MAIN_SLIDE)
        }, mRecyclerView)
        dialectListAdapter.setOnItemClickListener a@{ _, v, position ->
            if (v.isFastClick(2000))//防止重复点击
                return@a
            //友盟统计 点击主页视频
            MobclickAgent.onEvent(context, UmEvents.CLICK_MAIN_VIDEO)
            // Items with local_play open in the app. Any other item opens the mini program detail
            // page with its id as mid.
            if (dialectList[position].local_play) {
                val item = dialectList.get(position)
                val intent = Intent(activity, VideoNewActivity::class.java)
                intent.putExtra(IntentDataDef.INTENT_VIDEO_NEW_ACTIVITY, item.dialect_id)
                startActivity(intent)
                // Posting sticky keeps the value for subscribers that register after the post.
                // This matters because startActivity runs before it.
                val videoListData = VideoListData()
                videoListData.setData(dialectList)
                videoListData.setClickPosition(position)
                videoListData.setOriType(VideoListData.ORI_TYPE_CUSTOMIZE)
                videoListData.setPageNum(pageNum)
                videoListData.setPageSize(pageSize)
                videoListData.setDialect_id(item.dialect_id.toString())
                RxBus.get().postSticky(videoListData)
            } else {
                openMiniProgramWeChat(String.format("pages/detail/videoPlayDetail?deviceType=android&isApp=true&mid=%s", dialectList[position].id))
            }
        }
        // The subscription is bound to the fragment lifecycle. Because the event is sticky, a
        // banner posted before this subscription still arrives, and each event that passes the
        // check below adds one header view.
        RxBus.get().toFlowableSticky(BannerActivityInfoBean::class.java).bindToLifecycle(this).subscribe {
            val topActivityBanner = it.data.top
            if (topActivityBanner == null || topActivityBanner.avaliable != 1) {
                return@subscribe
            }
            val headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_view_invite_friend, null, false)
            val ivImg = headerView.findViewById<ImageView>(R.id.ivImg)
            val img = topActivityBanner.img
            ImageLoader.instance.load(
                    ivImg,
                    img,
                    R.drawable.bg_invite_friend
            )
            //添加banner
            headerView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (v.isFastClick(2000))//防止重复点击
                        return
                    // Type 1 routes to the in-app web view with jump_url as the url parameter.
                    // Type 2 opens jump_url as a mini program, and any other type does nothing.
                    when (topActivityBanner.type) {
                        1 -> {
                            val map = HashMap<String, String>()
                            map["url"] = topActivityBanner.jump_url
                            RouteManager.navigate(
                                    this@CustomizeChannelFragment,
                                    "zmdialect://activitywebview",
                                    map
                            )
                        }
                        2 -> {
                            openMagicMiniProgramWeChat(topActivityBanner.jump_url)
                        }
                    }
                }

            })
            dialectListAdapter.addHeaderView(headerView)
            mRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * 请求当前方言的推荐视频
     */
    fun getChannelRecomment() {
        val manager = HttpManager.instance()
        // No progress dialog is shown. The swipe spinner, started by notifyChannel or by
        // pull-to-refresh, is cleared in every response path below.
        manager.setOption(
                RequestOption().apply {
                    isShowProgress = false
                }
        )
        // The request carries the current mDialect_id, pageNum and pageSize and is tied to the
        // fragment lifecycle. context!! throws if the fragment has no context.
        manager.doHttpDeal(context!!, manager
                .createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .selectedRecomment(RecommentBody(mDialect_id, pageNum, pageSize))
                .bindToLifecycle(this),
                object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        try {
                            val bean = Gson().fromJson(
                                    json, SelectedDialectRecommentVideoBean::class.java)
                            // Only status 0 with non-null data counts as success. Any other
                            // response shows the server msg and marks load-more as failed.
                            if (bean.status == 0 && bean.data != null) {
                                // 只展示当前所选方言的结果
                                if (mDialect_id == bean.data.subDialect.id) {
                                    // A response for another dialect, such as one still in flight
                                    // after notifyChannel switched, is dropped without changing
                                    // pageNum.
                                    setVideoInfo(
                                            bean.data!!.data
                                    )
                                }
                            } else {
                                ToastUtil2.show(bean.msg!!)
                                dialectListAdapter.loadMoreFail()
                            }
                            if (mSwipeLayout != null && mSwipeLayout.isRefreshing) {
                                mSwipeLayout.isRefreshing = false
                            }
                        } catch (e: Exception) {
                            // JSON or null-field failures land here, and they get the same cleanup
                            // as an error response.
                            e.printStackTrace()
                            if (mSwipeLayout != null && mSwipeLayout.isRefreshing) {
                                mSwipeLayout.isRefreshing = false
                            }
                            dialectListAdapter.loadMoreFail()
                        }
                    }

                    override fun onError(code: Int, errModel: ApiErrorModel?) {
                        // The base class handles the error first, then the spinner is stopped and
                        // load-more is marked as failed.
                        super.onError(code, errModel)
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing) {
                            mSwipeLayout.isRefreshing = false
                        }
                        dialectListAdapter.loadMoreFail()
                    }
                })
    }

    fun notifyChannel(dialect_id: String) {
        // Selecting the current dialect again returns early, so no second first-page request is
        // sent.
        if (this.mDialect_id == dialect_id)
            return
        this.mDialect_id = dialect_id
        // State is reset before the request so the first-page branch of setVideoInfo applies. The
        // list shows empty under the spinner until the response arrives.
        pageNum = 1
        isRefresh = false
        mSwipeLayout.isRefreshing = true
        dialectList.clear()
        dialectListAdapter.notifyDataSetChanged()
        getChannelRecomment()
    }

    override fun onAttachBefore() {
        super.onAttachBefore()
        // Sets this fragment's use type to the inner view page type before it is attached.
        setFragmentUseType(getFRAGMENT_INNER_VIEW_PAGE_TYPE())
    }

}
