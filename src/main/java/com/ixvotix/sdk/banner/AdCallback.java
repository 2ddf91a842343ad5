/*
 * Receives the outcome of an ad request: a parsed response or an error.
 */
package com.ixvotix.sdk.banner;

import app.ad.data.AdError2;

interface AdCallback {
    void onSuccess(AdResponse response);

    void onError(AdError2 error);
}
