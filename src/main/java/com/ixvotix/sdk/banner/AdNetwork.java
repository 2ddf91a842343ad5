/*
 * Sends ad requests with a callback and fires tracking URLs by POST or GET.
 */
package com.ixvotix.sdk.banner;

import app.ad.data.AdRequest;

interface AdNetwork {

    void requestAds(AdRequest request, AdCallback callback);

    void postTracking(String  url);

    void getTracking(String url);
}
