/*
 * Result delivered by FeedManager: the built ZADFeedView list, or an error.
 */
package com.ixvotix.sdk.feed;

import java.util.List;

import app.ad.data.AdError2;

public interface FeedManagerListener {
    void onFeedViewsLoaded(List<ZADFeedView> feedViews);

    void onError(AdError2 error);
}
