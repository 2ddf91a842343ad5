/*
 * A Handler on the given Looper that, on message code 8000, asks NotificationController to clean
 * expired notifications using the stored Context. Other codes are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NotificationMessageHandler extends Handler {
    final NotificationController controller;
    final Context context;

    NotificationMessageHandler(NotificationController controller, Looper looper, Context context) {
        super(looper);
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8000:
                // 清理过期通知
                controller.cleanExpired(context);
                break;
        }
    }
}
