package com.weltania.zmdialect

import com.weltania.zmdialect.database.DatabaseApp
import org.junit.Assert.assertSame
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
    }
}
