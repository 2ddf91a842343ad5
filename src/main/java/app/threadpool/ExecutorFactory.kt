/*
 * Builds a thread pool of ten threads with a five-slot queue. Because it is a () ->
 * ThreadPoolExecutor, it can serve as a lazy initializer, and each call creates a new executor.
 */
package app.threadpool

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ExecutorFactory : () -> ThreadPoolExecutor {

    override fun invoke(): ThreadPoolExecutor {
        return createExecutor()
    }

    fun createExecutor(): ThreadPoolExecutor {
        // At most 10 tasks run and 5 wait, so a sixteenth concurrent task is rejected with
        // RejectedExecutionException.
        val executor = ThreadPoolExecutor(
            10,
            10,
            //空闲线程存活时间
            60,
            TimeUnit.SECONDS,
            ArrayBlockingQueue(5)//队列已满且线程数达到上限时，会出现拒绝
        )
        //核心线程空闲超时后也会被回收
        executor.allowCoreThreadTimeOut(true)
        return executor
    }
}
