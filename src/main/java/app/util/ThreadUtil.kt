/*
 * Routes work by thread: main-thread work goes through a Handler on the main looper, and
 * background work goes to ThreadPool.INSTANCE.
 */
package app.util

import android.os.Handler
import android.os.Looper
import app.threadpool.ThreadPool

/**
 * 线程切换：runOnUi 在主线程执行（已在主线程时立即执行），execute 交给 app 的线程池
 */
object ThreadUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnUi(runnable: Runnable) {
        // Running inline when already on the main thread keeps the call synchronous, instead of
        // delaying it to a later turn of the loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        ThreadPool.INSTANCE.execute(runnable)
    }
}
