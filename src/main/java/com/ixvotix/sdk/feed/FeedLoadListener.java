/*
 * Result of a feed load: the wrapped ads on success, or an error.
 */
package com.ixvotix.sdk.feed;

import app.ad.data.AdError2;

import java.util.List;

public interface FeedLoadListener {
    void onAdLoaded(List<FeedAdData> adItems); // 提供统一数据结构
    void onError(AdError2 error);
}
