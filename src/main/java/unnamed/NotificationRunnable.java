/*
 * A task holding a Context, a possibly null prebuilt Notification and the message, which calls
 * NotificationHelper.showNotification when run. Any Throwable is caught and logged, so failures
 * never propagate out of run.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

/**
 * 异步通知栏处理任务
 */
class NotificationRunnable implements Runnable {
    private Context context;
    private Notification notification;
    private NotificationMessage2 message;

    public NotificationRunnable(Context context, Notification notification, NotificationMessage2 message) {
        this.context = context;
        this.notification = notification;
        this.message = message;
    }

    /**
     * 处理通知栏
     */
    @Override
    public void run() {
        try {
            NotificationHelper.showNotification(context, notification, message);
        } catch (Throwable e) {
            PushLog.error("MessageReceiverHelper", "handleNotification error:" + e.getMessage());
        }
    }

}
