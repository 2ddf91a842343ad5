/*
 * Starts the app the way the launcher does and records its first screen. The server runs for the
 * whole class. The launch intent from the package manager picks the activity, which must be
 * LoginActivity. The window is then drawn with native graphics into a PNG that must not be empty.
 */
package com.weltania.zmdialect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.weltania.zmdialect.server.StandInServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README's start command): the stand-in server runs and the server setting points at it before the
 * app starts; the manifest's launcher opens and its screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    /**
     * The server is started once for the class rather than for each test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            StandInServer.stop()
        }
    }

    @Test
    fun theLauncherOpensWithTheStandInServerBehindIt() {
        val app = RuntimeEnvironment.getApplication()
        // The !! throws if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch)
            .setup().get()
        // Runs what start-up posted, so the screen is settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.weltania.zmdialect.login.activity.loginabout.LoginActivity", activity.javaClass.name)

        val decor = activity.window.decorView
        // Native graphics mode makes the drawing real pixels. A decor view with zero width or
        // height would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screens/start.png")
        // The path is relative to the directory the tests run in.
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(out.length() > 0)
        println("start screen: " + out.absolutePath)
    }
}
