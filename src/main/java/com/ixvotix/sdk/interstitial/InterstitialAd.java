/*
 * Public wrapper that creates an InterstitialAdManager for one activity and placement and forwards
 * every call to it. Call setListener before loadAd, because the non-GDT backends receive the
 * listener only through it.
 */
package com.ixvotix.sdk.interstitial;

import android.app.Activity;

public class InterstitialAd {
    private InterstitialAdManager loader;


    public InterstitialAd(Activity activity, String posId) {
        loader = new InterstitialAdManager(activity, posId);
    }

    public void setListener(InterstitialListener listener) {
        loader.setListener(listener);
    }

    public void loadAd() {
        loader.loadAd();
    }

    public void showAd() {
        loader.showAd();
    }

    public void destroy() {
        loader.destroy();
    }

    public void showAsPopup() {
        loader.showAsPopup();
    }

    public void close() {
        loader.close();
    }
}
