/*
 * Callback pair that receives either a parsed ad response or an ad error.
 */
package com.ixvotix.sdk.interstitial;

import app.ad.data.AdError2;

public interface AdLoadListener {

    void onResponse(AdResponse rsp);

    void onError(AdError2 error);
}
