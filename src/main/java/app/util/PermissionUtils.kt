/*
 * hasPermissions is true only when every permission in the array is granted, checked against the
 * given context or the app context when it is null. An empty array gives true. requestPermissions
 * only forwards to ActivityCompat.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * 运行时权限：是否全部已授予；请求的结果回到 Activity.onRequestPermissionsResult(requestCode, ...)
 */
object PermissionUtils {

    @JvmStatic
    fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
        val ctx = context ?: ScreenUtils.context()
        return permissions.all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}
