package com.ixvotix.sdk.interstitial;

import app.ad.data.AdRequest;

/**
 * Contract for a loader. It takes a built AdRequest and reports the outcome to AdLoadListener, and
 * sends tracking hits by POST or GET.
 */
interface AdLoaderCallback {

    void postTracking(String url);

    void getTracking(String url);

    void requestAd(AdRequest adRequest, AdLoadListener listener);

}
