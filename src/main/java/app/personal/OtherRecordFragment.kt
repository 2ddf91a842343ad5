/*
 * Shows another user's uploaded videos in a paged list and opens the video player when one is
 * tapped. The blogger's open id comes from the fragment arguments, and getUserVideo requests one
 * page for it, first after the list is first visible and then on each load-more.
 * mOtherRecordPageNum always holds the next page to fetch, and isLoadingOtherRecord stops
 * overlapping requests. On a tap, the whole list, the tapped position and the paging state are
 * posted as a sticky RxBus event for the player screen.
 */
package app.personal

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.base.presenter.ShareVideoPresenter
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
import app.constant.ApiUrls
import app.util.ToastUtil2
import app.util.isFastDoubleClick
import rxbus.RxBus
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_other_dialect.*

class OtherRecordFragment : BaseFragment() {

    /**
     * 分享视频的presenter
     */
    val mShareVideoPresenter = ShareVideoPresenter()


    // Starts at 1 and is incremented by setMyVideoInfo after each page is applied, so it names the
    // page the next request will fetch.
    private var mOtherRecordPageNum = 1
    private var mOtherRecordPageSize = 10
    // Set when a request starts and cleared in both onNext and onError, so only one page request
    // runs at a time.
    private var isLoadingOtherRecord = false

    //存储个人中心视频数据集合
    private val mOtherRecordList = ArrayList<DialectBean.DataBean>()
    private lateinit var mOtherRecordAdapter: HomePageVideoAdapter

    private lateinit var mLayoutManager: LinearLayoutManager
    private var mOpenId = ""

    override fun onAttachBefore() {
        super.onAttachBefore()
        setIsNeedStatistics(false)
    }

    override fun init() {
        // Falls back to an empty id when the fragment has no arguments or no "OPEN_ID" entry.
        mOpenId = arguments?.getString("OPEN_ID") ?: ""

        mOtherRecordAdapter = HomePageVideoAdapter(mOtherRecordList)
        mLayoutManager = LinearLayoutManager(CalendarApp.instance())
        rv_userVideo.layoutManager = mLayoutManager
        rv_userVideo.setHasFixedSize(true)
        rv_userVideo.adapter = mOtherRecordAdapter

        // Load-more asks for mOtherRecordPageNum, which is already advanced, so after page 1 is
        // shown it fetches page 2.
        mOtherRecordAdapter.setOnLoadMoreListener({ getUserVideo(mOtherRecordPageNum);MobclickAgent.onEvent(context, UmEvents.CLICK_USER_SLIDE) }, rv_userVideo)
        mOtherRecordAdapter.setEmptyView(R.layout.layout_empty_other_record_video)
        mOtherRecordAdapter.setOnItemClickListener { _, view, position ->
            if (view.isFastDoubleClick(2000))
                return@setOnItemClickListener
            MobclickAgent.onEvent(context, UmEvents.CLICK_USER_VIDEO)
            val data = mOtherRecordList[position]
            val zmVid = data.zm_vid
            // Items without a video id are not playable yet, so the player is not opened.
            if (zmVid == null || zmVid.isBlank()) {
                ToastUtil2.show("视频合成中，请稍后进行播放！")
                return@setOnItemClickListener
            }
            //视频播放
            val intent = Intent(activity, VideoNewActivity::class.java)
            // The intent carries no extras; the player gets its list through the sticky
            // VideoListData posted just below.
            startActivity(intent)
            val videoListData = VideoListData()
            videoListData.data = mOtherRecordList
            //给数据打上来源标签
            videoListData.oriType = VideoListData.ORI_TYPE_OTHER_RECORD
            videoListData.clickPosition = position
            // Passes the next page to fetch, not the tapped item's page, so the player can keep
            // paging from where this list stopped.
            videoListData.pageNum = mOtherRecordPageNum
            videoListData.blogger_openid = mOpenId
            RxBus.get().postSticky(videoListData)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Posting to the RecyclerView defers the first request until its queued message runs.
        rv_userVideo.post {
            getUserVideo(mOtherRecordPageNum)
        }
    }

    override fun logic() {

    }

    //网络请求，获取个人中心视频
    private fun getUserVideo(pageNum: Int) {
        if (isLoadingOtherRecord)
            return
        isLoadingOtherRecord = true
        mOtherRecordPageNum = pageNum
        HttpManager.instance().let {
            it.setOption(RequestOption().apply { setShowProgress(false) })
            // bindToLifecycle ties the request to this fragment's lifecycle.
            it.doHttp(activity!!,DialectBean::class.java, it.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).userVideoList(mOpenId,mOtherRecordPageNum,mOtherRecordPageSize).bindToLifecycle(this), object :HttpCallbackListener<DialectBean>(){
                override fun onNext(resultEntity: DialectBean) {
                    handleResult(resultEntity)
                }

                override fun onError(statusCode: Int, model: ApiErrorModel?) {
                    super.onError(statusCode, model)
                    isLoadingOtherRecord = false
                    // Marks load-more as failed so the adapter can offer a retry; the page number
                    // is unchanged and the same page is requested again.
                    mOtherRecordAdapter.loadMoreFail()
                    model?.run {
                        ToastUtil2.show(model.message)
                    }

                }

                fun handleResult(resultEntity: DialectBean) {
                     isLoadingOtherRecord = false
                    try {
                        // On a non-zero status or missing data, the page is not advanced, so the
                        // next load-more repeats the same page.
                        if (resultEntity.status != 0 || resultEntity.data == null) {
                            ToastUtil2.show(resultEntity.msg!!)
                            mOtherRecordAdapter.loadMoreComplete()
                            return
                        }
                        //设置个人中心我的视频属性
                        setMyVideoInfo(resultEntity.data!!.data!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (e.message != null){
                            ToastUtil2.show(e.message!!)
                        }
                    }
                }
            })
        }
    }


    //个人中心设置我的视频属性
    private fun setMyVideoInfo(list: List<DialectBean.DataBean>?) {
        // An empty first page clears the list, ends load-more and leaves the page at 1.
        if (list.isNullOrEmpty() && mOtherRecordPageNum == 1) {
            //第一页，数据为空
            //没有更多数据上拉加载的展示
            mOtherRecordAdapter.loadMoreEnd()
            mOtherRecordAdapter.replaceData(ArrayList())
            return
        }

        // Page 1 replaces whatever is shown; later pages are appended.
        if (mOtherRecordPageNum == 1) {
            mOtherRecordAdapter.replaceData(list!!)
        } else {
            mOtherRecordAdapter.addData(list!!)
        }

        // A page with items keeps load-more open; an empty page after the first ends it. Example:
        // page 3 comes back empty, so loadMoreEnd is called and the page becomes 4.
        if (!list.isEmpty() || mOtherRecordPageNum <= 1) {
            mOtherRecordAdapter.loadMoreComplete()
        } else {
            mOtherRecordAdapter.loadMoreEnd()
        }

        // Runs for every non-empty result and for empty pages after the first, so a later
        // load-more asks for the following page.
        mOtherRecordPageNum++
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_other_dialect


    }
}
