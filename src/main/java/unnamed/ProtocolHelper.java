/*
 * Converts push payloads between JSON text and the NotificationMessage2, CustomMessage2 and
 * PushMessage objects, and finds the Android resources a notification needs. A raw payload first
 * goes through parseOriginalMessage, which stores the parsed JSONObject on the message.
 * parseMessageFields and parseNotificationContent then read further fields from that stored
 * object, so it must be set before they are called. resolveNotificationIcon chooses a small icon
 * from the flags and target package that parseNotificationContent fills in. convertToPushMessage
 * copies a notification message into a PushMessage, and toJsonString and parseIntentMessage write
 * and rebuild that PushMessage using matching JSON keys. The class holds no state, and every
 * method is static.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHelper {

    /**
     * Looks up a drawable by resource name in the app's own package and returns its id. An empty
     * name returns 0. If the name is unknown, or the resource cannot be loaded, the catch also
     * returns 0.
     */
    static int getDrawableResId(Context context, String drawable) {
        int resId = 0;

        try {
            if (!TextUtils.isEmpty(drawable)) {
                resId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
                // The loaded drawable is thrown away. Loading it only checks that the id resolves,
                // so an id whose load throws is turned into 0 by the catch.
                context.getResources().getDrawable(resId);
            }
        } catch (Throwable t) {
            // Resource not found or not loadable
            return 0;
        }
        return resId;
    }

    /**
     * Parses the raw payload into a new NotificationMessage2 that holds the JSONObject, a message
     * id and a notification id. It returns null for empty text or for text that is not a JSON
     * object. It throws only when the context is null.
     */
    public static NotificationMessage2 parseOriginalMessage(Context ctx, String originalMessage, String msgId) {
        if (ctx == null) {
            throw new IllegalArgumentException("NULL context");
        }
        if (TextUtils.isEmpty(originalMessage)) {
            PushLog.info("ProtocolHelper", "Empty original json txt");
            return null;
        }

        JSONObject originalJson = null;
        try {
            originalJson = new JSONObject(originalMessage);
        } catch (JSONException e) {
            PushLog.info("ProtocolHelper", "parse json error:" + e);
            return null;
        }

        // The id is taken from msg_id, then ad_id, then _jmsgid_, then the msgId argument.
        // optString returns an empty string for a missing key, so each empty result moves on to
        // the next source. Example: {"ad_id":"7"} with msgId "x" gives "7", and {} gives "x".
        String realMsgId = originalJson.optString("msg_id");
        if (TextUtils.isEmpty(realMsgId)) {
            realMsgId = originalJson.optString("ad_id");
        }
        if (TextUtils.isEmpty(realMsgId)) {
            realMsgId = originalJson.optString("_jmsgid_");
        }
        if (TextUtils.isEmpty(realMsgId)) {
            realMsgId = msgId;
        }

        PushLog.debug("ProtocolHelper", "preParseOriginalMsgMessage msgId = " + realMsgId);

        // This is an empty string when the key is absent. A non-empty value takes the place of the
        // message id when the notification id is worked out below.
        String realOverrideMsgId = originalJson.optString("override_msg_id");

        NotificationMessage2 comMsg = new NotificationMessage2();
        comMsg.json = originalJson;
        comMsg.overrideMsgId = realOverrideMsgId;
        comMsg.msgId = realMsgId;
        String resolvedMsgId = comMsg.msgId;

        // The notification id is derived from the override id when one is present, otherwise from
        // the resolved message id.
        comMsg.notificationId = NotificationHelper.getNotificationId(TextUtils.isEmpty(comMsg.overrideMsgId) ? resolvedMsgId : comMsg.overrideMsgId);
        return comMsg;
    }

    /**
     * Copies the display fields of a parsed notification message into a new PushMessage. The
     * message's extras field goes into extra.
     */
    public static PushMessage convertToPushMessage(NotificationMessage2 message){
        PushMessage pushMessage = new PushMessage();
        pushMessage.appKey = message.appKey;
        pushMessage.msgId = message.msgId;
        pushMessage.title = message.title;
        pushMessage.message = message.message;
        pushMessage.contentType = message.contentType;
        pushMessage.extra = message.extras;

        pushMessage.notificationContent = message.notificationContent;
        pushMessage.notificationAlertType = message.notificationAlertType;
        pushMessage.notificationTitle = message.notificationTitle;
        pushMessage.notificationSmallIcon = message.notificationSmallIcon;
        pushMessage.notificationLargeIcon = message.notificationLargeIcon;
        pushMessage.notificationExtras = message.notificationExtras;
        pushMessage.notificationStyle = message.notificationStyle;
        // Only the content field that matches the style is copied, and only when it is non-empty:
        // style 1 takes the big text, style 2 the inbox, style 3 the big picture path. For any
        // other style, or when the matching field is empty, none of the three is set on the
        // PushMessage.
        if (message.notificationStyle == 1 && !TextUtils.isEmpty(message.notificationBigText)){
            pushMessage.notificationBigText = message.notificationBigText;
        } else if (message.notificationStyle == 2 && !TextUtils.isEmpty(message.notificationInbox)) {
            pushMessage.notificationInbox = message.notificationInbox;
        } else if (message.notificationStyle == 3 && !TextUtils.isEmpty(message.notificationBigPicPath)) {
            pushMessage.notificationBigPicPath = message.notificationBigPicPath;
        }
        pushMessage.notificationBuilderId = message.notificationBuilderId;
        pushMessage.notificationPriority = message.notificationPriority;
        pushMessage.notificationCategory = message.notificationCategory;
        pushMessage.notificationId = message.notificationId;
        return pushMessage;
    }

    /**
     * Rebuilds a PushMessage from JSON written by toJsonString. Absent keys read back as empty
     * strings or 0. Only the JSONObject constructor can throw here, so a parse error is logged and
     * a PushMessage with every field at its default is returned. The method does not return null.
     */
    public static PushMessage parseIntentMessage (String jsonData){
        PushMessage pushMessage = new PushMessage();
        try {
            PushLog.debug("ProtocolHelper", "intent data:" + jsonData);
            JSONObject json = new JSONObject(jsonData);
            pushMessage.msgId = json.optString("msg_id");
            pushMessage.appKey = json.optString("app_key");
            pushMessage.title = json.optString("title");
            pushMessage.message = json.optString("message");
            pushMessage.contentType = json.optString("content_type");
            pushMessage.extra = json.optString("com.push.sdk.EXTRA");

            pushMessage.notificationStyle = json.optInt("n_style");
            pushMessage.notificationContent = json.optString("alert");
            pushMessage.notificationAlertType = json.optInt("alert_type");
            pushMessage.notificationTitle = json.optString("n_title");
            pushMessage.notificationSmallIcon = json.optString("n_small_icon");
            pushMessage.notificationLargeIcon = json.optString("n_large_icon");
            pushMessage.notificationExtras = json.optString("n_extra");

            pushMessage.notificationBigText = json.optString("n_big_text");
            pushMessage.notificationBigPicPath = json.optString("n_big_pic_path");
            pushMessage.notificationInbox = json.optString("n_inbox");

            pushMessage.notificationBuilderId = json.optInt("n_builder_id");
            pushMessage.notificationPriority = json.optInt("n_priority");
            pushMessage.notificationCategory = json.optString("n_category");
            pushMessage.notificationId = json.optInt("notification_id");

        } catch (JSONException e) {
            PushLog.debug("ProtocolHelper", "create PushMessage from json err:" + e);
        }
        return pushMessage;
    }

    /**
     * Writes a PushMessage as JSON text under the keys that parseIntentMessage reads, and adds a
     * code of 0. It returns null if anything throws while building the object.
     */
    public static String toJsonString(PushMessage pushMessage){
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", pushMessage.msgId);
            json.put("code", 0);

            json.put("msg_id", pushMessage.msgId);

            json.put("app_key", pushMessage.appKey);
            json.put("title", pushMessage.title);
            json.put("message", pushMessage.message);
            json.put("content_type", pushMessage.contentType);
            // Optional text fields are written only when they are non-empty. parseIntentMessage
            // reads the missing keys back as empty strings, so empty values survive the round
            // trip.
            if(!TextUtils.isEmpty(pushMessage.extra)){
                json.put("com.push.sdk.EXTRA", pushMessage.extra);
            }

            json.put("alert", pushMessage.notificationContent);
            json.put("alert_type", pushMessage.notificationAlertType);
            if(!TextUtils.isEmpty(pushMessage.notificationTitle)){
                json.put("n_title", pushMessage.notificationTitle);
            }
            if(!TextUtils.isEmpty(pushMessage.notificationSmallIcon)){
                json.put("n_small_icon", pushMessage.notificationSmallIcon);
            }
            if(!TextUtils.isEmpty(pushMessage.notificationLargeIcon)){
                json.put("n_large_icon", pushMessage.notificationLargeIcon);
            }
            if(!TextUtils.isEmpty(pushMessage.notificationExtras)){
                json.put("n_extra", pushMessage.notificationExtras);
            }

            json.put("n_style", pushMessage.notificationStyle);
            // At most one style field is written. The choice goes by which field is non-empty
            // first (big text, then inbox, then big picture path), not by notificationStyle.
            // convertToPushMessage sets at most one of these fields anyway.
            if(!TextUtils.isEmpty(pushMessage.notificationBigText)){
                json.put("n_big_text", pushMessage.notificationBigText);
            } else if (!TextUtils.isEmpty(pushMessage.notificationInbox)) {
                json.put("n_inbox", pushMessage.notificationInbox);
            } else if (!TextUtils.isEmpty(pushMessage.notificationBigPicPath)) {
                json.put("n_big_pic_path", pushMessage.notificationBigPicPath);
            }

            json.put("n_builder_id", pushMessage.notificationBuilderId);
            // A zero priority and a zero notification id are left out. optInt returns 0 for a
            // missing key when the JSON is read back, so the value is unchanged after the round
            // trip.
            if(pushMessage.notificationPriority != 0){
                json.put("n_priority", pushMessage.notificationPriority);
            }
            if(!TextUtils.isEmpty(pushMessage.notificationCategory)){
                json.put("n_category", pushMessage.notificationCategory);
            }
            if(pushMessage.notificationId != 0) {
                json.put("notification_id", pushMessage.notificationId);
            }
            return json.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * True only when every bit of flag is also set in value. Example: value 3 with flag 2 gives 3
     * & 2 = 2, so true; value 1 with flag 2 gives 0, so false. A flag of 0 always gives true.
     */
    public static boolean hasFlag(int value, int flag){
        return (value & flag) == flag;
    }

    /**
     * Fills the notification fields from the message's stored JSON, which must already be set. The
     * type and builder id are always read from the top level. Everything else comes from the
     * m_content object. The method returns true only when that object exists and has at least one
     * key.
     */
    public static boolean parseNotificationContent(Context context, NotificationMessage2 message) {
        boolean result = false;
        JSONObject jsonObject = message.json;
        message.notificationType = jsonObject.optInt("notificaion_type");
        message.notificationBuilderId = jsonObject.optInt("n_builder_id");

        JSONObject mContent = jsonObject.optJSONObject("m_content");

        if (mContent != null && mContent.length() != 0) {
            PushLog.verbose("ProtocolHelper", "parse notification content");
            message.notificationContent = mContent.optString("n_content");
            message.notificationFlag = mContent.optInt("n_flag", 0);
            message.notificationTitle = mContent.optString("n_title");
            // An absent or empty title is replaced with the app name.
            if (TextUtils.isEmpty(message.notificationTitle)) {
                message.notificationTitle = AppUtils.getAppName(context);
            }
            message.targetPackageName = mContent.optString("n_target_pkgname");
            // An empty target package defaults to this app's own package. resolveNotificationIcon
            // compares this value with its own package when it chooses an icon.
            if(TextUtils.isEmpty(message.targetPackageName)) {
                message.targetPackageName = context.getPackageName();
            }
            message.notificationSmallIcon = mContent.optString("n_small_icon");
            message.notificationLargeIcon = mContent.optString("n_large_icon");
            message.notificationShowAction = mContent.optInt("n_show_action");
            message.deepLink = mContent.optString("n_deep_link");
            message.linkAction = mContent.optInt("n_link_action");
            message.linkUri = mContent.optString("n_link_uri");

            message.notificationStyle = mContent.optInt("n_style");
            message.notificationBigText = mContent.optString("n_big_text");
            String bigPicPath = mContent.optString("n_big_pic_path");
            message.notificationBigPicPath = bigPicPath;

            message.notificationInbox = mContent.optString("n_inbox");
            message.notificationExtras = mContent.optString("n_extras");
            message.notificationPriority = mContent.optInt("n_priority");
            message.notificationCategory = mContent.optString("n_category");
            // An absent n_alert_type reads as -1, the same value the check below assigns to
            // out-of-range input. Only values from -1 through 7 are kept; for example, 8 becomes
            // -1 while 0 stays 0.
            message.notificationAlertType = mContent.optInt("n_alert_type", -1);

            // Out-of-range alert types fall back to -1
            if (message.notificationAlertType < -1 || message.notificationAlertType > 7) {
                message.notificationAlertType = -1;
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns the icon resource id the package manager reports for the given package. It returns 0
     * when the SDK level is below 23 or the package is not installed.
     */
    private static int getAppIconResId(Context ctx, String packageName) {
        int resId = 0;

        if (Build.VERSION.SDK_INT >= 23) {
            try {
                resId = ctx.getPackageManager().getApplicationInfo(packageName, 0).icon;
            } catch (PackageManager.NameNotFoundException e) {
                // Package not installed
            }
        }

        return resId;
    }

    /**
     * Reads the basic fields of a custom message using the same JSON keys as parseIntentMessage.
     * On a parse error it logs the error and returns the message with its default fields.
     */
    public static CustomMessage2 parseCustomMessage(String rawJson) {
        CustomMessage2 customMessage = new CustomMessage2();
        try {
            PushLog.debug("ProtocolHelper", "intent data:" + rawJson);
            JSONObject json = new JSONObject(rawJson);
            customMessage.msgId = json.optString("msg_id");
            customMessage.appKey = json.optString("app_key");
            customMessage.title = json.optString("title");
            customMessage.message = json.optString("message");
            customMessage.contentType = json.optString("content_type");
            customMessage.extra = json.optString("com.push.sdk.EXTRA");
        } catch (JSONException e) {
            PushLog.debug("ProtocolHelper", "create CustomMessage from json err:" + e);
        }
        return customMessage;
    }

    /**
     * Chooses a small icon id and stores it on the message. It returns false only when every step
     * leaves the id at 0, and an id already set on the message is kept. Otherwise, flag 2 of
     * notificationShowAction skips the steps based on the target package, and flag 1 skips the
     * local fallbacks. Example: show action 3 sets both flags, so with no preset id the method
     * returns false.
     */
    public static boolean resolveNotificationIcon(Context context, NotificationMessage2 message) {
        int smallIconId = message.smallIconResId;
        if (smallIconId == 0) {
            if (!ProtocolHelper.hasFlag(message.notificationShowAction, 2)) {
                String ownPackage = context.getPackageName();
                // Priority 1: local fixed icon when the message targets this package
                String targetPkg = message.targetPackageName;

                // A null target package simply fails this comparison, because ownPackage comes
                // from the context.
                if (ownPackage.equals(targetPkg)) {
                    // Specified target is self
                    smallIconId = getDrawableResId(context, "push_notification_icon");

                    PushLog.debug("ProtocolHelper",
                            "load local fixed icon when target is self:" + smallIconId);
                }

                // Priority 2: Try to get icon from target package, only for 6.0+ devices
                // and not special manufacturer
                if (smallIconId == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && NotificationHelper.isNotSpecialManufacturer(context)) {
                    // A target package that is not installed gives 0 here. The local fallbacks
                    // below then run, unless flag 1 is set.
                    smallIconId = getAppIconResId(context, message.targetPackageName);
                    PushLog.debug("ProtocolHelper", "load target app icon:" + smallIconId);
                }
            }

            // Priority 3: Override by local self-defined push_notification_icon
            if (smallIconId == 0 && !ProtocolHelper.hasFlag(message.notificationShowAction, 1)) {
                smallIconId = getDrawableResId(context, "push_notification_icon");
                PushLog.debug("ProtocolHelper", "load local fixed icon:" + smallIconId);
                // Priority 4: fall back to the app icon
                if (smallIconId == 0) {
                    // This is the icon declared for the app itself. If it is also 0, the method
                    // returns false.
                    smallIconId = context.getApplicationInfo().icon;
                    PushLog.debug("ProtocolHelper", "load local app icon :" + smallIconId);
                }
            }
        }
        if (smallIconId == 0) {
            return false;
        }
        // The message is changed only on success, so a false result leaves smallIconResId at 0.
        message.smallIconResId = smallIconId;
        return true;
    }

    /**
     * Reads the message, content type, title and extras from the stored JSON. It returns false
     * when both the message and the extras are empty, and the other fields stay assigned even
     * then.
     */
    public static boolean parseMessageFields(NotificationMessage2 comMsg) {
        JSONObject originalJson = comMsg.json;
        comMsg.message = originalJson.optString("message");
        comMsg.contentType = originalJson.optString("content_type");

        comMsg.title = originalJson.optString("title");

        comMsg.extras = originalJson.optString("extras");

        if (TextUtils.isEmpty(comMsg.message) && TextUtils.isEmpty(comMsg.extras)){
            PushLog.debug("ProtocolHelper",
                    "invalid message and extras, give up send");
            return false;
        }
        return true;
    }

    /**
     * Returns false for null or empty input without logging. Otherwise it tests the trimmed text
     * against the pattern below and logs a warning when the text does not match.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String uri = url.trim();
        boolean valid = uri.matches("^[http|https]+://.*");
        if (!valid) {
            PushLog.warn("ProtocolHelper", "Invalid url - " + uri);
        }
        return valid;
    }

}
