/*
 * Supplies SDK_MAIN: one worker thread at priority 5, with tasks waiting in an unbounded queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

final class SdkMainExecutor extends ExecutorHolder {
    SdkMainExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        return XThreadPoolExecutor.createBounded("SDK_MAIN", 5, -1);
    }
}
