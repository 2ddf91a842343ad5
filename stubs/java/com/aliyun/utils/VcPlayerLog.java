/*
 * Stand-in for the short-video player SDK's log class (the SDK is not served by any registry):
 * only the member the app calls, writing to the platform log.
 */
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
