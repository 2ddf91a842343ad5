/*
 * Callbacks through which an app follows an interstitial: loaded, failed, opened, exposed,
 * clicked, closed and leaving the app.
 */
package com.ixvotix.sdk.interstitial;

import app.ad.data.AdError2;

/**
 * 插屏广告监听器
 */
public interface InterstitialListener {
    void onAdLoaded();

    void onAdFailed(AdError2 error);

    void onAdOpened();

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();
}
