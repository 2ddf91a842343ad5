/*
 * Stand-in for the Baidu ad SDK's AdView (the SDK is not served by any registry): only the app id
 * call the ad code makes. The app id it keeps is what the stand-in RewardVideoAd needs to load.
 */
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String appSid = "";

    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid == null ? "" : appSid;
    }

    /** The app id set last; "" until setAppSid runs. */
    public static String appSid() {
        return appSid;
    }
}
