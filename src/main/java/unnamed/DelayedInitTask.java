/*
 * Runnable that passes the stored Context to the initializer's delayedInit, so that call can be
 * handed to an executor.
 */
package unnamed;

import android.content.Context;

class DelayedInitTask implements Runnable {
    final Context context;
    final  SdkInitializer initializer;

    DelayedInitTask(SdkInitializer initializer, final Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.delayedInit(this.context);
    }
}
