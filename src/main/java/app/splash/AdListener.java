/*
 * Callbacks through which splash and banner ads report their lifecycle.
 */
package app.splash;

import app.ad.data.AdError2;

public interface AdListener {

    void onAdPresent();

    void onAdClicked();

    void onAdError(AdError2 adError2);

    void onAdDismissed();

    void onAdExposure();

}
