/*
 * Supplies SDK_SERVICE_INIT: one worker thread at priority 5, with tasks waiting in an unbounded
 * queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

final class SdkServiceInitExecutor extends ExecutorHolder {
    SdkServiceInitExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        return XThreadPoolExecutor.createBounded("SDK_SERVICE_INIT", 5, -1);
    }
}
