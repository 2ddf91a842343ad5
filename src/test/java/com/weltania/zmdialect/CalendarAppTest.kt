package com.weltania.zmdialect

import com.weltania.zmdialect.database.DatabaseApp
import app.util2.PrefsStore
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalendarAppTest {

    @Test
    fun startSetsTheContextThatCallersRead() {
        val app = RuntimeEnvironment.getApplication()
        assert(app is CalendarApp)
        assertSame(app, CalendarApp.context)
        assertSame(app, CalendarApp.getAppContext())
        assertSame(app, CalendarApp.application.context())
        assertSame(app, DatabaseApp.instance.context())
        // the ad SDK entry, Umeng and the WeChat api are started too
        assertEquals("YOUR_AD_APP_KEY", PrefsStore.getInstance(app).get("key", ""))
        assertTrue(UMConfigure.getInitStatus())
        assertNotNull(CalendarApp.wxApi)
    }
}
