/*
 * Runs the two AdApi HTTP calls through HttpRequester and turns each reply into one callback on
 * the Looper of the thread that made the call. Each method first builds a Handler and then starts
 * the request. Every response path (success, server error, bad JSON or transport failure) posts a
 * Runnable, which builds a Message with what set to 1001 or 2001 and hands it to that handler.
 * fetchAdConfig serializes the AdRequest with Gson and accepts only error code 200 with a data
 * object. It then rebuilds the position list from the raw JSON. fetchIp accepts error code 200 and
 * passes the parsed IpResponse through.
 */
package ad.feeds;

import android.os.Handler;
import android.os.Message;

import app.ad.data.ApiResponse;
import app.util2.HttpRequester;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * http请求实现类
 */
class AdApiClient implements AdApi {

    /**
     * Posts the signed AdRequest to the config URL. On success it reports AdConfigData with its
     * rebuilt position list. Otherwise it reports an ApiResponse: the server's own when the code
     * is not 200 or data is missing, an empty one when there is no error block, code 6000 on bad
     * JSON, and code 700 on a transport failure.
     */
    @Override
    public void fetchAdConfig(AdRequest requestData, final AdCallback<AdConfigResponse.AdConfigData> callback) {
        // A no-argument Handler binds to the Looper of the calling thread, so this method must be
        // called from a thread that has one, such as the main thread; otherwise the constructor
        // throws. Code 1001 delivers success and 2001 delivers an ApiResponse error. A null
        // callback just drops the result.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1001:
                        if (callback != null) {
                            callback.onSuccess((AdConfigResponse.AdConfigData) message.obj);
                        }
                        break;
                    case 2001:
                        if (callback != null) {
                            callback.onError((ApiResponse) message.obj);
                        }
                        break;
                }
            }
        };
        Gson gson = new Gson();
        // The whole request, including the signature the caller computed, is serialized with
        // default Gson settings as the POST body.
        String postData = gson.toJson(requestData);
        new HttpRequester().post(ApiUrls.configUrl, postData, new HttpRequester.ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, final String response) {
                        // The HTTP status code is not checked here; only the parsed body decides
                        // between success and failure.
                        try {
                            Gson gson = new Gson();
                            // Position lists are not taken from this Gson result; they are rebuilt
                            // below from the raw JSON under the key posids, before delivery.
                            final AdConfigResponse data = gson.fromJson(response, new TypeToken<AdConfigResponse>() {
                            }.getType());
                            // An empty body or a response with no error block is treated as a
                            // failure.
                            if (data != null && data.getError() != null) {
                                // 200 with a data object is the only success. Otherwise the
                                // server's own ApiResponse is passed to onError.
                                if (data.getError().getCode() != 200 || data.getData() == null) {
                                    // Each outcome is posted to the handler's thread, and run then
                                    // calls handleMessage directly, so the callback fires on the
                                    // Looper thread the handler was built on.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2001;
                                            message.obj = data.getError();
                                            handler.handleMessage(message);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // posids is an object that maps each position id to an
                                            // array of ad ids. For example, {p1: [x, 7]} gives one
                                            // AdPosition with posId p1 and adIds [x, 7] as
                                            // strings.
                                            List<AdPosition> posIds = new ArrayList<>();
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                                if (dataObject != null && dataObject.optJSONObject("posids") != null) {
                                                    JSONObject posIdsObject = dataObject.optJSONObject("posids");
                                                    // Positions are created in the order
                                                    // JSONObject.keys() returns, which need not match
                                                    // the order in the response text.
                                                    Iterator<String> keys = posIdsObject.keys();
                                                    while (keys.hasNext()) {
                                                        String key = keys.next();
                                                        AdPosition adPosition = new AdPosition();
                                                        adPosition.setPosId(key);
                                                        posIds.add(adPosition);
                                                    }
                                                    // The second pass looks each array up again by the
                                                    // stored posId, so every AdPosition gets the ids
                                                    // under its own key.
                                                    for (int i = 0; i < posIds.size(); i++) {
                                                        JSONArray array = posIdsObject.optJSONArray(posIds.get(i).getPosId());
                                                        List<String> list = new ArrayList<>();
                                                        for (int j = 0; j < array.length(); j++) {
                                                            // Each element is turned into text, so the number 7
                                                            // becomes the string 7 and a nested object becomes
                                                            // its JSON text.
                                                            list.add(array.get(j).toString());
                                                        }
                                                        posIds.get(i).setAdIds(list);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // On a JSONException the positions built so far are
                                                // kept, and success is still reported.
                                                e.printStackTrace();
                                            }
                                            // The rebuilt list replaces whatever posIds the Gson
                                            // result held. If data has no posids object, the list
                                            // delivered is empty.
                                            data.getData().setPosIds(posIds);
                                            Message message = new Message();
                                            message.what = 1001;
                                            message.obj = data.getData();
                                            handler.handleMessage(message);
                                        }
                                    });
                                }
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 2001;
                                        // A fresh ApiResponse carries no server code or message,
                                        // since the reply had none to pass on.
                                        message.obj = new ApiResponse();
                                        handler.handleMessage(message);
                                    }
                                });
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is reported as code 6000 with a fixed message, while
                            // a transport failure uses code 700.
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2001;
                                    ApiResponse apiResponse = new ApiResponse();
                                    apiResponse.setCode(6000);
                                    apiResponse.setMsg("未知错误");
                                    message.obj = apiResponse;
                                    handler.handleMessage(message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, final String errorMessage) {
                        // A transport failure becomes code 700 with the requester's message;
                        // statusCode is not forwarded.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2001;
                                ApiResponse apiResponse = new ApiResponse();
                                apiResponse.setCode(700);
                                apiResponse.setMsg(errorMessage);
                                message.obj = apiResponse;
                                handler.handleMessage(message);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Gets the caller's IP from the IP URL. Success needs error code 200, and a failure carries
     * only a code and a message.
     */
    @Override
    public void fetchIp(final AdCallback<IpResponse> callback) {
        // Same handler pattern as in fetchAdConfig: it is created on the calling thread, which
        // needs a Looper. Code 1001 carries the IpResponse and 2001 an ApiResponse.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1001:
                        if (callback != null) {
                            callback.onSuccess((IpResponse) message.obj);
                        }
                        break;
                    case 2001:
                        if (callback != null) {
                            callback.onError((ApiResponse) message.obj);
                        }
                        break;
                }
            }
        };
        // A GET with no body; the reply text is parsed into IpResponse.
        new HttpRequester().get(ApiUrls.ipUrl, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    Gson gson = new Gson();
                    final IpResponse data = gson.fromJson(response, new TypeToken<IpResponse>() {
                    }.getType());
                    // Success needs a parsed body, an error block and code 200. The IpResponse is
                    // then delivered as parsed, whether or not its data block is present.
                    if (data == null || data.getError() == null || data.getError().getCode() != 200) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2001;
                                ApiResponse apiResponse = new ApiResponse();
                                // Only the server's code is kept, 700 for an empty body or no
                                // error block; the message is left empty.
                                apiResponse.setCode(data == null || data.getError() == null ? 700 : data.getError().getCode());
                                apiResponse.setMsg("");
                                message.obj = apiResponse;
                                handler.handleMessage(message);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1001;
                                message.obj = data;
                                handler.handleMessage(message);
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON here is code 700 with the parser's message, unlike
                    // fetchAdConfig, which uses 6000.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 2001;
                            ApiResponse apiResponse = new ApiResponse();
                            apiResponse.setCode(700);
                            apiResponse.setMsg(e.getMessage());
                            message.obj = apiResponse;
                            handler.handleMessage(message);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, final String errorMessage) {
                // Transport failure, handled as in fetchAdConfig: code 700 and the requester's
                // message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 2001;
                        ApiResponse apiResponse = new ApiResponse();
                        apiResponse.setCode(700);
                        apiResponse.setMsg(errorMessage);
                        message.obj = apiResponse;
                        handler.handleMessage(message);
                    }
                });
            }
        });
    }
}
