/*
 * Finds the app's own broadcast receiver class that extends MessageReceiver and sends intents to
 * it by explicit component. getUserReceiverClass caches the class name in a static field once it
 * is found. It first queries receivers in this package for a fixed action, then falls back to
 * scanning the receivers listed in the package info. The send methods wrap data in an intent
 * addressed to that class and broadcast it: commands go as JSON text, other data as any
 * Serializable. They log failures instead of throwing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.push.sdk.api.MessageReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReceiverHelper {

    /**
     * The cached receiver class name is shared by all calls. It stays null or empty until a lookup
     * succeeds, so a failed lookup is tried again on the next call.
     */
    private static String userReceiverName = null;

    /**
     * Builds an explicit intent for the user receiver with the data stored under the intent_data
     * extra. It returns null if building the intent throws.
     */
    public static Intent getUserReceiverIntent(Context context, String action, Serializable data){
        try {
            String className = ReceiverHelper.getUserReceiverClass(context);

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), className));
            intent.setAction(action);
            intent.putExtra("intent_data", data);
            return intent;
        } catch (Throwable t) {
            PushLog.error("ReceiverHelper", "getUserReceiverIntent error:" + t.getMessage());
        }
        return null;
    }

    public static String getUserReceiverClass(Context context) {
        try {
            if (!TextUtils.isEmpty(userReceiverName)) {
                return userReceiverName;
            }
            Intent intent = new Intent();
            intent.setAction("com.push.message.receiver.action");
            intent.setPackage(context.getPackageName());
            List<String> clsNameList = ReceiverHelper.queryReceiverNames(context, intent, "");
            // Only the first receiver found is considered. It is cached only if its class loads
            // and is a subclass of MessageReceiver; otherwise the package scan below runs.
            if (clsNameList != null && clsNameList.size() >= 1) {
                Class<?> clazz = Class.forName(clsNameList.get(0));
                if (clazz != null && MessageReceiver.class.isAssignableFrom(clazz)) {
                    userReceiverName = clsNameList.get(0);
                }
            }
        } catch (Throwable t) {
            PushLog.debug("ReceiverHelper", "getUserReceiverClass failed:" + t.getMessage());
        }
        // This also runs when the query path threw, because the catch falls through to here. The
        // scan returns an empty string when nothing matches, which leaves the cache empty.
        if (TextUtils.isEmpty(userReceiverName)) {
            userReceiverName = ReceiverHelper.findReceiverByPackage(context);
        }
        return userReceiverName;
    }

    /**
     * Collects the class names of receivers that match the intent and skips entries without a
     * name. When a permission name is given, only receivers whose package holds that permission
     * are kept; an empty name, as getUserReceiverClass passes, keeps them all. On any failure it
     * returns the names collected so far.
     */
    private static List<String> queryReceiverNames(Context context, Intent intent, String permissionName) {
        ArrayList<String> resultNames = new ArrayList<String>();
        try {
            List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            PackageManager pm = context.getPackageManager();
            for (ResolveInfo ri : list) {
                String name;
                if (ri.activityInfo == null || TextUtils.isEmpty(name = ri.activityInfo.name)) continue;
                boolean permitted = true;
                if (!TextUtils.isEmpty(permissionName)) {
                    permitted = PackageManager.PERMISSION_GRANTED == pm.checkPermission(permissionName, ri.activityInfo.packageName);
                }
                if (!permitted) continue;
                resultNames.add(name);
            }
        } catch (Throwable throwable) {
            // Ignore
        }
        return resultNames;
    }

    /**
     * Sets the component on the caller's intent, which replaces any component already there, and
     * broadcasts it to the user receiver.
     */
    public static void sendToUserReceiver(Context context, Intent intent) {
        try {
            String className = ReceiverHelper.getUserReceiverClass(context);
            intent.setComponent(new ComponentName(context.getPackageName(), className));
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            PushLog.error("ReceiverHelper", "sendToUserReceiver error:" + t.getMessage());
        }

    }

    /**
     * Sends JSON text holding cmd, code and the given key and value. With org.json, putting a null
     * obj removes the key instead of storing it, and a null key throws, which is then logged.
     */
    public static void sendCommandToUserReceiver(Context context, String action, int cmd, int code, String key, Object obj) {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", cmd);
            json.put(key, obj);
            json.put("code", code);
            ReceiverHelper.sendSerializableToUserReceiver(context, action, json.toString());
        } catch (Throwable t) {
            PushLog.error("ReceiverHelper", "sendToUserReceiver error:" + t.getMessage());
        }
    }

    /**
     * Checks the receivers listed in this app's package info in their listed order and returns the
     * first whose class loads and extends MessageReceiver. A class that fails to load, or a
     * missing receivers array, ends the scan through the catch, and the method returns an empty
     * string.
     */
    private static String findReceiverByPackage(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 2);
            ActivityInfo[] activityInfos = packageInfo.receivers;
            int count = activityInfos.length;
            int index = 0;
            while (index < count) {
                ActivityInfo activityInfo = activityInfos[index];
                Class<?> clazz = Class.forName(activityInfo.name);
                if (clazz != null && MessageReceiver.class.isAssignableFrom(clazz)) {
                    return activityInfo.name;
                }
                ++index;
            }
        } catch (Throwable t) {
            PushLog.debug("ReceiverHelper", "getUserReceiverByPackage failed:" + t.getMessage());
        }
        return "";
    }

    /**
     * Builds the intent through getUserReceiverIntent and broadcasts it. Errors are logged, not
     * thrown.
     */
    public static void sendSerializableToUserReceiver(Context context, String action, Serializable data) {
        try {
            Intent intent = ReceiverHelper.getUserReceiverIntent(context, action, data);
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            PushLog.error("ReceiverHelper", "sendToUserReceiver error:" + t.getMessage());
        }
    }
}
