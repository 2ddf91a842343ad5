/*
 * Wraps Glide behind one shared instance. load and loadAvatar bind a request to the ImageView,
 * while the two loadBitmap calls fetch a Bitmap through the application context, either by
 * callback or by blocking.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import app.threadpool.ThreadPool
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.concurrent.Callable

/**
 * 图片加载（Glide）：url 或本地路径；带 resId 的写法在加载中和失败时显示该图；头像裁成圆形
 */
class ImageLoader private constructor() {

    fun load(view: ImageView, url: String?, resId: Int = 0) {
        var options = RequestOptions()
        // resId 0 means no placeholder and no error image.
        if (resId != 0) {
            options = options.placeholder(resId).error(resId)
        }
        Glide.with(view).load(url).apply(options).into(view)
    }

    fun loadAvatar(view: ImageView, url: String?) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view)
    }

    /**
     * 异步取位图，成功后在主线程回调；失败时不回调
     */
    fun loadBitmap(context: Context, url: String, callback: (Bitmap) -> Unit) {
        // The application context keeps the load running after an activity ends. Failures and
        // clears are ignored, so the callback may never run.
        Glide.with(context.applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * 同步取位图（阻塞到取得为止），失败时抛出异常；在主线程调用时由线程池去取
     */
    fun loadBitmap(context: Context, url: String): Bitmap {
        val task = Callable<Bitmap> { Glide.with(context.applicationContext).asBitmap().load(url).submit().get() }
        // Glide refuses a blocking get on the main thread, so there the work runs on ThreadPool
        // while the caller waits, and failures then arrive wrapped by Future.get.
        return if (Looper.myLooper() == Looper.getMainLooper()) ThreadPool.INSTANCE.submit(task).get() else task.call()
    }

    companion object {
        @JvmField
        val instance = ImageLoader()
    }
}
