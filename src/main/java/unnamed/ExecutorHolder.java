/*
 * Caches one pool per holder; getExecutor(true) builds it on first use or after shutdown, while
 * getExecutor(false) returns it as is, even null.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

abstract class ExecutorHolder {
    private ExecutorService executor;

    abstract ExecutorService createExecutor();

    ExecutorHolder() {
    }

    ExecutorService getExecutor(boolean init) {
        if (init && (this.executor == null || this.executor.isShutdown())) {
            this.executor = createExecutor();
        }
        return this.executor;
    }
}
