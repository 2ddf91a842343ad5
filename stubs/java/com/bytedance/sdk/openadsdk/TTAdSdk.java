/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk; not served by any registry): only
 * the members the reward code calls. See TTAdNative for what it does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** Starts the SDK for the config's app id and hands back its ad manager. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return new TTAdManager(config.getAppId());
    }
}
