/*
 * Sends an AdRequest as JSON to adUrl, a field inherited from ApiConfig, and turns the reply into
 * one callback call. Each outcome is packed into a Message and delivered through a Handler tied to
 * the thread that called requestAds. A what of 1001 carries an AdResponse and 2001 carries an
 * AdError2. Error code 5004 is used only for server errorCode 201000; other non-zero codes,
 * malformed JSON and transport failures all become 6000. The two tracking methods fire a URL and
 * only log the reply.
 */
package com.ixvotix.sdk.banner;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ad.data.AdError2;
import app.ad.data.AdRequest;
import app.ad.data.ApiConfig;

import app.util2.HttpRequester;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.reflect.TypeToken;

class HttpAdNetwork extends ApiConfig implements AdNetwork {

    @Override
    public void requestAds(AdRequest adRequest, AdCallback callback) {
        // new Handler() binds to the calling thread's Looper. So requestAds must run on a thread
        // that has one, such as the main thread, and callbacks arrive on that thread.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Other what values are ignored, and a null callback drops the result silently.
                switch (msg.what) {
                    case 1001:
                        if (callback != null) {
                            AdResponse response = (AdResponse) msg.obj;
                            callback.onSuccess(response);
                        }
                        break;
                    case 2001:
                        if (callback != null) {
                            callback.onError((AdError2) msg.obj);
                        }
                        break;
                }
            }
        };
        Gson gson = new Gson();
        // Gson serializes adRequest by reflection, so the wire keys follow AdRequest's own field
        // names or annotations.
        String jsonString = gson.toJson(adRequest);
        new HttpRequester().post(adUrl, jsonString, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                Log.e("横屏广告请求返回", response);
                try {
                    // A malformed body, or a value that does not fit a field's type, throws
                    // JsonSyntaxException and is reported as 6000 in the catch below.
                    AdResponse adResponse = new Gson().fromJson(response, new TypeToken<AdResponse>() {
                    }.getType());
                    // Success needs only errorCode 0. A response with null or empty ads still goes
                    // to onSuccess, so callers must check the list.
                    if (adResponse != null && adResponse.getErrorCode() == 0) {
                        // Posting moves delivery onto the Handler's thread. The Runnable then
                        // calls handleMessage directly, so the switch runs there without a second
                        // queue round trip.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1001;
                                message.obj = adResponse;
                                handler.handleMessage(message);
                            }
                        });
                    } else {
                        // Gson returns null for an empty body; that becomes error 6000 below.
                        assert adResponse != null;
                        // 201000 is the only server code with its own meaning: it is reported as
                        // 5004 with the no-ad message.
                        if (adResponse != null && adResponse.getErrorCode() == 201000) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2001;
                                    AdError2 error = new AdError2();
                                    error.setCode(5004);
                                    error.setMessage("没有广告");
                                    message.obj = error;
                                    handler.handleMessage(message);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2001;
                                    AdError2 error = new AdError2();
                                    error.setCode(6000);
                                    error.setMessage("未知错误");
                                    message.obj = error;
                                    handler.handleMessage(message);
                                }
                            });
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 2001;
                            AdError2 error = new AdError2();
                            error.setCode(6000);
                            error.setMessage("未知错误");
                            message.obj = error;
                            handler.handleMessage(message);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String response) {
                // The HTTP code and body are discarded, so every transport failure reaches the
                // caller as the same 6000 error.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 2001;
                        AdError2 error = new AdError2();
                        error.setCode(6000);
                        error.setMessage("未知错误");
                        message.obj = error;
                        handler.handleMessage(message);
                    }
                });
            }
        });
    }

    @Override
    public void postTracking(String url) {
        // Fires the URL with an empty POST body. The reply is only logged and failures are
        // ignored, so callers get no signal either way.
        new HttpRequester().post(url, "", new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                Log.e("post广告请求返回", response);
            }

            @Override
            public void onFailure(int code, String response) {

            }
        });
    }

    @Override
    public void getTracking(String url) {
        // Same as postTracking, but uses GET with no body.
        new HttpRequester().get(url, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                Log.e("get广告请求返回", response);
            }

            @Override
            public void onFailure(int code, String response) {

            }
        });
    }
}
