/*
 * Supplies the ASYNC pool: fifteen threads pulling from an unbounded queue that orders tasks by
 * priority.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

final class AsyncExecutor extends ExecutorHolder {
    AsyncExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        return XThreadPoolExecutor.createPriority("ASYNC", 15, 15, -1);
    }
}
