/*
 * Thin facade over RewardVideoController. Constructing it creates the controller, which picks a
 * platform and starts the first load. isReady, show and load forward to the controller unchanged.
 */
package app.ad.reward;

import android.app.Activity;

/**
 * 适配器，统一激励广告的调用
 */

public class RewardAdWrapper {
    /**
     * Created once in the constructor and never replaced, so every call goes to the same platform
     * choice.
     */
    private final RewardVideoController controller;

    public RewardAdWrapper(Activity activity, String posId, RewardVideoListener listener) {
        controller = new RewardVideoController(activity, posId, listener);
    }

    public boolean isReady() {
        return controller.isReady();
    }

    public void show() {
        controller.show();
    }

    public void load() {
        controller.load();
    }

}
