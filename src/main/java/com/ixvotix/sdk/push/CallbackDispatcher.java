/*
 * A singleton that receives the push service's tag and alias results and only writes them to the
 * debug log, labelled tag, tag check or alias. The Context parameter is not used.
 */
package com.ixvotix.sdk.push;

import android.content.Context;

import unnamed.TagAliasResult;

/**
 * Hands the push service's tag and alias results on; nothing in the app waits for them, so they
 * go to the push log.
 */
public class CallbackDispatcher {
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchResult(Context context, TagAliasResult message) {
        LogUtil.debug("CallbackDispatcher", "tag result: " + message);
    }

    public void dispatchCheckResult(Context context, TagAliasResult message) {
        LogUtil.debug("CallbackDispatcher", "tag check result: " + message);
    }

    public void dispatchStatusResult(Context context, TagAliasResult message) {
        LogUtil.debug("CallbackDispatcher", "alias result: " + message);
    }
}
