/*
 * Sends feed ad requests and calls tracking URLs by POST or GET.
 */
package com.ixvotix.sdk.feed;

import app.ad.data.AdRequest;

public interface FeedModel {
    void requestFeed(AdRequest request, FeedCallback callback);

    void postTracking(String url);

    void reportTracking(String url);
}
