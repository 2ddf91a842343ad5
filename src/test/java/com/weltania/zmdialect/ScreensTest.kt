/*
 * Opens every activity the manifest declares, signed in against StandInServer, and checks that
 * each one shows some content. For each class it builds the intent its callers would send, or
 * posts the sticky event they post first. It then starts the activity through Robolectric's full
 * lifecycle and runs the main looper once. Finally it looks for child views in BaseActivity's
 * content view, or in the window's content frame for other activities.
 */
package com.weltania.zmdialect

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import app.common.IntentDataDef
import app.constant.PRIZE_ID
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.personal.WatchRecordVideoData
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rxbus.RxBus

/** Every activity of the manifest opens as its callers start it, with its layout shown. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Before
    fun setUp() {
        StandInServer.start()
        // Signs in with a fixed WeChat code so screens open as they would for a logged-in user.
        AppTestSupport.signIn("wx-code-guardian")
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /** What the callers hand each screen: their intent extras, or the sticky event they post first. */
    private fun startedAsItsCallersDo(name: String): Intent {
        val intent = Intent()
        // Matched on the simple class name, and any other screen gets an empty intent. The web
        // screens load page/help from the base URL the server's property holds.
        // WatchRecordVideoActivity reads its list from a sticky event, and an empty list is enough
        // for it to open.
        when (name.substringAfterLast('.')) {
            "ChooseDialectActivity" -> intent.putExtra(IntentDataDef.INTENT_CHOOSE_ACTIVITY_DIALEXTCODE, "330102")
            "VideoActivity" -> intent.putExtra(IntentDataDef.INTENT_VIDEO_ACTIVITY_POSITION, 0)
                .putExtra(IntentDataDef.INTENT_VIDEO_ACTIVITY_PAGE_NUMBER, 1)
            "VideoNewActivity" -> intent.putExtra(IntentDataDef.INTENT_VIDEO_NEW_ACTIVITY, 1)
            "OtherHomePageActivity" -> intent.putExtra(IntentDataDef.INTENT_OTHER_PAGER, "mini-openid-2001")
            "ReceiveInfoActivity" -> intent.putExtra(PRIZE_ID, "1001")
            "CommonWebActivity" -> intent.putExtra("INTENT_WEB_COMMON_URL_KEY", System.getProperty(StandInServer.PROPERTY) + "page/help")
            "ActivityWebViewActivity" -> intent.putExtra(app.constant.URL, System.getProperty(StandInServer.PROPERTY) + "page/help")
            "WatchRecordVideoActivity" -> RxBus.get().postSticky(WatchRecordVideoData().apply { data = arrayListOf() })
        }
        return intent
    }

    @Test
    fun everyDeclaredActivityOpensWithItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        for (info in activities) {
            if (info.name.endsWith("WXEntryActivity")) continue // WeChat's answers: AppTestSupport.weChatAnswer
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.name) as Class<Activity>
            // setClass makes the intent explicit for this activity.
            val activity = Robolectric.buildActivity(cls, startedAsItsCallersDo(info.name).setClass(app, cls)).setup().get()
            // With done already true, this only idles the looper once, so work the screen posted
            // runs before the check.
            AppTestSupport.waitFor { true }
            // BaseActivity keeps its own content view, so that view is checked; other activities
            // use the window's content frame.
            val content = if (activity is BaseActivity) activity.getContentView() as? ViewGroup
            else activity.findViewById<ViewGroup>(android.R.id.content)
            assertTrue("${info.name} shows its layout", content != null && content.childCount > 0)
        }
    }
}
