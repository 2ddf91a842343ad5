/*
 * Shows another user's liked videos as a paged list and opens a clicked video either in the in-app
 * player or in a WeChat mini program. init wires up the RecyclerView, the load-more listener and
 * the click listener. onFirstVisible fetches page 1, and each load-more request calls
 * getLikeVideoList with the shared pageNum, which setLikeVideoInfo advances once a page is
 * appended. isLoadingVideo blocks overlapping requests and is cleared on the error path, the
 * result path and the exception path.
 */
package app.personal

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import rxbus.RxBus
import app.constant.ApiUrls
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import app.util.ToastUtil2
import app.util.isFastClick
import app.util.openMiniProgramWeChat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.weltania.zmdialect.CalendarApp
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
import com.weltania.zmdialect.personal.adapter.HomePageVideoAdapter
import com.umeng.analytics.MobclickAgent
import app.common.UmEvents
import kotlinx.android.synthetic.main.fragment_other_like.*

class OtherLikeFragment : BaseFragment() {
    // True while a request is in flight; getLikeVideoList returns early while it is set.
    private var isLoadingVideo = false
    // Next page to request. Starts at 1 and is incremented by setLikeVideoInfo each time a page is
    // appended.
    private var pageNum = 1
    private var pageSize = 10
    // Backing list shared with the adapter; it is changed in place, so notifyDataSetChanged shows
    // the new contents.
    private val likeVideoList = ArrayList<DialectBean.DataBean>()
    private lateinit var homePageVideoAdapter: HomePageVideoAdapter
    private lateinit var layoutManager: LinearLayoutManager
    // User whose liked videos are listed; stays an empty string when the OPEN_ID argument is
    // absent.
    private var openId: String = ""
    override fun layoutResId(): Int = R.layout.fragment_other_like

    override fun onAttachBefore() {
        super.onAttachBefore()
        //设置统计页面加载耗时
        isNeedStatistics = false
    }

    override fun init() {
        openId = arguments?.getString("OPEN_ID") ?: ""
        homePageVideoAdapter = HomePageVideoAdapter(likeVideoList)
        layoutManager = LinearLayoutManager(CalendarApp.context)
        rv_likeVideo.apply {
            setLayoutManager(this@OtherLikeFragment.layoutManager)
            setHasFixedSize(true)
            adapter = homePageVideoAdapter
        }
        // Called when the list is scrolled to its end. pageNum already points at the next unloaded
        // page.
        homePageVideoAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getLikeVideoList(pageNum)
                dialect_new_userpage_collect_video_slide()
            }

        }, rv_likeVideo)
        //加载时的空页面设置
        homePageVideoAdapter.setEmptyView(R.layout.layout_empty_other_like_video)


        homePageVideoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // A second click within 2000 ms is ignored.
                if (view.isFastClick(2000)) return
                dialect_new_userpage_collect_video_click()
                // local_play chooses between the in-app player and the mini program.
                if (likeVideoList[position].local_play){
                    val intent = Intent(this@OtherLikeFragment.activity, VideoNewActivity::class.java)
                    startActivity(intent)
                    val data = VideoListData()
                    data.setData(likeVideoList)
                    data.setClickPosition(position)
                    data.setOriType(VideoListData.ORI_TYPE_OTHER_LIKE)
                    data.setPageNum(pageNum)
                    data.setPageSize(pageSize)
                    data.setBlogger_openid(openId)
                    // Posted as a sticky event so the player receives it even though it subscribes
                    // after startActivity. The payload carries the paging state so the player can
                    // keep loading this user's likes.
                    RxBus.get().postSticky(data)
                }else{
                    // Opens the mini program detail page with the item id as mid.
                    openMiniProgramWeChat(String.format("pages/detail/videoPlayDetail?deviceType=android&isApp=true&mid=%s",likeVideoList[position].id))
                }
                // Reported for both branches.
                dialect_new_userpage_like_video()
            }
        })
    }

    /**
     * 上报 他的收藏视频点击 参数
     */
    private fun dialect_new_userpage_collect_video_click() {
        MobclickAgent.onEvent(this@OtherLikeFragment.context, UmEvents.CLICK_USER_VIDEO)
    }

    /**
     * 上报 他的收藏视频滑动 参数
     */
    private fun dialect_new_userpage_collect_video_slide() {
        MobclickAgent.onEvent(this@OtherLikeFragment.context, UmEvents.CLICK_USER_SLIDE)
    }

    /**
     * 上报 收藏页 视频收藏点击
     */
    private fun dialect_new_userpage_like_video() {
        MobclickAgent.onEvent(this@OtherLikeFragment.context, UmEvents.CLICK_MINE_FAVORITE)
    }


    override fun logic() {

    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // First load, using the initial pageNum of 1.
        getLikeVideoList(pageNum)
    }

    private fun getLikeVideoList(page: Int) {
        //数据加载中禁止重复加载
        if (isLoadingVideo) {
            return
        }
        // Records the requested page; setLikeVideoInfo uses it to tell a first page from a later
        // one.
        pageNum = page
        isLoadingVideo = true
        val httpManager = HttpManager.instance()
        val option = RequestOption()
        // Loads in the background without a progress dialog.
        option.showProgress = false
        httpManager.setOption(option)
        // bindToLifecycle ties the request to this fragment's lifecycle.
        val request = httpManager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .userLikeVideoList(openId, pageNum, pageSize)
                .bindToLifecycle(this)
        httpManager.doHttp(activity!!, DialectBean::class.java, request, object : HttpCallbackListener<DialectBean>() {

            override fun onError(code: Int, error: ApiErrorModel?) {
                super.onError(code, error)
                // Marks load-more as failed so the user can retry the same page.
                homePageVideoAdapter.loadMoreFail()
                isLoadingVideo = false
            }

            override fun onNext(resultEntity: DialectBean) {
                try {
                    // Status 0 with data means success; the item list is nested in data.data.
                    if (resultEntity.status == 0 && resultEntity.data != null) {
                        val dataBean = resultEntity.data
                        setLikeVideoInfo(dataBean!!.data!!)
                    } else {
                        // For a failed status, shows the server message and stops the load-more
                        // spinner. pageNum is unchanged, so the next load-more retries the same
                        // page.
                        ToastUtil2.show(resultEntity.msg!!)
                        homePageVideoAdapter.loadMoreComplete()
                    }
                    isLoadingVideo = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Errors while handling the result, such as a null nested list, are shown as a
                    // toast, and the loading flag is still cleared.
                    e.message?.let { ToastUtil2.show(it) }
                    isLoadingVideo = false
                }

            }
        })
    }

    private fun setLikeVideoInfo(list: List<DialectBean.DataBean>) {
        // An empty first page swaps in an empty list so the empty view set in init appears.
        if (list.isEmpty() && pageNum == 1) {
            //第一页没有数据时，显示空数据布局
            homePageVideoAdapter.loadMoreComplete()
            homePageVideoAdapter.setNewData(ArrayList<DialectBean.DataBean>())
        } else {
            // Page 1 replaces earlier items instead of appending to them.
            if (pageNum == 1) {
                likeVideoList.clear()
            }
            likeVideoList.addAll(list)
            homePageVideoAdapter.notifyDataSetChanged()
            // Example: after page 1 returns 10 items, pageNum becomes 2 for the next load-more.
            pageNum++
            if (list.isEmpty() && pageNum > 1) {
                //显示没有更多数据
                homePageVideoAdapter.loadMoreEnd()
            } else {
                //显示正在加载中……
                homePageVideoAdapter.loadMoreComplete()
            }
        }
    }
}
