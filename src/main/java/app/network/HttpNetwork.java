/*
 * Network service built on NetworkService, passing the context and a fixed 0 to its constructor.
 */
package app.network;

import android.content.Context;

import base.NetworkService;

public class HttpNetwork extends NetworkService {
    protected final static String TAG = "anet.HttpNetwork";
    public HttpNetwork(Context context) {
        super(context, 0);
    }



}
