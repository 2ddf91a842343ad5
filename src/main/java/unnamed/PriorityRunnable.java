/*
 * Wraps a task with a thread priority from 1 to 10, which it sets on the running thread first.
 * Errors from the task are logged, not thrown. Ordering puts higher priorities first, which the
 * ASYNC priority queue relies on.
 */
package unnamed;

public class PriorityRunnable implements Comparable, Runnable {
    int priority;
    private final Runnable task;

    public PriorityRunnable(Runnable runnable, int priority) {
        // Out-of-range input: 0 or -3 becomes 4, and 12 becomes 10.
        if (priority < 1) {
            priority = 4;
        } else if (priority > 10) {
            priority = 10;
        }
        this.priority = priority;
        this.task = runnable;
    }

    public int comparePriority(PriorityRunnable other) {
        // For 8 against 3 this gives -5, so the priority-8 task sorts first.
        return other.priority - this.priority;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityRunnable) o);
    }

    @Override
    public void run() {
        try {
            Thread.currentThread().setPriority(this.priority);
        } catch (Throwable e) {
            SdkLog.error("XExecutor", "set thread priority e:" + e);
        }
        try {
            if (this.task != null) {
                this.task.run();
            }
        } catch (Throwable e) {
            SdkLog.error("XExecutor", "runnable run e:" + e);
            e.printStackTrace();
        }
    }
}
