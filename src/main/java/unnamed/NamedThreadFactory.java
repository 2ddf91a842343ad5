/*
 * Builds non-daemon worker threads for the pools. With a nonzero priority, every thread takes the
 * bare prefix as its name and takes that priority. With zero, threads are numbered from 1, such as
 * BUILD_REPORT_1, and take a priority only when the runnable handed in is a PriorityRunnable.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private final int priority;
    /**
     * Shared by all threads from this factory, so numbers stay unique across concurrent pool
     * growth.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        String threadName;
        if (this.priority == 0) {
            threadName = this.namePrefix + "_" + this.threadNumber.getAndIncrement();
        } else {
            threadName = this.namePrefix;
        }
        Thread t = new Thread(r, threadName);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        int priority;
        if (this.priority != 0) {
            // Skips setPriority when the new thread already inherited the wanted priority.
            if (this.priority == t.getPriority()) {
                return t;
            }
            priority = this.priority;
        } else if (!(r instanceof PriorityRunnable)) {
            return t;
        } else {
            priority = ((PriorityRunnable) r).priority;
        }
        t.setPriority(priority);
        return t;
    }
}
