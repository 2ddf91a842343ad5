/*
 * Drops a task the REPORT_HISTORY pool refuses without running it, and logs a warning so the loss
 * shows up.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

class ReportHistoryDiscardPolicy extends ThreadPoolExecutor.DiscardPolicy {
    final ReportHistoryExecutor owner;

    ReportHistoryDiscardPolicy(ReportHistoryExecutor holder) {
        super();
        this.owner = holder;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        super.rejectedExecution(r, e);
        SdkLog.warn("SDKWorker_XExecutor", "discard runnable at reportHistory");
    }
}
