/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk; not served by any registry): only
 * the members the reward code calls. It plays no video: a load with an app id and a code id gives
 * a reward ad, else onError; showing that ad plays it through, verifies the slot's reward and
 * closes. Callbacks arrive on the main thread, as the SDK's do.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** Error code of a load without an app id or a code id. */
    public static final int ERROR_NO_ID = 40006;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;

    TTAdNative(String appId) {
        this.appId = appId;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(ERROR_NO_ID, "app id or code id is empty");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot, main));
            listener.onRewardVideoCached();
        });
    }
}
