/*
 * Runs a task the BUILD_REPORT pool refuses on the submitting thread, then logs a warning;
 * CallerRunsPolicy discards the task instead once the pool is shut down.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

class BuildReportCallerRunsPolicy extends ThreadPoolExecutor.CallerRunsPolicy {
    final BuildReportExecutor owner;

    BuildReportCallerRunsPolicy(BuildReportExecutor holder) {
        super();
        this.owner = holder;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        super.rejectedExecution(r, e);
        SdkLog.warn("SDKWorker_XExecutor", "caller runs");
    }
}
