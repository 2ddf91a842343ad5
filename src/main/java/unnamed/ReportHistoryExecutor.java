/*
 * Supplies REPORT_HISTORY: one thread at priority 3 with room for one waiting task; any further
 * task while both are taken is dropped.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

final class ReportHistoryExecutor extends ExecutorHolder {
    ReportHistoryExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        ThreadPoolExecutor threadPoolExecutor = XThreadPoolExecutor.createBounded("REPORT_HISTORY", 3, 1);
        threadPoolExecutor.setRejectedExecutionHandler(new ReportHistoryDiscardPolicy(this));
        return threadPoolExecutor;
    }
}
