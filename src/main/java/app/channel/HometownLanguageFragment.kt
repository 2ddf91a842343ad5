/*
 * Keeps the parent channel screen's logic. It then fetches the home-page channel list as raw JSON
 * and passes the dialect_id of the first channel to notifyChannel. An empty list, a missing id or
 * unparseable JSON skips that call, and parse errors are caught and only printed.
 */
package app.channel

import app.constant.ApiUrls
import com.google.gson.Gson
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.weltania.zmdialect.data.main.HomepageChannelsBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService

/**
 * 家乡话：用户家乡方言（频道列表的第一个，成为守护者时加入）的推荐视频，展示同定制频道
 */
class HometownLanguageFragment : CustomizeChannelFragment() {

    override fun logic() {
        super.logic()
        val manager = HttpManager.instance()
        manager.setOption(RequestOption().apply { isShowProgress = false })
        manager.doHttpDeal(context!!, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .homepageChannels().bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    // firstOrNull makes an empty channel list give null instead of throwing.
                    val hometown = Gson().fromJson(json, HomepageChannelsBean::class.java).data?.firstOrNull()?.dialect_id
                    if (hometown != null) {
                        notifyChannel(hometown)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
