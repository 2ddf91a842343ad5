/*
 * Stand-in for the Umeng push SDK's PushAgent (the served push AAR carries native code built for Android only and
 * connects to its push and DNS services at start): the members the app calls; the start it reports would go to the
 * push service (the host), so here it does nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    /**
     * Drops the context; Umeng's agent keeps it for its later calls.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Called at every activity start: the push service would count the app as opened. */
    public void onAppStart() {
    }
}
