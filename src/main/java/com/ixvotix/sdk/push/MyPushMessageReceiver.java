/*
 * Handles push SDK callbacks by re-broadcasting two of them inside the app process. Custom
 * messages go out under ACTION_MESSAGE_RECEIVED with their content and optional JSON extras.
 * Registration tokens go out under ACTION_REGISTER_ID. Tag, tag-check and alias results go to the
 * CallbackDispatcher singleton, then to the superclass handler. Notification and connection events
 * are only logged.
 */
package com.ixvotix.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.push.sdk.api.MessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommandResult;
import unnamed.TagAliasResult;
import unnamed.PushMessage;

public class MyPushMessageReceiver extends MessageReceiver
{
	private static final String TAG = "MyPushMessageReceiver";
	/**
	 * Listeners must register with LocalBroadcastManager for these action strings to receive the
	 * intents built below.
	 */
	public static final String ACTION_REGISTER_ID = "REGISTER_ID_ACTION";
	public static final String ACTION_MESSAGE_RECEIVED = "MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	@Override
	public void onMessage(Context context, PushMessage pushMessage)
	{
		LogUtil.debug(TAG, "接收到推送下来的自定义消息: " + pushMessage.toString());
		broadcastMessage(context, pushMessage);
	}

	// Forwards a custom message as a local broadcast; extras are attached only when they are a non-empty JSON object
	private void broadcastMessage(Context context, PushMessage message)
	{
		String messageString = message.content;
		String extras = message.extras;

		Intent msgIntent = new Intent(ACTION_MESSAGE_RECEIVED);
		msgIntent.putExtra(KEY_MESSAGE, messageString);
		if (!TextUtils.isEmpty(extras))
		{
			try
			{
				// Only used to validate the extras. For example, "{}" parses but has length 0 and
				// is dropped, while "[1]" or malformed text throws and is swallowed. In both cases
				// the message is still broadcast, just without KEY_EXTRAS.
				JSONObject extraJson = new JSONObject(extras);
				if (extraJson.length() > 0)
				{
					// The original string is attached, not the parsed object, so receivers must
					// parse it again.
					msgIntent.putExtra(KEY_EXTRAS, extras);
				}
			}
			catch (JSONException e)
			{
			}
		}
		// Delivered only to receivers registered in this process, not system-wide.
		LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
	}

	@Override
	public void onNotifyMessageOpened(Context context, PushMessage message)
	{
		LogUtil.debug(TAG, "[MyReceiver] 用户点击打开了通知 :" + message);
	}

	@Override
	public void onNotifyMessageArrived(Context context, PushMessage pushMessage)
	{
		LogUtil.debug(TAG, "[MyReceiver] 接收到推送下来的通知:" + pushMessage);
	}

	@Override
	public void onNotifyMessageDismiss(Context context, PushMessage message)
	{
		LogUtil.debug(TAG, "[MyReceiver] 用户清除了通知 :" + message);
	}

	@Override
	public void onTokenReceived(Context context, String token)
	{
		LogUtil.debug(TAG, "[MyReceiver] 接收Registration Id : " + token);
		Intent idIntent = new Intent();
		idIntent.setAction(ACTION_REGISTER_ID);
		// The token travels under KEY_MESSAGE, the same key as message content, so receivers must
		// tell tokens and messages apart by action.
		idIntent.putExtra(KEY_MESSAGE, token);
		idIntent.setPackage(context.getPackageName());
		LocalBroadcastManager.getInstance(context).sendBroadcast(idIntent);
	}

	@Override
	public void onConnected(Context context, boolean isConnected)
	{
		Log.d(TAG, "isConnected:" + isConnected);
	}

	@Override
	public void onCommandResult(Context context, CommandResult cmdMessage)
	{
		Log.d(TAG, "onCommandResult:" + cmdMessage.toString());
	}

	@Override
	public void onTagOperatorResult(Context context, TagAliasResult message)
	{
		// The dispatcher sees the result before the SDK's default handling in super runs.
		CallbackDispatcher.getInstance().dispatchResult(context, message);
		super.onTagOperatorResult(context, message);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, TagAliasResult message)
	{
		CallbackDispatcher.getInstance().dispatchCheckResult(context, message);
		super.onCheckTagOperatorResult(context, message);
	}

	@Override
	public void onAliasOperatorResult(Context context, TagAliasResult message)
	{
		CallbackDispatcher.getInstance().dispatchStatusResult(context, message);
		super.onAliasOperatorResult(context, message);
	}
}
