/*
 * Stand-in for the short-video SDK's repeat-click guard (the SDK is not served by any registry).
 */
package com.aliyun.video.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class FastClickUtil {
    private static final long INTERVAL_MS = 1000;
    private static final Map<String, Long> lastClicks = new HashMap<>();

    /** True when the same key was clicked less than a second ago. */
    public static synchronized boolean isFastClickActivity(String key) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClicks.get(key);
        lastClicks.put(key, now);
        return last != null && now - last < INTERVAL_MS;
    }
}
