/*
 * Routes push broadcast intents to callbacks on a MessageReceiver. handleIntent reads the action
 * and its "intent_data" extra, parses or casts the payload through ProtocolHelper, and calls the
 * matching receiver method. Notification clicks, command responses and tag/alias results go
 * through private helpers with their own branching. Tag/alias results are matched by rid to a
 * pending request held by RequestManager, and that request is removed once answered. Any Throwable
 * on the dispatch path is caught and logged in handleIntent, so a bad payload ends the call
 * without a callback.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.push.sdk.api.MessageReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MessageReceiver 调用逻辑
 */
public class MessageReceiverHelper {

    /**
     * 1. 解析action对应事件
     * 2. 调用对应的{@link MessageReceiver}方法
     *
     * @param context  {@link Context}
     * @param receiver {@link MessageReceiver}
     * @param intent   {@link Intent}
     */
    public static void handleIntent(Context context, MessageReceiver receiver, Intent intent) {
        // A null intent is ignored without logging.
        if (intent == null) {
            return;
        }

        // The try covers every branch, including the JSONException declared by handleCmd and
        // exceptions from receiver callbacks, so nothing propagates to the caller.
        try {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                PushLog.error("MessageReceiverHelper", "action is empty");
                return;
            }
            PushLog.debug("MessageReceiverHelper", "handleIntent action:" + action);

            // The payload type differs by action: a JSON string for message, arrived, dismiss and
            // command actions, and a Serializable object for received and opened notifications.
            switch (action) {
                // -- 下发消息
                case "com.push.sdk.android.intent.MESSAGE":
                    receiver.onMessage(context, ProtocolHelper.parseCustomMessage(intent.getStringExtra("intent_data")));
                    break;

                // -- 下发通知
                case "com.push.sdk.android.intent.NOTIFICATION_RECEIVE":
                    handleNotificationReceived(context, receiver, intent.getSerializableExtra("intent_data"));
                    break;
                // -- 点击通知
                case "com.push.sdk.android.intent.NOTIFICATION_OPENED":
                    handleNotificationOpened(context, receiver, intent.getSerializableExtra("intent_data"));
                    break;
                // -- 通知送达
                case "com.push.sdk.android.intent.NOTIFICATION_ARRIVED":
                    receiver.onNotifyMessageArrived(context, ProtocolHelper.parseIntentMessage(intent.getStringExtra("intent_data")));
                    break;
                // -- 通知被删除
                case "com.push.sdk.android.intent.NOTIFICATION_DISMISS":
                    receiver.onNotifyMessageDismiss(context, ProtocolHelper.parseIntentMessage(intent.getStringExtra("intent_data")));
                    break;
                // -- 命令响应
                case "com.push.sdk.android.intent.CMD_DATA":
                    handleCmd(context, receiver, intent.getStringExtra("intent_data"));
                    break;
                // -- 标签和别名
                case "user.action.intent.TAG_ALIAS":
                    handleTagAlias(context, receiver, intent);
                    break;

                // These two actions only touch the notification bar and call no receiver method.
                case "user.action.intent.CLEAR_ALL_NOTI":
                    NotificationHelper.cleanAllNotifications(context);
                    break;
                case "user.action.intent.CLEAR_NOTI":
                    // A missing id extra defaults to 0, which is passed through unchanged.
                    NotificationHelper.cancelNotification(context, intent.getIntExtra("cancle_noti_id", 0));
                    break;
                default:
                    PushLog.error("MessageReceiverHelper", "onHandler not found the action:" + action);
                    break;
            }
        } catch (Throwable throwable) {
            PushLog.error("MessageReceiverHelper", "handleIntent error:" + throwable.getMessage());
        }

    }


    /**
     * 下发通知的处理逻辑
     */
    private static void handleNotificationReceived(Context context, MessageReceiver receiver, Serializable serializable) {
        // Only a NotificationMessage2 payload is accepted; anything else is logged and dropped
        // before any callback.
        if (!(serializable instanceof NotificationMessage2)) {
            PushLog.fatal("MessageReceiverHelper", "serializable class not match:" + serializable.getClass());
            return;
        }

        NotificationMessage2 message = (NotificationMessage2) serializable;
        PushMessage pushMessage = ProtocolHelper.convertToPushMessage(message);

        // With displayMode 0 the receiver builds the Notification; for any other mode the runnable
        // receives null.
        Notification notification = null;
        if (message.displayMode == 0) {
            notification = receiver.onNotifyMessageReceived(context, pushMessage);
        }
        // Display runs on an executor, and its errors are logged inside NotificationRunnable
        // rather than reaching the catch in handleIntent.
        ExecutorRegistry.execute(new NotificationRunnable(context, notification, message));
    }

    /**
     * 点击通知的处理逻辑
     */
    private static void handleNotificationOpened(Context context, MessageReceiver receiver, Serializable serializable) {
        if (!(serializable instanceof NotificationMessage2)) {
            PushLog.fatal("MessageReceiverHelper", "serializable class not match:" + serializable.getClass());
            return;
        }

        NotificationMessage2 message = (NotificationMessage2) serializable;

        // The click is reported with code 1000 before any action is taken, so it is reported even
        // if opening later fails.
        PushReportHelper.reportActionResult(message.msgId, 1000, context);

        // 根据通知动作点击处理
        int notifyAction = 0;

        // If notificationExtras is not valid JSON the parse throws, is logged, and notifyAction
        // stays 0. A missing "n_action" key also yields 0 through optInt, so both cases take the
        // default click flow.
        try {
            String notiExtras = message.notificationExtras;
            JSONObject jsonObject = new JSONObject(notiExtras);
            notifyAction = jsonObject.optInt("n_action");
        } catch (Throwable e) {
            PushLog.warn("MessageReceiverHelper", "parse notificationExtras error: " + e.getMessage());
        }

        PushLog.debug("MessageReceiverHelper", "notifyAction is :" + notifyAction);

        // Each path below calls onNotifyMessageOpened exactly once, whichever launch route is
        // taken.
        switch (notifyAction) {
            case 0:
                // When dispatchOpened returns true, the launchType handling below is skipped.
                if (NotificationHelper.dispatchOpened(context, message)) {
                    receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                    break;
                }

                // launchType 0 launches the app and dismisses the notification, 1 only dismisses,
                // and 3 uses handleOpenFallback. Any other value, for example 2, only fires the
                // callback.
                switch (message.launchType) {
                    case 0:
                        AppUtils.launchApp(context);
                        NotificationHelper.dismissNotification(context, message);
                        receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                        break;
                    case 1:
                        NotificationHelper.dismissNotification(context, message);
                        receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                        break;
                    case 3:
                        NotificationHelper.handleOpenFallback(context, message);
                        receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                        break;
                    default:
                        receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                }
                break;

            // n_action 1 dismisses the notification without launching anything.
            case 1:
                NotificationHelper.dismissNotification(context, message);
                receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                break;

            case 2:
                // n_action 2 targets the app named by targetPackage.
                if (AppUtils.isAppInstalled(context, message.targetPackage)) {
                    if (NotificationHelper.dispatchOpened(context, message)) {
                        receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                        break;
                    }
                    try {
                        // An ACTION_MAIN intent restricted to the target package is resolved to
                        // find its entry activity. If nothing resolves, reading info.activityInfo
                        // throws, and the catch sends the click to the fallback path.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setPackage(message.targetPackage);
                        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
                        PushLog.info("MessageReceiverHelper", "Main class is " + info.activityInfo.name);
                        intent.setClassName(message.targetPackage, info.activityInfo.name);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Throwable th) {
                        // A failed launch is reported with code 998 in addition to the earlier
                        // 1000, and then the fallback runs.
                        PushReportHelper.reportActionResult(message.msgId, 998, context);
                        PushLog.fatal("MessageReceiverHelper", "start target app error:" + th.getMessage());
                        NotificationHelper.handleOpenFallback(context, message);
                        receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                        break;
                    }
                    receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                } else {
                    // When the target is not installed, the fallback runs without a 998 report.
                    NotificationHelper.handleOpenFallback(context, message);
                    receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                }
                break;

            default:
                receiver.onNotifyMessageOpened(context, ProtocolHelper.convertToPushMessage(message));
                break;
        }
    }

    /**
     * 命令响应的处理逻辑
     */
    private static void handleCmd(Context context, MessageReceiver receiver, String cmdData) throws JSONException {
        // Malformed cmdData throws JSONException, which handleIntent catches, so no callback is
        // made. Missing keys give 0 or "" through the opt methods, so a payload without "cmd"
        // falls into the default case.
        JSONObject jsonObject = new JSONObject(cmdData);
        int cmd = jsonObject.optInt("cmd");
        int resultCode = jsonObject.optInt("code");
        String resultMessage = jsonObject.optString("msg");

        PushLog.debug("MessageReceiverHelper", "handleCmd:" + cmdData);

        switch (cmd) {
            // A token is delivered only when code is 0. A nonzero code breaks out to the generic
            // result; for example {"cmd":1,"code":5,"msg":"x"} produces onCommandResult with
            // CommandResult(1, 5, "x").
            case 1:
                if (resultCode == 0) {
                    String token = jsonObject.optString("token");
                    receiver.onTokenReceived(context, token);
                    return;
                }
                break;

            // cmd 8 returns right after onConnected, so it never reaches onCommandResult; a
            // missing "connected" key gives false.
            case 8:
                boolean isConnected = jsonObject.optBoolean("connected");
                receiver.onConnected(context, isConnected);
                return;

            default:
                // Unknown commands are logged but still reported through onCommandResult below.
                PushLog.error("MessageReceiverHelper", "unknown cmd");
                break;
        }

        // 未单独处理的命令统一回调命令结果
        if (receiver != null) {
            receiver.onCommandResult(context, new CommandResult(cmd, resultCode, resultMessage));
        }
    }

    // ======== 标签与别名设置 比较特殊的地方
    private static void handleTagAlias(Context context, MessageReceiver receiver, Intent intent) {
        // The type extra selects the callback: 1 for tags, 2 for alias. A missing extra gives 0,
        // which is treated as unsupported.
        int proto = intent.getIntExtra("tagalias_type", 0);
        // Parsing removes the pending request before proto is checked, so an unsupported type
        // still consumes the request.
        TagAliasResult message = parseTagAliasResponse(context, intent);
        PushLog.debug("MessageReceiverHelper", "proto:" + proto + ",pushMessage:" + message);
        // Null means no pending request matched the rid, so no callback is made.
        if (message == null) {
            PushLog.warn("MessageReceiverHelper", "parse tagalias message failed");
            return;
        }

        if (proto == 1) {
            // The check-operator flag is set only for type-1, action-6 requests in
            // parseTagAliasResponse.
            if (message.isTagCheckOperator()) {
                receiver.onCheckTagOperatorResult(context, message);
            } else {
                receiver.onTagOperatorResult(context, message);
            }
        } else if (proto == 2) {
            receiver.onAliasOperatorResult(context, message);
        } else {
            PushLog.warn("MessageReceiverHelper", "unsupport message type");
        }
    }

    /**
     * 打包标签和别名结果数据
     *
     * @param context {@link Context}
     * @param intent  {@link Intent}
     */
    private static TagAliasResult parseTagAliasResponse(Context context, Intent intent) {
        // A missing rid defaults to -1, and a missing code defaults to 0, which is treated as
        // success.
        long rid = intent.getLongExtra("tagalias_rid", -1L);
        int resultCode = intent.getIntExtra("tagalias_code", 0);
        PushLog.verbose("MessageReceiverHelper", "parseTagAliasResponse2PushMessage, errorCode:" + resultCode + " rid:" + rid);
        // The lookup is by rid; an unknown rid yields null and leaves RequestManager unchanged.
        TagAliasRequest request = RequestManager.getInstance().getRequest(rid);
        if (request == null) {
            PushLog.warn("MessageReceiverHelper", "tagalias callback is null; rid=" + rid);
            return null;
        }

        // 移除请求
        RequestManager.getInstance().removeRequest(rid);

        // This stays false unless a successful action-6 response carries "validated" set to true.
        boolean tagCheckResult = false;
        // Extras are read only on success; on an error code the request's existing tags or alias
        // are packed unchanged.
        if (resultCode == 0) {
            try {
                // Action 5 copies the returned tags (type 1) or alias (type 2) into the request.
                // Action 6 reads only the boolean check result.
                if (request.action == 5) {
                    if (request.type == 1) {
                        ArrayList<String> tags = intent.getStringArrayListExtra("tags");
                        if (tags != null) {
                            // The list is copied into a HashSet, so duplicate tags collapse; a
                            // missing list leaves request.tags as it was.
                            request.tags = new HashSet<>(tags);
                            PushLog.debug("MessageReceiverHelper", "all tags was loaded, value:" + request.tags);
                        }

                    } else if (request.type == 2) {
                        request.alias = intent.getStringExtra("alias");
                        PushLog.debug("MessageReceiverHelper", "alias was loaded, value:" + request.alias);
                    }
                } else if (request.action == 6) {
                    tagCheckResult = intent.getBooleanExtra("validated", false);
                }
            } catch (Throwable e) {
                PushLog.debug("MessageReceiverHelper", "get tag or alias failed - error:" + e);
            }
        }

        // 数据打包
        TagAliasResult message = new TagAliasResult();
        message.setErrorCode(resultCode);
        message.setSequence(request.sequence);
        // Type 1 with action 6 packs the checked tag from RequestManager plus the check result and
        // operator flag. Other type-1 actions pack the tag set, and every other type packs the
        // alias.
        if (request.type == 1) {
            if (request.action == 6) {
                message.setCheckTag(RequestManager.getInstance().getCheckTag(request));
                message.setTagCheckResult(tagCheckResult);
                message.setTagCheckOperator(true);
            } else {
                message.setTags(request.tags);
            }
        } else {
            message.setAlias(request.alias);
        }
        return message;
    }
}
