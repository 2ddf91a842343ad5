/*
 * Stand-in for the push SDK's receiver base class com.push.sdk.api.MessageReceiver (the SDK is not
 * served by any registry; unnamed/ holds part of its client code, but not this class and no link to
 * the push service). It turns the push service's intents into the callbacks an app's receiver
 * overrides, reading the actions and the "intent_data" payload as unnamed/MessageReceiverHelper and
 * ProtocolHelper do. Tag and alias results need the SDK's request bookkeeping, which is not here;
 * their callbacks keep the SDK's empty defaults.
 */
package com.push.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommandResult;
import unnamed.TagAliasResult;
import unnamed.PushMessage;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("intent_data");
        switch (String.valueOf(intent.getAction())) {
            case "com.push.sdk.android.intent.MESSAGE":
                onMessage(context, toMessage(data));
                break;
            case "com.push.sdk.android.intent.NOTIFICATION_OPENED":
                onNotifyMessageOpened(context, toMessage(data));
                break;
            case "com.push.sdk.android.intent.NOTIFICATION_ARRIVED":
                onNotifyMessageArrived(context, toMessage(data));
                break;
            case "com.push.sdk.android.intent.NOTIFICATION_DISMISS":
                onNotifyMessageDismiss(context, toMessage(data));
                break;
            case "com.push.sdk.android.intent.CMD_DATA":
                onCommand(context, data);
                break;
            default:
                break;
        }
    }

    /** Absent keys and an unreadable payload leave the fields empty. */
    private static PushMessage toMessage(String data) {
        PushMessage message = new PushMessage();
        try {
            JSONObject json = new JSONObject(data == null ? "" : data);
            message.content = json.optString("message");
            message.extras = json.optString("com.push.sdk.EXTRA");
        } catch (JSONException e) {
            // left empty
        }
        return message;
    }

    /** cmd 1 with code 0 carries the registration token, cmd 8 the connection state; the rest are command results. */
    private void onCommand(Context context, String data) {
        JSONObject json;
        try {
            json = new JSONObject(data == null ? "" : data);
        } catch (JSONException e) {
            return;
        }
        int cmd = json.optInt("cmd");
        int code = json.optInt("code");
        if (cmd == 1 && code == 0) {
            onTokenReceived(context, json.optString("token"));
        } else if (cmd == 8) {
            onConnected(context, json.optBoolean("connected"));
        } else {
            onCommandResult(context, new CommandResult(cmd, code, json.optString("msg")));
        }
    }

    public abstract void onMessage(Context context, PushMessage message);

    public abstract void onNotifyMessageOpened(Context context, PushMessage message);

    public abstract void onNotifyMessageArrived(Context context, PushMessage message);

    public abstract void onNotifyMessageDismiss(Context context, PushMessage message);

    public abstract void onTokenReceived(Context context, String token);

    public abstract void onConnected(Context context, boolean isConnected);

    public abstract void onCommandResult(Context context, CommandResult result);

    public void onTagOperatorResult(Context context, TagAliasResult message) {
    }

    public void onCheckTagOperatorResult(Context context, TagAliasResult message) {
    }

    public void onAliasOperatorResult(Context context, TagAliasResult message) {
    }
}
