/*
 * Supplies UPLOAD_REPORT: one worker thread at priority 4, with tasks waiting in an unbounded
 * queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

final class UploadReportExecutor extends ExecutorHolder {
    UploadReportExecutor() {
    }

    @Override
    ExecutorService createExecutor() {
        return XThreadPoolExecutor.createBounded("UPLOAD_REPORT", 4, -1);
    }
}
