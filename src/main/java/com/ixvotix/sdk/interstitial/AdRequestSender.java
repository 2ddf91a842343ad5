/*
 * Sends an ad request as JSON to the inherited adUrl and turns the outcome into at most one
 * listener call. It also fires tracking URLs whose replies are only logged. requestAd serializes
 * the request with Gson, posts it through HttpRequester, parses the reply into an AdResponse and
 * maps it to a result: server code 0 is success, 201000 becomes error 5004, and every other
 * outcome becomes 6000. Each outcome is posted to a Handler created inside requestAd, so listener
 * calls run on the thread that called requestAd rather than on the HTTP callback thread.
 */
package com.ixvotix.sdk.interstitial;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ad.data.AdError2;
import app.ad.data.AdRequest;
import app.ad.data.ApiConfig;
import app.util2.HttpRequester;
import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class AdRequestSender extends ApiConfig implements AdLoaderCallback {

    @Override
    public void requestAd(AdRequest request, final AdLoadListener listener) {
        // 1001 carries the parsed response, 2001 an error
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001: {
                        if (listener != null) {
                            AdResponse response = (AdResponse) msg.obj;
                            listener.onResponse(response);
                        }
                        break;
                    }
                    case 2001: {
                        if (listener != null) {
                            listener.onError((AdError2) msg.obj);
                        }
                    }
                    default:
                        break;
                }
            }
        };

        Gson gson = new Gson();
        // The request body is the Gson JSON form of the whole AdRequest object.
        String result = gson.toJson(request);
        HttpRequester requester = new HttpRequester();

        // Whatever thread HttpRequester calls back on, every branch below hops back through
        // handler.post before the listener is touched.
        requester.post(adUrl, result, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int resultCode, final String response) {
                try {
                    Gson gson = new Gson();
                    final AdResponse responseMsg = gson.fromJson(response, new TypeToken<AdResponse>() {
                    }.getType());
                    // Only an error code of 0 counts as success; a null parse result, such as Gson
                    // returns for an empty body, falls through to the 6000 branch.
                    if (responseMsg != null && responseMsg.getErrorCode() == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1001;
                                msg.obj = responseMsg;
                                // handleMessage is called directly inside the posted Runnable
                                // instead of sending the Message, so the post alone provides the
                                // thread switch and no second queue hop happens.
                                handler.handleMessage(msg);
                            }
                        });
                    } else {
                        // Server code 201000 is mapped to listener code 5004; any other nonzero
                        // code, or a null response, becomes 6000 below.
                        if (responseMsg != null && responseMsg.getErrorCode() == 201000) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2001;
                                    AdError2 adError2 = new AdError2();
                                    adError2.setCode(5004);
                                    adError2.setMessage("没有广告");
                                    msg.obj = adError2;
                                    handler.handleMessage(msg);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2001;
                                    AdError2 adError2 = new AdError2();
                                    adError2.setCode(6000);
                                    adError2.setMessage("未知错误");
                                    msg.obj = adError2;
                                    handler.handleMessage(msg);
                                }
                            });
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Only malformed JSON is caught here, and it is reported as the same 6000
                    // error as an unknown server code.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 2001;
                            AdError2 adError2 = new AdError2();
                            adError2.setCode(6000);
                            adError2.setMessage("未知错误");
                            msg.obj = adError2;
                            handler.handleMessage(msg);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int resultCode, final String response) {
                // Transport or HTTP failures ignore both the result code and the body and are also
                // reported as 6000, so the listener cannot tell them apart from a bad reply.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 2001;
                        AdError2 adError2 = new AdError2();
                        adError2.setCode(6000);
                        adError2.setMessage("未知错误");
                        msg.obj = adError2;
                        handler.handleMessage(msg);
                    }
                });
            }
        });
    }

    @Override
    public void postTracking(String url) {
        HttpRequester requester = new HttpRequester();
        requester.post(url, "", new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int resultCode, final String response) {
                Log.e("post广告请求返回", response);
            }

            @Override
            public void onFailure(int resultCode, final String response) {

            }
        });
    }

    @Override
    public void getTracking(String url) {
        HttpRequester requester = new HttpRequester();
        requester.get(url, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int resultCode, final String response) {
                Log.e("get广告请求返回", response);
            }

            @Override
            public void onFailure(int resultCode, final String response) {

            }
        });
    }

}
