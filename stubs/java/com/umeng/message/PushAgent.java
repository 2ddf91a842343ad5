/*
 * Stand-in for the Umeng push SDK's PushAgent (the served push AAR carries native code built for Android only and
 * connects to its push and DNS services at start): the one member the app calls, which marks the app as started
 * for the push service (the host) and does nothing more here.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private boolean started;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Called at every activity start: the push service counts the app as opened. */
    public void onAppStart() {
        started = true;
    }
}
