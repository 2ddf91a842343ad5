/*
 * Replaces the system clipboard's primary clip with one plain-text item labelled "text", fetching
 * the ClipboardManager from the given context on each call.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 复制文字到系统剪贴板
 */
object ClipboardUtils {

    @JvmStatic
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
