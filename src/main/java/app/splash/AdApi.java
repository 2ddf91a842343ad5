/*
 * Ad operations: a request answered through an AdCallback2, and two tracking calls that each take
 * a URL.
 */
package app.splash;

import app.ad.data.AdRequest;

/**
 * Package-private, so only types in app.splash can implement or use it.
 */
interface AdApi {
    void requestAds(AdRequest request, AdCallback2 callback);

    void getTracking(String url);

    void postTracking(String url);
}
