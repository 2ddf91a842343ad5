/*
 * Delegates to Anko's createIntent to build an explicit Intent for clazz, with each pair added as
 * an extra. The default empty array adds none.
 */
package app.intent

import android.content.Context
import android.content.Intent
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 构造跳转 Intent，params 依次放入 extras（key 到值）
 */
object IntentUtils {

    @JvmStatic
    fun createIntent(context: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>> = emptyArray()): Intent =
        AnkoInternals.createIntent(context, clazz, params)
}
