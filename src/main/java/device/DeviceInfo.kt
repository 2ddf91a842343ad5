/*
 * Reads device fields through static methods that Java can call, and every one returns an empty
 * string instead of null.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The device fields the request headers carry.
 */
object DeviceInfo {

    /** The device id: the Android id (apps may no longer read the IMEI), "" when there is none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun imei(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun brand(): String = Build.BRAND ?: ""

    /**
     * This is the release string, such as "9", not the API level number.
     */
    @JvmStatic
    fun osVersion(): String = Build.VERSION.RELEASE ?: ""
}
