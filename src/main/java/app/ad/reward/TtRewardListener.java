/*
 * Callbacks from TtRewardVideoLoader. onLoadResult reports true with an empty AdError2 on success,
 * or false with a code and message.
 */
package app.ad.reward;

import app.ad.data.AdError2;

/**
 * 激励视频广告加载跟展示的回调
 */

public interface TtRewardListener {

    void onAdShown();

    void onLoadResult(boolean rewardVerify, AdError2 adError2);

    void onAdClicked();

    void onAdClosed();
}
