/*
 * Stand-in for the push SDK's entry unnamed.PushManager (the SDK is not served by any registry, and
 * its client code in unnamed/ has no link to the push service): the two calls SdkInitializer makes
 * when the manifest gives a PUSH_APPKEY. With no service to register with, init only keeps the
 * application context; messages reach the app through its MessageReceiver.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static boolean debug;
    private static Context appContext;

    public static void setDebug(boolean debug) {
        PushManager.debug = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debug) {
            Log.d("PushManager", "init " + appContext.getPackageName());
        }
    }
}
