/*
 * Context-bound service that only sets its inherited type field to 0.
 */
package app.network;

import android.content.Context;

import core.ContextualService;

public class DefaultNetwork extends ContextualService {


    public DefaultNetwork(Context context) {
        super(context);
        type = 0;
    }



}
