/*
 * Checks that the Application Robolectric creates is CalendarApp, and that its start-up wires the
 * database to it, stores the ad key in PrefsStore, initialises Umeng and creates the WeChat API.
 */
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
    fun startStartsWhatNothingElseStarts() {
        val app = RuntimeEnvironment.getApplication()
        assert(app is CalendarApp)
        // the database, the ad SDK entry, Umeng and the WeChat api
        assertSame(app, DatabaseApp.instance.context())
        // Read with an empty default, so a missing key fails the match.
        assertEquals("YOUR_AD_APP_KEY", PrefsStore.getInstance(app).get("key", ""))
        assertTrue(UMConfigure.getInitStatus())
        assertNotNull(CalendarApp.wxApi)
    }
}
