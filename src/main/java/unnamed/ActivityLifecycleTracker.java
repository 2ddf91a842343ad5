/*
 * Registers a LifecycleCallbacks instance on the Application, but only when the running process
 * name equals the package name. registerCallbacks does its work once: the static initialized flag
 * is set after any outcome, so later calls just log and return. The public enabled flag starts
 * true, becomes false once callbacks are registered, and is set back to true if registration
 * throws.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * 仅在主进程（进程名与包名一致）中注册 Activity 生命周期回调
 */
public class ActivityLifecycleTracker {

    public static boolean enabled = true;

    private static boolean initialized = false;

    /**
     * Non-Application contexts and API levels below 14 skip registration silently, yet the tracker
     * is still marked initialized.
     */
    public static void registerCallbacks(Context context) {

        PushLog.info("Analytics", "ActivityLifecycle init");

        if (initialized) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= 14 && context instanceof Application) {
                String currentRunningProcessName = AppUtils.getProcessName(context);
                String packageName = context.getPackageName();
                String messageString = "";

                // A null process name or package name is treated the same as a non-main process.
                if (currentRunningProcessName != null && packageName != null && context.getPackageName()
                        .equals(currentRunningProcessName)) {
                    // enabled is cleared before the register call, so the catch block below
                    // restores it if that call throws.
                    enabled = false;
                    ((Application) context).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
                    messageString =
                            "registerActivityLifecycleCallbacks in main process,packageName:" + packageName + ",currentProcessName:" + currentRunningProcessName;
                } else {
                    messageString = "need not registerActivityLifecycleCallbacks in other process :" + currentRunningProcessName;
                }

                PushLog.info("Analytics", messageString);
            }
        } catch (Throwable t) {
            PushLog.error("Analytics", "registerActivityLifecycleCallbacks failed:" + t.getMessage());
            enabled = true;
        }

        initialized = true;
    }

}
