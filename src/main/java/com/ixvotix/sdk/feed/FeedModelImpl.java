/*
 * Sends a feed ad request as JSON, parses the reply into a FeedResponse and reports the outcome to
 * a FeedCallback. It also calls tracking URLs, only logging their replies. requestFeed creates a
 * Handler on the calling thread and POSTs the serialized AdRequest to adUrl, which it inherits
 * from ApiConfig. Each outcome the HTTP callback handles is posted to that Handler, so the
 * FeedCallback runs on the caller's thread. Server error codes are folded into two AdError2 codes:
 * 5004 for no ads and 6000 for anything else.
 */
package com.ixvotix.sdk.feed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.ad.data.AdError2;
import app.ad.data.AdRequest;
import app.ad.data.ApiConfig;
import app.util2.HttpRequester;
import com.google.gson.reflect.TypeToken;

public class FeedModelImpl extends ApiConfig implements FeedModel {
    private String logTag = "ZMDModel";

    @Override
    public void requestFeed(AdRequest request, final FeedCallback callback) {
        // The no-argument Handler binds to the Looper of the thread that calls requestFeed, so
        // that thread must have one, as the main thread does. Code 1001 carries a FeedResponse in
        // msg.obj and 2001 carries an AdError2; other codes are ignored.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001://请求成功
                        if (callback != null) {
                            FeedResponse response = (FeedResponse) msg.obj;
                            callback.onResponse(response);
                        }
                        break;
                    case 2001://请求失败
                        if (callback != null) {
                            callback.onError((AdError2) msg.obj);
                        }
                        break;
                }
            }
        };

        // Gson serializes the whole AdRequest, field by field, as the POST body.
        String data = new Gson().toJson(request);
        new HttpRequester().post(adUrl, data, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int responseCode, final String body) {
                try {
                    final FeedResponse response = new Gson().fromJson(body, new TypeToken<FeedResponse>() {
                    }.getType());

                    // Only errorCode 0 counts as success. A missing errorCode key leaves the field
                    // at 0, so a body without it is also treated as success.
                    if (response != null && response.getErrorCode() == 0) {
                        //请求广告成功
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The Runnable builds the message and calls handleMessage itself,
                                // so the switch runs within the posted Runnable on the Handler's
                                // thread.
                                Message msg = new Message();
                                msg.what = 1001;
                                msg.obj = response;
                                handler.handleMessage(msg);
                            }
                        });
                    } else {
                        // Example: errorCode 201000 becomes AdError2 5004. Any other non-zero
                        // code, such as 500, or a null response from an empty body, becomes 6000.
                        if (response != null && response.getErrorCode() == 201000) {// 201000: 没有广告
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2001;
                                    AdError2 adError = new AdError2();
                                    adError.setCode(5004);
                                    adError.setMessage("没有广告");
                                    msg.obj = adError;
                                    handler.handleMessage(msg);
                                }
                            });
                        } else { //其他错误
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2001;
                                    AdError2 adError = new AdError2();
                                    adError.setCode(6000);
                                    adError.setMessage("未知错误");
                                    msg.obj = adError;
                                    handler.handleMessage(msg);
                                }
                            });
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is reported with the same 6000 code as an unknown server
                    // error.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 2001;
                            AdError2 adError = new AdError2();
                            adError.setCode(6000);
                            adError.setMessage("未知错误");
                            msg.obj = adError;
                            handler.handleMessage(msg);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int responseCode, String body) {
                // The status code and body are ignored here, so every transport failure reaches
                // the caller as 6000.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 2001;
                        AdError2 adError = new AdError2();
                        adError.setCode(6000);
                        adError.setMessage("未知错误");
                        msg.obj = adError;
                        handler.handleMessage(msg);
                    }
                });
            }
        });
    }

    @Override
    public void postTracking(String url) {
        new HttpRequester().post(url, "", new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int responseCode, String body) {
                Log.e(logTag, body);
            }

            @Override
            public void onFailure(int responseCode, String body) {

            }
        });
    }

    @Override
    public void reportTracking(String url) {
        new HttpRequester().get(url, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int responseCode, String body) {
                Log.e(logTag, body);
            }

            @Override
            public void onFailure(int responseCode, String body) {

            }
        });
    }
}
