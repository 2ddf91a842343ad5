/*
 * An Application subclass that, in onCreate, publishes itself through several static fields. It
 * then starts the database, Umeng analytics, the ad SDK and the WeChat API, in that order. Other
 * code reaches the app through the companion, and getAppContext and instance() only work after
 * onCreate has run. The companion also holds reading-reward state (elapsed seconds, next target,
 * current level) that screens read and set.
 */
package com.weltania.zmdialect

import android.annotation.SuppressLint
import ad.feeds.SdkEntry
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.common.CommonDef
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.weltania.zmdialect.database.DatabaseApp

/**
 * 应用入口：保存全局 Context，启动时初始化数据库上下文、友盟统计、广告 SDK 和微信 api
 */
class CalendarApp : Application() {

    fun context(): Context = this

    override fun onCreate() {
        super.onCreate()
        // application, instance and context all point at this same object. instance() and
        // getAppContext() throw if they are called before this runs.
        application = this
        instance = this
        context = this
        // FLAG_DEBUGGABLE is read from the installed package's flags, so isDebug follows the build
        // that was installed.
        isDebug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // The database helper gets its context before the SDKs start, because
        // CookieDbUtil.instance reads that context.
        DatabaseApp.init(this)
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        SdkEntry.init(this, "YOUR_AD_APP_KEY", "YOUR_AD_APP_SECRET")
        // The WeChat API object is created and registered with the same app id; wxApi stays null
        // until then.
        wxApi = WXAPIFactory.createWXAPI(this, CommonDef.WX_APP_ID, true).apply { registerApp(CommonDef.WX_APP_ID) }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var context: Context? = null

        lateinit var application: CalendarApp

        lateinit var instance: CalendarApp

        var isDebug = false

        var wxApi: IWXAPI? = null

        /** 本次阅读（观看）累计秒数 */
        private var readTime = 0L

        /** 下一档阅读奖励的目标秒数，0 表示已领完 */
        private var readTimeTarget = 5L * 60L

        /** 当前阅读奖励档位（分钟） */
        private var currentTimeLevel = "5"

        @JvmStatic
        fun instance(): CalendarApp = instance

        @JvmStatic
        fun getContext(): Context? = context

        @JvmStatic
        fun getAppContext(): Context = context!!

        @JvmStatic
        fun getReadTime(): Long = readTime

        @JvmStatic
        fun setReadTimeTarget(target: Long) {
            readTimeTarget = target
        }

        @JvmStatic
        fun setCurrentTimeLevel(level: String) {
            currentTimeLevel = level
        }

        @JvmStatic
        fun getCurrentTimeLevel(): String = currentTimeLevel
    }
}
