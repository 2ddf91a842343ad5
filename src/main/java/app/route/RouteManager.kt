/*
 * The link's host is looked up in a fixed table of activity classes. Query parameters are put into
 * the Intent before params, so a key found in both ends up with the params value. The Fragment
 * overload returns false when the fragment has no context.
 */
package app.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import app.util.LogUtils
import com.weltania.zmdialect.webview.activity.ActivityWebViewActivity

/**
 * Opens the screen a "zmdialect://<route>" link names (from banners and campaign pages). The link's
 * query parameters and the given params go to the screen as string extras (e.g. "url"). A route
 * the app does not know opens nothing.
 */
object RouteManager {

    private val routes: Map<String, Class<out Activity>> = mapOf(
        "activitywebview" to ActivityWebViewActivity::class.java
    )

    fun navigate(context: Context, uri: String, params: Map<String, String>?): Boolean {
        val link = Uri.parse(uri)
        val target = routes[link.host ?: ""]
        if (target == null) {
            LogUtils.log("RouteManager: no route for $uri")
            return false
        }
        val intent = Intent(context, target)
        for (name in link.queryParameterNames) {
            intent.putExtra(name, link.getQueryParameter(name))
        }
        params?.forEach { (key, value) -> intent.putExtra(key, value) }
        // A context that is not an Activity has no task to start into, so NEW_TASK is added.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }

    fun navigate(fragment: Fragment, uri: String, params: Map<String, String>?): Boolean {
        val context = fragment.context ?: return false
        return navigate(context, uri, params)
    }
}
