package app.splash;

import app.ad.data.AdRequest;

/**
 * Package-private, so only types in app.splash can implement or use it.
 */
interface AdCallback {
    void onResponse(AdRequest responseBody, AdCallback2 callback);

    void onSucceeded(String response);

    void onFailed(String error);
}
