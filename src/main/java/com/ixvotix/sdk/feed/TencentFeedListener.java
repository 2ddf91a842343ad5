/*
 * Bridge from the Tencent express loader to FeedManager. Event callbacks pass the view instance,
 * so the matching wrapper can be found by reference.
 */
package com.ixvotix.sdk.feed;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

import app.ad.data.AdError2;

public interface TencentFeedListener {
    void onAdLoaded(List<NativeExpressADView> adItems);
    void onError(AdError2 error);
    void onExposed(NativeExpressADView ad);
    void onClicked(NativeExpressADView ad);
    void onClosed(NativeExpressADView ad);
}
