/*
 * Companion-object fields keep one process-wide login record, null until assigned, and one shared
 * mutable video list.
 */
package app.common

import com.weltania.zmdialect.data.login.LoginBean
import com.weltania.zmdialect.data.VideoListBean

class VideoDataDef {
    companion object {
        var userLoginInfo: LoginBean? = null
        val videoList = ArrayList<VideoListBean.DataBean.ListBean>()
    }
}
