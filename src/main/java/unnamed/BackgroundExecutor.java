/*
 * Routes tasks to named pools kept in one static map. executeOn looks up a holder by name, wraps
 * the task in a PriorityRunnable and hands it to ExecutorRegistry with the pool the holder builds
 * on demand. The map starts with eight built-in pools, and register adds more. An unknown name is
 * logged and the task dropped. If submission throws, ExecutorRegistry is asked to shut that pool
 * down and the task is submitted once more to whatever the holder then returns.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class BackgroundExecutor {
    /**
     * Keyed by pool name; no holder creates its pool until the first task is sent to that name.
     */
    private static HashMap<String, ExecutorHolder> executors = new HashMap();

    static {
        executors.put("SDK_INIT", new SdkInitExecutor());
        executors.put("SDK_SERVICE_INIT", new SdkServiceInitExecutor());
        executors.put("SDK_MAIN", new SdkMainExecutor());
        executors.put("ACTION", new ActionExecutor());
        executors.put("BUILD_REPORT", new BuildReportExecutor());
        executors.put("UPLOAD_REPORT", new UploadReportExecutor());
        executors.put("REPORT_HISTORY", new ReportHistoryExecutor());
        executors.put("ASYNC", new AsyncExecutor());

    }

    public static void executeAsync(Runnable runnable, int... priority) {
        executeOn("ASYNC", runnable, priority);
    }

    /**
     * A name already present is only logged, so a built-in pool cannot be replaced; nothing is
     * built until a task arrives.
     */
    public static void register(String name, int maxThreadCount, int queueSize) {
        if (!executors.containsKey(name)) {
            executors.put(name, new NamedExecutor(name, maxThreadCount, queueSize));
        } else {
            SdkLog.info("SDKWorker_XExecutor", "already has executor=" + name);
        }
    }

    /**
     * PriorityRunnable clamps priority: below 1 becomes 4, above 10 becomes 10.
     */
    public static void executeOn(String name, Runnable runnable, int priority) {
        ExecutorHolder holder = executors.get(name);
        if (holder == null) {
            SdkLog.info("SDKWorker_XExecutor", "the executor[" + name + "] is not found");
            return;
        }
        ExecutorService executor = null;
        try {
            // Passing true makes the holder create the pool on first use, or again after it
            // reports shut down.
            executor = holder.getExecutor(true);
            ExecutorRegistry.execute(executor, new PriorityRunnable(runnable, priority));
        } catch (Throwable e) {
            SdkLog.info("SDKWorker_XExecutor", "execute failed, try again e:" + e);
            e.printStackTrace();
            // executor is still null here if getExecutor itself threw.
            ExecutorRegistry.shutdown(executor);
            try {
                // A second failure is logged only, and the task is lost.
                ExecutorRegistry.execute(holder.getExecutor(true), new PriorityRunnable(runnable, priority));
            } catch (Throwable e2) {
                SdkLog.info("SDKWorker_XExecutor", "execute e:" + e);
            }
        }
    }

    public static void executeOn(String name, Runnable runnable, int... priority) {
        // Defaults to 4 when no priority is given; only the first value is read, so
        // executeOn(name, r, 7, 2) runs at 7.
        int taskPriority = 4;
        if (priority != null && priority.length > 0) {
            taskPriority = priority[0];
        }
        executeOn(name, runnable, taskPriority);
    }

}
