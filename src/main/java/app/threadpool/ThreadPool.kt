/*
 * Holds one shared executor, which ExecutorFactory builds on first access to INSTANCE.
 */
package app.threadpool

import java.util.concurrent.ThreadPoolExecutor

class ThreadPool private constructor() {
    companion object {

        /**
         *  线程池创建方式：延迟初始化
         * */
        val INSTANCE: ThreadPoolExecutor by lazy(ExecutorFactory)

    }
}
