/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk; not served by any registry): only
 * the members the reward code calls. See TTAdNative for what it does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final String appId;

    TTAdManager(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(appId);
    }
}
