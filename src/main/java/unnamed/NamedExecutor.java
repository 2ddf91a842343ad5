/*
 * Holder for pools added through register; each build passes threadCount and queueCapacity to
 * createBounded, giving one worker thread and a queue capped at queueCapacity, unbounded when
 * negative.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

final class NamedExecutor extends ExecutorHolder {
    final String name;
    final int queueCapacity;
    final int threadCount;

    NamedExecutor(String name, int threadCount, int queueCapacity) {
        this.name = name;
        this.threadCount = threadCount;
        this.queueCapacity = queueCapacity;
    }

    @Override
    ExecutorService createExecutor() {
        return XThreadPoolExecutor.createBounded(this.name,
                this.threadCount,
                this.queueCapacity);
    }
}
