/*
 * Public entry point; init does all setup through SdkInitializer's constructor and keeps no
 * reference to it.
 */
package ad.feeds;

import android.content.Context;

public class SdkEntry {

    /**
     * sdk初始化入口函数，需要传入AppID，AppKey
     */
    public static void init(Context context, String key,String secret) {
       new SdkInitializer(context, key,secret);
    }

}
