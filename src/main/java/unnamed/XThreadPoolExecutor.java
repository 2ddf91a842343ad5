/*
 * Thread pool that resets a worker to a fixed priority, or to the task's own, just before each
 * task runs, because a pooled thread keeps whatever priority its previous task set. Three
 * factories build the shapes the holders use: cached with no queue, single-thread FIFO, and a
 * fixed set of threads pulling from a priority queue.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class XThreadPoolExecutor extends ThreadPoolExecutor {
    final int priority;

    public XThreadPoolExecutor(int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, int priority) {
        // Threads above corePoolSize exit after 10 idle seconds.
        super(corePoolSize, maximumPoolSize, 10, TimeUnit.SECONDS, workQueue, threadFactory);
        this.priority = priority;
    }

    public static XThreadPoolExecutor createCached(String name, int maxThreads) {
        // Core size 0 with a SynchronousQueue: each task takes an idle thread or starts a new one
        // up to maxThreads, beyond which the rejection handler runs.
        return new XThreadPoolExecutor(0, maxThreads, new SynchronousQueue(), new NamedThreadFactory(name, 0), 0);
    }

    public static XThreadPoolExecutor createBounded(String name, int priority, int maxQueue) {
        // A negative maxQueue means unbounded; a maxQueue of 0 makes LinkedBlockingDeque throw
        // IllegalArgumentException.
        BlockingQueue queue = maxQueue < 0 ? new LinkedBlockingDeque() : new LinkedBlockingDeque(maxQueue);
        return new XThreadPoolExecutor(1, 1, queue, new NamedThreadFactory(name, priority), priority);
    }

    public static XThreadPoolExecutor createPriority(String name, int minThread, int maxThread, int maxQueue) {
        BlockingQueue queue = maxQueue < 0 ? new PriorityBlockingQueue() : new PriorityBlockingQueue(maxQueue);
        // PriorityBlockingQueue is unbounded whatever maxQueue is, which only sets its starting
        // capacity, so the pool never grows past minThread; queued tasks must be Comparable, as
        // PriorityRunnable is.
        return new XThreadPoolExecutor(minThread, maxThread, queue, new NamedThreadFactory(name, 0), 0);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        int priority;
        try {
            // A positive pool priority wins over the task's; at 0, only PriorityRunnable tasks
            // change the thread.
            if (this.priority > 0) {
                priority = this.priority;
            } else if (!(r instanceof PriorityRunnable)) {
                return;
            } else {
                priority = ((PriorityRunnable) r).priority;
            }
            t.setPriority(priority);
        } catch (Throwable e) {
            SdkLog.error("XExecutor", "beforeExecute e:" + e);
        }
    }
}
