/*
 * All toast work is posted to the main looper. There the previous toast is cancelled before the
 * new one shows, so only the latest is on screen. Null or empty text, or a missing app context,
 * shows nothing. instance exposes the object to Java callers as a field.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.weltania.zmdialect.CalendarApp

/**
 * 全局 Toast：任何线程都可调用，新的提示替换正在显示的提示
 */
object ToastUtil2 {
    @JvmField
    val instance = this

    private const val DEFAULT_MESSAGE = "网络开小差了，请稍后再试"
    private val handler = Handler(Looper.getMainLooper())
    private var toast: Toast? = null

    fun show(msg: String?) {
        val context = CalendarApp.context ?: return
        if (msg.isNullOrEmpty()) return
        handler.post {
            toast?.cancel()
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    fun showDefault() = show(DEFAULT_MESSAGE)

    fun showNetworkError() = show(DEFAULT_MESSAGE)

    fun dismiss() {
        handler.post {
            toast?.cancel()
            toast = null
        }
    }
}
