/*
 * Sends every request through one shared OkHttp client. post and get build a Request whose URL
 * first passes through resolve, and send queues it asynchronously. The outcome is mapped onto
 * ResponseCallback, with a real HTTP code, or -1 when no answer arrived.
 */
package app.util2;

import java.io.IOException;

import app.constant.ApiUrls;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP for the ad SDK: JSON POST and plain GET on a worker thread. The callback runs on that
 * thread; callers move the result to their own Looper. A 2xx answer goes to onSuccess with its
 * body, any other status or a transport error to onFailure.
 */
public class HttpRequester {

    public interface ResponseCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String errorMessage);
    }

    /**
     * One client serves all instances, so every request shares its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public void post(String url, String body, ResponseCallback callback) {
        // A null body becomes an empty string, so the request is still a POST with an
        // application/json body of length 0.
        send(new Request.Builder().url(resolve(url)).post(RequestBody.create(JSON, body == null ? "" : body)).build(), callback);
    }

    public void get(String url, ResponseCallback callback) {
        send(new Request.Builder().url(resolve(url)).get().build(), callback);
    }

    private void send(Request request, final ResponseCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 is never a real HTTP status, so callbacks can tell a network failure from a
                // server answer. The message is whatever the exception carries and may be null.
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so error responses also hand their
                // text to onFailure. string() consumes and closes the body.
                String text = response.body() == null ? "" : response.body().string();
                // isSuccessful covers codes 200 to 299; a 304 or a 404 goes to onFailure with
                // whatever body came back.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.code(), text);
                } else {
                    callback.onFailure(response.code(), text);
                }
            }
        });
    }

    /**
     * The server setting: when the system property zmdialect.server is set, the ad hosts (config,
     * IP, ad and the URLs the ad server hands out) are reached at that server, path kept; unset,
     * the URL stays as it is.
     */
    static String resolve(String url) {
        return ApiUrls.hostOrServer(url);
    }
}
