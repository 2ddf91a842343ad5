/*
 * Facade that builds a TtRewardVideoLoader, which starts loading at once. show forwards to its
 * showTtAd.
 */
package app.ad.reward;

import android.app.Activity;

/**
 * 适配器，统一激励广告的调用
 */

public class TtRewardAdWrapper {
    private TtRewardVideoLoader loader;

    public TtRewardAdWrapper(Activity activity, String posId, TtRewardListener listener) {
        loader = new TtRewardVideoLoader(activity, posId, listener);
    }

    public void show() {
        if (loader != null) {
            loader.showTtAd();
        }
    }
}
