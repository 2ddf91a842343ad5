/*
 * install must run before the app's WeChat API looks for WeChat. It reads the signing value from
 * the SDK's own class by reflection and registers a package with that signature, plus its entry
 * activity, with the shadow package manager. It also mounts Settings under the SDK's provider
 * authority. nextRequest then drains the started-activity queue up to the first intent aimed at
 * the entry screen.
 */
package com.weltania.zmdialect

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * WeChat on the device, for the job tests: the package the WeChat SDK checks (its name, its signing certificate as
 * the SDK knows it, the entry screen the SDK sends requests to, and the settings provider where WeChat tells the SDK
 * which version of the open API it supports). A request the app sends then leaves through the SDK as an intent to
 * that screen, which [nextRequest] takes.
 */
object WeChatHost {
    private const val PACKAGE = "com.tencent.mm"
    private val ENTRY = ComponentName(PACKAGE, "$PACKAGE.plugin.base.stub.WXEntryActivity")

    fun install() {
        val app = RuntimeEnvironment.getApplication()
        // A private static field of the SDK, opened by reflection, so the signature is whatever
        // that class holds.
        val certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        // Adds the entry only when it is missing, so the activity is not declared twice.
        pm.addActivityIfNotPresent(ENTRY)
        Robolectric.setupContentProvider(Settings::class.java, "com.tencent.mm.sdk.plugin.provider")
    }

    /** WeChat's settings as its provider answers the SDK: the open API version (type 1, a number). */
    class Settings : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same single row, whatever its URI, projection or selection.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("_id", "key", "type", "value")).apply { addRow(arrayOf(1, "_build_info_sdk_int_", 1, "637928448")) }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are ignored: nothing is stored, and nothing is reported as changed.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** The next request the app sent to WeChat (its extras hold the request), or null. */
    fun nextRequest(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Drops every started activity that is not the entry screen, so screens started before
            // the request are gone for later checks. Returns null once the queue is empty.
            val next = app.nextStartedActivity ?: return null
            if (next.component == ENTRY) return next
        }
    }
}
