/*
 * Events RewardVideoController raises: load, show, video completion or error, reward verification,
 * load failure, click and close.
 */
package app.ad.reward;

import app.ad.data.AdError2;

/**
 * 激励视频广告加载跟展示的回调
 */

public interface RewardVideoListener {
    void onAdLoaded();
    void onAdShown();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    void onAdError(AdError2 adError2);
    void onAdClicked();

    void onAdClosed();
}
