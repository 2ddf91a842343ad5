/*
 * Supplies the ACTION pool: one worker thread at priority 5, with tasks waiting in an unbounded
 * queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

final class ActionExecutor extends ExecutorHolder {
    ActionExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        return XThreadPoolExecutor.createBounded("ACTION", 5, -1);
    }
}
