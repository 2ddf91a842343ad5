/*
 * Stand-in for the short-video player SDK's factory (the SDK is not served by any registry).
 */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
