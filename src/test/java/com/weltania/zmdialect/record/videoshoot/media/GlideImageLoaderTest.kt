/*
 * Writes a 4×4 PNG into the cache directory and loads it through GlideImageLoader into an
 * ImageView that has been laid out, recording listener callbacks in lists. A missing path is then
 * loaded with both a LoadListener and a TargetListener, and only the failure callbacks may fire.
 * Last, Glide loads the bitmap into CircleBitmapTarget, and the test waits for a circular
 * RoundedBitmapDrawable. The same LoadListener object serves both GlideImageLoader loads, so its
 * events list builds up across them.
 */
package com.weltania.zmdialect.record.videoshoot.media

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.weltania.zmdialect.base.widget.CircleBitmapTarget
import com.weltania.zmdialect.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** GlideImageLoader loads a picture into a view, reports it to its listeners, and reports a missing one as failed; CircleBitmapTarget shows a picture round. */
@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {

    @Test
    fun loadsIntoTheViewAndReportsSuccessOrFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = File(activity.cacheDir, "thumb.png")
        // The quality argument of 100 has no effect on PNG, which is lossless.
        picture.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Laid out at a size, which Glide waits for before it loads.
        val view = ImageView(activity).apply { layout(0, 0, 40, 40) }
        val events = ArrayList<String>()
        val listener = object : LoadListener<Drawable> {
            override fun onResourceReady(resource: Drawable, isFirstResource: Boolean): Boolean { events.add("ready"); return true }
            override fun onLoadFailed(loadFailedMessage: String, isFirstResource: Boolean): Boolean { events.add("failed"); return true }
        }

        GlideImageLoader().load(activity, picture.path).addListener(listener).into(view)
        AppTestSupport.waitFor { events.isNotEmpty() }
        assertEquals(listOf("ready"), events)
        // Even after the listener reports the load, the test waits separately for the picture to
        // reach the view.
        AppTestSupport.waitFor { view.drawable != null }

        val target = ImageView(activity).apply { layout(0, 0, 40, 40) }
        val states = ArrayList<String>()
        GlideImageLoader().load(activity, File(activity.cacheDir, "missing.png").path).addListener(listener)
            .into(target, object : TargetListener<Drawable> {
                override fun onStart() { states.add("start") }
                override fun onLoadFailed(errorDrawable: Drawable?) { states.add("failed") }
                override fun onResourceReady(resource: Drawable) { states.add("ready") }
                override fun onResourceCleared(placeholder: Drawable?) { states.add("cleared") }
            })
        AppTestSupport.waitFor { states.contains("failed") }
        // The "ready" entry is left from the first load, because the same listener was reused. The
        // missing file only adds "failed".
        assertEquals(listOf("ready", "failed"), events)
        // For the missing file, the target listener records only the failure.
        assertEquals(listOf("failed"), states)

        // The circle target shows the loaded bitmap cut to a circle.
        val round = ImageView(activity).apply { layout(0, 0, 40, 40) }
        Glide.with(activity).asBitmap().load(picture).into(CircleBitmapTarget(activity, round))
        // isCircular true means the drawable is cut to a circle rather than drawn square.
        AppTestSupport.waitFor { (round.drawable as? RoundedBitmapDrawable)?.isCircular == true }
    }
}
