/*
 * Serializes an AdRequest to JSON, POSTs it to the adUrl inherited from ApiConfig, and parses the
 * reply body into an AdResponse. Each outcome is posted to a Handler created inside requestAds,
 * whose runnable calls handleMessage directly to reach the callback. Error code 0 becomes
 * onSuccess. Code 201000 becomes an AdError2 with code 5004. Any other code, a null parse result,
 * malformed JSON or an HTTP failure becomes code 6000. The two tracking methods fire a single
 * request each and only log a successful body.
 */
package app.splash;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import app.ad.data.AdError2;
import app.ad.data.AdRequest;
import app.ad.data.ApiConfig;
import app.util2.HttpRequester;
import com.google.gson.reflect.TypeToken;

/**
 * Sends ad requests and tracking pings through HttpRequester. Request results reach AdCallback2 on
 * the thread that called requestAds.
 */
class AdLoader extends ApiConfig implements AdApi {

    /**
     * 请求广告
     *
     * @param adRequest           adRequest
     * @param callback            callback
     */
    @Override
    public void requestAds(AdRequest adRequest, AdCallback2 callback) {
        // This handler binds to the calling thread's Looper, so requestAds must run on a Looper
        // thread or this constructor throws. what 1001 carries an AdResponse and 2001 an AdError2;
        // any other value is ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // handleMessage is called directly from the posted runnables rather than through
                // sendMessage, so posting is what moves the dispatch onto the handler's thread.
                switch (msg.what) {
                    case 1001:
                        if (callback != null) {
                            // The cast relies on the 1001 path being the only one that puts an
                            // AdResponse in obj; 2001 always carries an AdError2.
                            AdResponse adResponse = (AdResponse) msg.obj;
                            callback.onSuccess(adResponse);
                        }
                        break;
                    case 2001:
                        if (callback != null) {
                            AdError2 adError = (AdError2) msg.obj;
                            callback.onError(adError);
                        }
                        break;
                }
            }
        };

        // 将对象转为Json
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Default Gson settings are used, so null fields of the request are left out of the JSON.
        String json = gson.toJson(adRequest);

        // 1.HTTP 请求
        HttpRequester httpRequester = new HttpRequester();
        // 2.设置请求 URL
        httpRequester.post(adUrl, json, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int code, final String response) {
                try {
                    // 解析接口数据
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // Gson returns null for an empty body instead of throwing, which is why each
                    // branch below checks adResponse for null.
                    final AdResponse adResponse = gson.fromJson(response, new TypeToken<AdResponse>() {
                    }.getType());
                    // 回调接口数据
                    if (adResponse != null && adResponse.getErrorCode() == 0) { // 成功

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1001;
                                message.obj = adResponse;
                                handler.handleMessage(message);
                            }
                        });

                    } else if (adResponse != null && adResponse.getErrorCode() == 201000) {    // 无广告
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2001;
                                AdError2 errorData = new AdError2();
                                errorData.setCode(5004);
                                errorData.setMessage("没有广告");
                                message.obj = errorData;
                                handler.handleMessage(message);
                            }
                        });
                    } else { // 广告请求失败
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2001;
                                AdError2 errorData = new AdError2();
                                errorData.setCode(6000);
                                errorData.setMessage("未知错误");
                                message.obj = errorData;
                                handler.handleMessage(message);
                            }
                        });
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 2001;
                            AdError2 errorData = new AdError2();
                            errorData.setCode(6000);
                            errorData.setMessage("未知错误");
                            message.obj = errorData;
                            handler.handleMessage(message);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, final String errorInfo) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 2001;
                        AdError2 errorData = new AdError2();
                        errorData.setCode(6000);
                        errorData.setMessage("未知错误");
                        message.obj = errorData;
                        handler.handleMessage(message);
                    }
                });

            }
        });


    }

    /**
     * 上报广告追踪地址
     *
     * @param url url
     */
    @Override
    public void postTracking(String url) {
        // A POST with an empty body to the tracking URL. Failures are silently ignored and nothing
        // reports back to SplashAdView.
        HttpRequester httpRequester = new HttpRequester();
        // 2.设置请求 URL
        httpRequester.post(url, "", new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int code, final String response) {
                Log.e("post广告请求返回", response);
            }

            @Override
            public void onFailure(int code, final String errorInfo) {

            }
        });
    }

    /**
     * 上报广告追踪地址
     *
     * @param url url
     */
    @Override
    public void getTracking(String url) {
        // The GET counterpart of postTracking's POST. SplashAdView chooses between the two by the
        // tracking entry's method type.
        HttpRequester httpRequester = new HttpRequester();
        // 2.设置请求 URL
        httpRequester.get(url, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int code, final String response) {
                // Only the response body is logged; the status code is not checked.
                Log.e("get广告请求返回", response);
            }

            @Override
            public void onFailure(int code, final String errorInfo) {

            }
        });
    }

}
