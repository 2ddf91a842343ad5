/*
 * Supplies BUILD_REPORT: up to 30 threads with no queue, each kept for 10 idle seconds; a 31st
 * concurrent task runs on the caller.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

final class BuildReportExecutor extends ExecutorHolder {
    BuildReportExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        ThreadPoolExecutor threadPoolExecutor = XThreadPoolExecutor.createCached("BUILD_REPORT", 30);
        threadPoolExecutor.setRejectedExecutionHandler(new BuildReportCallerRunsPolicy(this));
        return threadPoolExecutor;
    }
}
