/*
 * Loads the user's channels and the other dialects when the page starts. A tap on a channel, or a
 * successful upload of the chosen dialects, posts RxAddTabBean with a position and closes the
 * page. Every call goes through request, which hides the progress view, binds the call to the
 * page's lifecycle and passes on only answers whose status is 0.
 */
package com.weltania.zmdialect.main.homepage.activity

import android.support.v7.widget.LinearLayoutManager
import app.constant.ApiUrls
import app.util.ToastUtil2
import app.util.isFastClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.base.BaseResponse
import com.weltania.zmdialect.data.login.MoreDialectBean
import com.weltania.zmdialect.data.main.HomepageChannelsBean
import com.weltania.zmdialect.data.main.isdialectguarder.AddDialectbean
import com.weltania.zmdialect.data.main.isdialectguarder.RxAddTabBean
import com.weltania.zmdialect.login.adapter.beguarder.RecomDialectAdapter
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.DialectService
import com.weltania.zmdialect.network.service.GuarderService
import com.weltania.zmdialect.network.service.PersonalService
import kotlinx.android.synthetic.main.activity_add_dialect_tab.*
import rxbus.RxBus

/**
 * 编辑频道：点“我的频道”中的一个回到首页并定位到它；在“更多方言”中选几个添加为频道，
 * 添加后回到首页并定位到新加的第一个。结果以 RxAddTabBean（服务器频道列表中的位置）告诉首页。
 */
class AddDialectTabActivity : BaseActivity() {

    /**
     * myChannels is the adapter's own backing list, so it is refilled in place and then announced
     * with notifyDataSetChanged.
     */
    private val myChannels = ArrayList<HomepageChannelsBean.DataBean>()
    /**
     * moreDialects only seeds the adapter; later data replaces it through setNewData.
     */
    private val moreDialects = ArrayList<MoreDialectBean.DataBeanX.DataBean>()
    private lateinit var channelAdapter: ChannelAdapter
    private lateinit var moreDialectAdapter: RecomDialectAdapter

    override fun resLayout(): Int = R.layout.activity_add_dialect_tab

    override fun init() {
        channelAdapter = ChannelAdapter(myChannels)
        rv_my_channels.layoutManager = LinearLayoutManager(this)
        rv_my_channels.adapter = channelAdapter
        moreDialectAdapter = RecomDialectAdapter(moreDialects)
        rv_more_dialect.layoutManager = LinearLayoutManager(this)
        rv_more_dialect.adapter = moreDialectAdapter
    }

    override fun logic() {
        iv_back.setOnClickListener { finish() }
        // The adapter position is passed unchanged, so it must match the channel's place in the
        // server's list.
        channelAdapter.setOnItemClickListener { _, _, position -> backToTab(position) }
        tv_confirm.setOnClickListener { if (!it.isFastClick()) addChannels() }
        request(HttpManager.instance().createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).homepageChannels()) { json ->
            val bean = Gson().fromJson(json, HomepageChannelsBean::class.java)
            // Clearing first keeps a repeated answer from doubling the list, and a null data
            // leaves the list empty.
            myChannels.clear()
            bean.data?.let { myChannels.addAll(it) }
            channelAdapter.notifyDataSetChanged()
        }
        // A missing data.data falls back to an empty list, so setNewData gets an empty list rather
        // than null.
        request(HttpManager.instance().createService(GuarderService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).getMoreDialect("")) { json ->
            moreDialectAdapter.setNewData(Gson().fromJson(json, MoreDialectBean::class.java).data?.data ?: ArrayList())
        }
    }

    /** Uploads the chosen dialects as channels and goes to the first one added. */
    private fun addChannels() {
        // Turns each chosen position into an upload entry with that dialect's id and name, in list
        // order.
        val chosen = moreDialectAdapter.selectedPositions().map { i ->
            AddDialectbean.DataBean.MyListBean().apply {
                dialect_id = moreDialectAdapter.getData()[i].id
                dialect_name = moreDialectAdapter.getData()[i].name
            }
        }
        // Nothing is sent when no dialect is chosen, and the toast asks the user to choose one.
        if (chosen.isEmpty()) {
            ToastUtil2.show("请选择要添加的方言")
            return
        }
        // New channels go after the existing ones, so the first added sits at the old count.
        val firstAdded = myChannels.size
        request(HttpManager.instance().createService(DialectService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).uploadChannel(Gson().toJson(chosen), "")) {
            // With three existing channels, firstAdded is 3, the index of the first new one.
            backToTab(firstAdded)
        }
    }

    private fun backToTab(position: Int) {
        // Both paths end here, so a tapped channel and a newly added one are reported the same
        // way.
        RxBus.get().post(RxAddTabBean().apply { this.position = position })
        finish()
    }

    /** Runs [onDone] with an answer of status 0; any other status shows its message. */
    private fun request(observable: io.reactivex.Observable<String>, onDone: (String) -> Unit) {
        val manager = HttpManager.instance()
        manager.setOption(RequestOption().apply { isShowProgress = false })
        // bindToLifecycle ties the call to this activity, so an answer that arrives after the page
        // is gone is not delivered.
        manager.doHttpDeal(this, observable.bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    // Parsed as BaseResponse only to read status and msg; onDone gets the raw json
                    // and parses it as its own type.
                    val response = Gson().fromJson(json, BaseResponse::class.java)
                    if (response.status != 0) {
                        ToastUtil2.show(response.msg ?: "")
                        return
                    }
                    onDone(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil2.showDefault()
                }
            }
        })
    }

    /**
     * Shows only each channel's dialect_name; taps are handled by the listener set in logic.
     */
    class ChannelAdapter(channels: ArrayList<HomepageChannelsBean.DataBean>) :
            BaseQuickAdapter<HomepageChannelsBean.DataBean, BaseViewHolder>(R.layout.layout_item_select_dialect, channels) {

        override fun convert(helper: BaseViewHolder, item: HomepageChannelsBean.DataBean) {
            helper.setText(R.id.tv_dialect_name, item.dialect_name ?: "")
        }
    }
}
