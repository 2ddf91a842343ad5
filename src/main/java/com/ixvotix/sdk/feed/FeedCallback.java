/*
 * Receives one feed request's outcome: the parsed response or an AdError2.
 */
package com.ixvotix.sdk.feed;

import app.ad.data.AdError2;

public interface FeedCallback {
    void onResponse(FeedResponse response);

    void onError(AdError2 error);
}
