package com.ixvotix.sdk.interstitial;

import app.ad.data.AdRequest;

/**
 * Contract for a loader. It first receives the app and placement ids, then takes a built AdRequest
 * and reports the outcome to AdLoadListener.
 */
interface AdLoaderCallback {

    void setAppId(String appId);

    void setPosId(String posId);

    void requestAd(AdRequest adRequest, AdLoadListener listener);

}
