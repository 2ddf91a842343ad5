/*
 * Callback interface through which AdLoader hands back either a parsed ad response or an error.
 */
package app.splash;

import app.ad.data.AdError2;

public interface AdCallback2 {

    /**
     * 请求成功
     */
    void onSuccess(AdResponse response);

    /**
     * 请求异常
     */
    void onError(AdError2 adError);

}
