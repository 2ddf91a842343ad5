/*
 * The holder's state is static. manager stays null and initialized stays false until register
 * finds a non-empty id. A second successful register calls TTAdSdk.init again and replaces
 * manager. get() returns null before the first successful register.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ByteDance ad SDK. register starts it with the TT app id of the stored config (the app
 * key plus "d"); a config without one leaves it off. initialized tells the ad loaders it is ready.
 */
public class AdSdkHolder {
    public static boolean initialized;
    private static TTAdManager manager;

    public static void register(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        String appId = (String) prefs.get(prefs.get("key", "") + "d", "");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        manager = TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
        initialized = true;
    }

    public static TTAdManager get() {
        return manager;
    }
}
