/*
 * Supplies SDK_INIT: one worker thread at priority 5, with tasks waiting in an unbounded queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

final class SdkInitExecutor extends ExecutorHolder {
    SdkInitExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        return XThreadPoolExecutor.createBounded("SDK_INIT", 5, -1);
    }
}
