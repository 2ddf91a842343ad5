package com.ixvotix.sdk.feed;

import android.app.Activity;
import android.text.TextUtils;

import app.util2.PrefsStore;

/**
 * Chooses one loader per position when constructed. The chosen loader starts loading on its own
 * and reports to the listener, so no reference to it is kept.
 */
public class FeedLoadDispatcher {
    private Activity activity;
    private FeedLoadListener listener;
    private FeedPosConfig posConfig;

    public FeedLoadDispatcher(Activity activity, final String posId, FeedLoadListener listener) {
        this.activity = activity;
        this.posConfig = new FeedPosConfig(activity);

        // The Toutiao path needs both a fourth ad id and a stored Toutiao app id. Otherwise the
        // second ad id decides which of the other two loaders is used.
        if (!TextUtils.isEmpty(posConfig.getQuaternaryPosId(posId)) && !TextUtils.isEmpty(getToutiaoAppId())) {
            new ToutiaoFeedLoader(activity, posId, listener);
        } else {
            if (TextUtils.isEmpty(posConfig.getSecondaryPosId(posId))) {
                new FallbackFeedLoader(activity, posId, listener);
            } else {
                new FeedAdLoader(activity, posId, listener);
            }
        }
    }

    /**
     * This is a two-step lookup. It reads the value under "key", then the value under that value
     * plus "d". It returns empty when "key" is unset.
     */
    private String getToutiaoAppId() {
        String key = (String) PrefsStore.getInstance(activity).get("key", "");
        if (TextUtils.isEmpty(key)) return "";
        return (String) PrefsStore.getInstance(activity).get(key + "d", "");
    }
}
