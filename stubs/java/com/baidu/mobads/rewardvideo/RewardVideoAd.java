/*
 * Stand-in for the Baidu ad SDK's reward video (the SDK is not served by any registry), with only
 * the members the reward code calls. It plays no video: load() succeeds when an app id has been
 * set (AdView.setAppSid) and a placement id is given, else reports onAdFailed; show() plays a
 * loaded ad through to the end and closes it. Callbacks arrive on the main thread, as the SDK's do.
 */
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.AdView;

public class RewardVideoAd {

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playProgress);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (TextUtils.isEmpty(AdView.appSid())) {
                listener.onAdFailed("app id not set");
            } else if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no placement id");
            } else {
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdShow();
            // The ad always runs to the end here, so onAdClose always gets 1. The SDK reports the
            // share actually watched when the user closes early.
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }
}
