/*
 * Starts a reward video ad load and reports its events. Each load call marks loading, then returns
 * a RewardAdWrapper whose listener forwards every ad event to the matching caller lambda. Two
 * public flags track the outcome: error and load events update them after the callback runs, while
 * other events only forward.
 */
package app.util

import android.app.Activity
import app.ad.data.AdError2
import app.ad.reward.RewardAdWrapper
import app.ad.reward.RewardVideoListener

class RewardVideoAd2 {
    /**
     * Set true by each load call, and cleared on ad error, video error or load success.
     */
    var rewardVideoLoading: Boolean = false
    /**
     * Becomes true only after onAdError, and is reset by each new load and by load success.
     */
    var rewardVideoNoAd: Boolean = false

    fun loadRewardVideo(
        activity: Activity,
        posId: String = "zm_ad_4_2004",
        noAd: (AdError2) -> Unit = {},
        adClicked: () -> Unit = {},
        videoComplete: () -> Unit = {},
        videoError: () -> Unit = {},
        videoDownloadSuccess: () -> Unit = {},
        rewardVerify: () -> Unit = {},
        adExposure: () -> Unit = {},
        adDismissed: () -> Unit = {},
    ): RewardAdWrapper {
        rewardVideoNoAd = false
        rewardVideoLoading = true
        return RewardAdWrapper(activity, posId, object : RewardVideoListener {
            override fun onAdError(adError: AdError2) {
                // The caller's callback runs before the flags change, so inside noAd
                // rewardVideoLoading still reads true.
                noAd(adError)
                rewardVideoNoAd = true
                rewardVideoLoading = false
            }

            override fun onVideoError() {
                videoError()
                // Unlike onAdError, a video error leaves rewardVideoNoAd unchanged.
                rewardVideoLoading = false
            }

            override fun onAdClicked() {
                adClicked()
            }

            override fun onVideoComplete() {
                videoComplete()
            }

            override fun onAdLoaded() {
                videoDownloadSuccess()
                rewardVideoNoAd = false
                rewardVideoLoading = false
            }

            override fun onAdShown() {
                adExposure()
            }

            override fun onAdClosed() {
                adDismissed()
            }

            // Verified, code and message are ignored, so rewardVerify fires even when verified is
            // false.
            override fun onRewardVerify(verified: Boolean, code: Int, message: String) {
                rewardVerify()
            }
        })
    }
}
