/*
 * Drives the album screen over a media store held in MediaStoreProvider, registered under
 * MediaStore.AUTHORITY before each test so the app's content queries on that authority go to it.
 * putVideo writes a small file under external storage and inserts its row, with a duration and
 * modified time chosen by the test. The provider returns all rows newest first. The first test
 * opens the album from the record screen and checks the minimum length and the hand-off to the
 * editor. The second switches albums through the popup list.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.aliyun.svideo.editor.EditorActivity
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The album lists the device's videos, newest first, by folder, and hands a long enough one to the editor. */
@RunWith(RobolectricTestRunner::class)
class MediaActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's media store, as the system's media provider keeps it: rows put in, read back newest first. */
    class MediaStoreProvider : ContentProvider() {
        // Rows are kept in insert order. Each insert is copied, so later changes to the caller's
        // ContentValues do not reach the store.
        private val rows = ArrayList<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(ContentValues(values))
            // The returned uri ends in the row's 1-based position, so the first insert gets /1.
            return Uri.withAppendedPath(uri, rows.size.toString())
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Selection, args and sortOrder are ignored. Rows come back by DATE_MODIFIED
            // descending, so walk.mp4 (200) comes before clip.mp4 (100).
            rows.sortedByDescending { it.getAsLong(MediaStore.Video.Media.DATE_MODIFIED) }
                .forEach { row -> cursor.addRow(projection!!.map { row.get(it) }) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** A video file on the device, put in the media store. */
    private fun putVideo(folder: String, name: String, durationMs: Long, modified: Long): File {
        // Parent folders are created first, so the write succeeds for nested folders such as
        // DCIM/Camera.
        val file = File(Environment.getExternalStorageDirectory(), "$folder/$name").apply { parentFile!!.mkdirs(); writeText("video") }
        app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Video.Media.DATA, file.path)
            put(MediaStore.Video.Media.TITLE, name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.DURATION, durationMs)
            put(MediaStore.Video.Media.WIDTH, 540)
            put(MediaStore.Video.Media.HEIGHT, 960)
            put(MediaStore.Video.Media.DATE_MODIFIED, modified)
        })
        return file
    }

    @Before
    fun device() {
        // The provider is registered before any activity is built, so the album's first query
        // already sees it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Free space is registered for external storage, so a space check on it passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun listsTheDevicesVideosAndPicksOneForTheEditor() {
        // At 8 s, walk.mp4 is over the five-second minimum named by the toast below, while the 3 s
        // clip is under it. Modified times 200 and 100 put walk.mp4 first.
        val long = putVideo("DCIM/Camera", "walk.mp4", 8_000, 200)
        putVideo("Download", "clip.mp4", 3_000, 100)

        // The record screen's album button opens it.
        val record = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
        record.findViewById<View>(R.id.ll_right_one).performClick()
        // The media screen is built from the intent the album button started, so it gets whatever
        // extras the record screen passed.
        val media = Robolectric.buildActivity(MediaActivity::class.java, shadowOf(record).nextStartedActivity).setup().get()
        val grid = media.findViewById<RecyclerView>(R.id.aliyun_gallery_media)
        // Both videos are listed under the default album title. The looper is run so the rows are
        // bound before they are read.
        AppTestSupport.waitFor { grid.adapter!!.itemCount == 2 }
        assertEquals("相机胶卷", media.findViewById<TextView>(R.id.aliyun_gallery_title).text.toString())
        idle(0)
        // 8 000 ms is shown as minutes and seconds, 00:08.
        assertEquals("00:08", grid.getChildAt(0).findViewById<TextView>(R.id.tv_gallery_media_duration).text.toString())

        // Too short a video is refused; the long one goes to the editor.
        grid.getChildAt(1).performClick()
        idle(0)
        assertEquals("选择的视频必须大于5s", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(media).nextStartedActivity)
        // One second of main-looper time passes, so anything the refused tap scheduled within that
        // time has run before the next tap.
        idle(1000)
        grid.getChildAt(0).performClick()
        val editor = shadowOf(media).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        // The editor's parameter, as text, names the chosen file and the whole 8000 ms from its
        // start.
        assertEquals(true, editor.getSerializableExtra(EditorActivity.KEY_PARAM).toString().contains("video ${long.path} from 0 ms for 8000 ms"))
    }

    @Test
    fun anAlbumShowsOnlyItsFolder() {
        putVideo("DCIM/Camera", "walk.mp4", 8_000, 200)
        putVideo("Download", "clip.mp4", 3_000, 100)
        val media = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        val grid = media.findViewById<RecyclerView>(R.id.aliyun_gallery_media)
        AppTestSupport.waitFor { grid.adapter!!.itemCount == 2 }

        // Tapping the top panel opens the album list as the latest popup window.
        media.findViewById<View>(R.id.aliyun_topPanel).performClick()
        val albums = shadowOf(app).latestPopupWindow!!.contentView as RecyclerView
        idle(0)
        // There are three entries for the two folders. Entry 2 is the Download folder, as the
        // title check below shows.
        assertEquals(3, albums.adapter!!.itemCount)
        albums.getChildAt(2).performClick()
        idle(0)
        // A folder album is titled with its full path, and its grid holds only that folder's
        // video.
        assertEquals(File(Environment.getExternalStorageDirectory(), "Download").path,
            media.findViewById<TextView>(R.id.aliyun_gallery_title).text.toString())
        assertEquals(1, grid.adapter!!.itemCount)
    }
}
