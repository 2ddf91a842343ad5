/*
 * Turns a push message (NotificationMessage2) into a posted system notification, and handles what
 * happens when it is tapped or dismissed. showNotification is the entry point: it checks the deep
 * link, and prepareIcons and prepareBigPicture download or resolve images and write the local
 * paths or resource ids back into the message. buildNotification then reads those fields and
 * builds either a standard or a custom RemoteViews notification, plus a notification channel where
 * the platform needs one. Posted ids are tracked in NotificationIdQueue so that trimNotifications
 * and cleanAllNotifications can cancel them later. Silence and push-time windows come from
 * PushConfig as JSON or formatted strings.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.Adler32;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    /**
     * Manufacturer names that get special handling: prepareIcons skips downloading URL small icons
     * for them, and shouldShowForApp suppresses notifications meant for other packages. Lookups
     * use List.contains, so an entry must equal Build.MANUFACTURER exactly, including case.
     */
    public static List<String> manufacturers = new ArrayList<>();

    /**
     * Maps the message's clearMode to notification flags: 1 gives FLAG_AUTO_CANCEL (removed when
     * tapped), 2 gives FLAG_NO_CLEAR (survives clear-all), and any other value adds no flag.
     * buildNotification ORs the result into flags the builder has already set.
     */
    private static int toFlags(int clearMode) {
        switch (clearMode) {
            case 1:
                return Notification.FLAG_AUTO_CANCEL;
            case 2:
                return Notification.FLAG_NO_CLEAR;
            default:
                return 0;
        }
    }

    static {
        // The only built-in entry. Because the match is exact and case-sensitive, a manufacturer
        // reported with different casing is not treated as special.
        manufacturers.add("smartisan");
    }

    /**
     * Derives the int id used with NotificationManager.notify and cancel. An empty id gives 0; a
     * numeric string is used as is; any other string is hashed with Adler32 so that the same
     * message id always maps to the same notification id.
     */
    public static int getNotificationId(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            PushLog.debug("NotificationHelper", "action:getNotificationID - empty messageId");
            return 0;
        }
        try {
            // For example "12345" gives 12345. A value outside the int range, or one with letters,
            // throws and falls through to the checksum.
            return Integer.valueOf(messageId).intValue();
        } catch (Exception e) {
            PushLog.warn("NotificationHelper", "Ths msgId is not a integer:" + messageId);
            Adler32 adler32 = new Adler32();
            adler32.update(messageId.getBytes());
            // The 32-bit checksum is held in a long; the cast to int can make it negative, so
            // Math.abs keeps the usual result non-negative.
            return Math.abs((int) adler32.getValue());
        }
    }

    /**
     * Downloads a .jpg or .png URL into the picture directory and returns the local path, or "" on
     * any failure. Callers convert "" to null. i, j and i2 are passed unchanged to
     * PictureDownloader.download; the callers pass (3, 5000L, 1) for small icons, (2, 10000L, 1)
     * for large icons and (5, 5000L, 4) for big pictures.
     */
    private static String downloadPicture(Context context, String url, String messageId, int i, long j, int i2) {
        if (!url.endsWith(".jpg") && !url.endsWith(".png")) {
            PushLog.info("NotificationHelper", "The url is not a picture resources.");
            return "";
        }
        PushLog.info("NotificationHelper", "The url is a picture resources.");
        String fileName = FileNameUtil.getFileName(url);
        // The file name is FileNameUtil.getFileName(url), or the current millis when that is
        // empty, followed by the URL's suffix from its last dot. This suffix is always ".jpg" or
        // ".png" because of the check above.
        String pictureName = (TextUtils.isEmpty(fileName) ? "" + System.currentTimeMillis() : fileName) + url.substring(url.lastIndexOf("."));
        String path = PictureStorage.getPictureDir(context) + pictureName;
        PushLog.info("NotificationHelper", "picture notification resource path: " + path);
        // An existing file with the derived name is returned without downloading. Two URLs that
        // map to the same name therefore share one cached file.
        if (new File(path).exists()) {
            PushLog.debug("NotificationHelper", "sdcard has same pic,need not download again");
            return path;
        }
        byte[] bytes = PictureDownloader.download(url, i, j, i2);
        if (bytes != null) {
            // A download that returns bytes which then fail to write still counts as a failure.
            if (PictureStorage.write(path, bytes)) {
                return path;
            }
            return "";
        }
        return "";
    }

    /**
     * Chooses the channel importance and defaults for API 26+ and then registers the channel.
     * Priorities -2 and -1 lose all defaults. A priority of 0 or more with no defaults is demoted
     * to -1. For example, priority 0 with defaults 0 gives importance 2 and id "Push_2_0";
     * priority 1 with defaults 3 gives "Push_4_3"; priority -2 with defaults 7 gives "Push_1_0".
     * Only the channel sees these adjusted values; the builder has already received the clamped
     * priority.
     */
    private static void setNotificationChannel(Notification.Builder builder, int priority, int defaults) {
        if (priority != -2 && priority != -1) {
            // a normal or higher priority without any defaults is shown as low priority
            if (priority >= 0 && defaults == 0) {
                priority = -1;
            }
        } else {
            defaults = 0;
        }
        int importance = toChannelImportance(priority);
        // Putting importance and defaults into the id gives each combination its own channel, so
        // sound, vibration and light settings fixed at creation never mix.
        setChannelId(builder, "Push_" + importance + "_" + defaults, "Notification_" + importance + "_" + defaults, priority, defaults);
    }

    /**
     * Tags the builder with the channel only when createNotificationChannel reports success. On
     * devices or target SDKs below 26 no channel id is set.
     */
    private static void setChannelId(Notification.Builder builder, String channelId, CharSequence channelName, int priority, int defaults) {
        if (createNotificationChannel(AppContext.getContext(null), channelId, channelName, priority, defaults)) {
            try {
                // Called through reflection so that setChannelId is only looked up at runtime; a
                // failure is logged and the notification is built without a channel id.
                ReflectionHelper.invokeMethod(builder, "setChannelId", new String[]{channelId}, new Class[]{String.class});
            } catch (Throwable th) {
                PushLog.warnDev("NotificationHelper", "setChannelId error" + th);
            }
        }
    }

    /**
     * Sets the small icon (required) and large icon (optional) on a standard builder, and returns
     * false only when no small icon could be set. A small-icon resource id is first probed in this
     * app's resources. If the probe fails, API 23+ tries the same id inside targetPackageName.
     * Without a resource id, only API 23+ can use a file path. A large icon is tried afterwards,
     * and any failure there still returns true.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static boolean setIcons(Context context, Notification.Builder builder, NotificationMessage2 notificationMessage2) {
        boolean failed;
        if (notificationMessage2.smallIconResId != 0) {
            boolean found;
            try {
                // The drawable is loaded only as a probe: if the id is not in this app's
                // resources, the call throws and the target-package fallback runs instead.
                context.getResources().getDrawable(notificationMessage2.smallIconResId);
                found = true;
            } catch (Throwable th) {
                PushLog.warn("NotificationHelper", "resource not found with local app");
                found = false;
            }
            if (found) {
                PushLog.debug("NotificationHelper", "set small icon by local resId:" + notificationMessage2.smallIconResId);
                builder.setSmallIcon(notificationMessage2.smallIconResId);
                failed = false;
            } else {
                failed = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // Icon.createWithResource with a package name lets the notification show
                        // an icon from another installed package whose ids do not match this
                        // app's.
                        Icon targetIcon = Icon.createWithResource(notificationMessage2.targetPackageName, notificationMessage2.smallIconResId);
                        if (targetIcon != null) {
                            PushLog.debug("NotificationHelper", "set small icon by target app res");
                            builder.setSmallIcon(targetIcon);
                            failed = false;
                        }
                    } catch (Throwable th) {
                        PushLog.warn("NotificationHelper", "resource not found with target app");
                    }
                }
            }
        } else {
            // Below API 23 a small icon cannot be set from a file path, so a path-only message
            // fails here and buildNotification gives up with report 990.
            failed = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Icon icon = createIcon(notificationMessage2.smallIcon);
                    if (icon != null) {
                        PushLog.debug("NotificationHelper", "set small icon success by path:" + notificationMessage2.smallIcon);
                        builder.setSmallIcon(icon);
                        failed = false;
                    }
                } catch (Throwable th2) {
                    PushLog.warn("NotificationHelper", "resource not found with sdcard path");
                }
            }
        }
        if (failed) {
            return false;
        }
        try {
            String message;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Icon icon = null;
                if (notificationMessage2.largeIconResId != 0) {
                    // Large-icon resource ids are resolved against this app's context, unlike the
                    // small-icon fallback to the target package.
                    icon = Icon.createWithResource(context, notificationMessage2.largeIconResId);
                    PushLog.debug("NotificationHelper", "set large icon with res:" + notificationMessage2.largeIconResId);
                } else if (!TextUtils.isEmpty(notificationMessage2.largeIcon)) {
                    icon = createIcon(notificationMessage2.largeIcon);
                    if (icon != null) {
                        PushLog.debug("NotificationHelper", "set large icon with path:" + notificationMessage2.largeIcon);
                    }
                }
                if (icon != null) {
                    builder.setLargeIcon(icon);
                    return true;
                }
                message = "not set large icon";
            } else {
                Bitmap bitmap = null;
                if (notificationMessage2.largeIconResId != 0) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), notificationMessage2.largeIconResId);
                    PushLog.debug("NotificationHelper", "set large icon with res bitmap:" + notificationMessage2.largeIconResId);
                } else if (FileUtil.exists(notificationMessage2.largeIcon)) {
                    bitmap = BitmapFactory.decodeFile(notificationMessage2.largeIcon);
                    PushLog.debug("NotificationHelper", "set large icon with path bitmap:" + notificationMessage2.largeIcon);
                }
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                    return true;
                }
                message = "not set large icon by bitmap";
            }
            PushLog.debug("NotificationHelper", message);
        } catch (Throwable th3) {
            PushLog.warn("NotificationHelper", "setLargeIcon failed:" + th3.getMessage());
        }
        // Reached when the large icon was not set or setting it threw; the small icon alone is
        // enough.
        return true;
    }

    /**
     * Wraps an existing file in an Icon. Returns null when the file is missing or anything throws,
     * so callers only need a null check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static Icon createIcon(String path) {
        try {
            if (FileUtil.exists(path)) {
                return Icon.createWithFilePath(path);
            }
            PushLog.warn("NotificationHelper", "icon file doesn't exist, path=" + path);
        } catch (Throwable th) {
            PushLog.warn("NotificationHelper", "createIcon err:" + th);
        }
        return null;
    }

    /**
     * Resolves a developer-supplied picture name to a storage path. Returns null when the name is
     * empty, the READ_EXTERNAL_STORAGE permission is missing, or PictureStorage finds no path.
     */
    private static String getLocalPicture(Context context, String picture) {
        if (!TextUtils.isEmpty(picture)) {
            String message;
            if (AppUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                String path = PictureStorage.getPicturePath(context, picture);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
                message = "Get developer picture failed, show basic notification only.";
            } else {
                message = "No permission to read resource from storage, show basic notification only.";
            }
            PushLog.warnDev("NotificationHelper", message);
        }
        return null;
    }

    /**
     * Downloads an http or https image and returns its local path, or null. Any other string
     * returns null at once without a log, which lets prepareBigPicture fall back to a local
     * picture name.
     */
    private static String getNetworkPicture(Context context, String url, String messageId, int i, long j, int i2) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            String message;
            if (AppUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String path = downloadPicture(context, url, messageId, i, j, i2);
                // downloadPicture signals failure with ""; this converts it to null, which is what
                // callers check.
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
                message = "Get network picture failed.";
            } else {
                // A missing write permission is reported with code 983 before the failure is
                // logged.
                PushReportHelper.reportActionResult(messageId, 983, context);
                message = "No permission to write resource to storage";
            }
            PushLog.warnDev("NotificationHelper", message);
        }
        return null;
    }

    /**
     * Builds the notification from the app's own "push_notification" layout via RemoteViews. The
     * layout's view ids are found by name at runtime. The small icon is set on the layout and the
     * builder, the large icon on two image views, and views are hidden according to
     * extras.custom_style (0 to 4). Returns false when a required id is missing, no small icon can
     * be set, or custom_style is out of range. Title, content and style go only into the
     * RemoteViews; the standard style and category steps are skipped.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static boolean buildDiyLayout(Context context, Notification.Builder builder, NotificationMessage2 notificationMessage2) {
        int layoutId = context.getResources().getIdentifier("push_notification", "layout", context.getPackageName());
        int rootViewId = context.getResources().getIdentifier("push_root_view", "id", context.getPackageName());
        int titleId = context.getResources().getIdentifier("push_notification_style1_title", "id", context.getPackageName());
        int contentId = context.getResources().getIdentifier("push_notification_style1_content", "id", context.getPackageName());
        int bigIconId = context.getResources().getIdentifier("push_notification_big_icon", "id", context.getPackageName());
        int smallIconId = context.getResources().getIdentifier("push_notification_small_icon", "id", context.getPackageName());
        int smallIconLeftTopId = context.getResources().getIdentifier("push_notification_small_icon_lefttop", "id", context.getPackageName());
        int appNameId = context.getResources().getIdentifier("push_notification_app_name", "id", context.getPackageName());
        int bigIconRightId = context.getResources().getIdentifier("push_notification_big_icon_right", "id", context.getPackageName());
        PushLog.debug("NotificationHelper", "buildDiyLayout layoutId:" + layoutId + ",titleId:" + titleId + ",contentId:" + contentId + ",largeId:" + bigIconId + ",smallId:" + smallIconId);
        // All nine ids must exist in the app's resources; getIdentifier returns 0 for a missing
        // one. Any gap reports 985 and stops the build.
        if (layoutId <= 0 || rootViewId <= 0 || titleId <= 0 || contentId <= 0 || bigIconId <= 0 || smallIconId <= 0 || smallIconLeftTopId <= 0 || appNameId <= 0 || bigIconRightId <= 0) {
            PushLog.warnDev("NotificationHelper", "not found valid push_notification in layout");
            PushReportHelper.reportActionResult(notificationMessage2.messageId, 985, context);
            return false;
        }
        int customStyle = 0;
        String appName;
        try {
            // When extras cannot be parsed, customStyle stays 0 and appName becomes "", so the
            // default layout is used. A missing key gives 0 and "" through optInt and optString.
            JSONObject extras = new JSONObject(notificationMessage2.extras);
            customStyle = extras.optInt("custom_style");
            appName = extras.optString("app_name");
        } catch (Throwable th) {
            PushLog.warn("NotificationHelper", "parse notificationExtras error: " + th.getMessage());
            appName = "";
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        // setCustomContentView exists from API 24; older builders take the layout through
        // setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        try {
            String manufacturer = Build.MANUFACTURER;
            // On devices whose manufacturer name contains the fixed substring, title and content
            // text are forced to white. A failure here is only logged and the build continues.
            if (manufacturer != null && manufacturer.toLowerCase().contains("oppo")) {
                remoteViews.setTextColor(titleId, Color.WHITE);
                remoteViews.setTextColor(contentId, Color.WHITE);
            }
        } catch (Throwable th2) {
            PushLog.debug("NotificationHelper", "set diy color error:" + th2.getMessage());
        }
        remoteViews.setTextViewText(titleId, notificationMessage2.title);
        remoteViews.setTextViewText(contentId, notificationMessage2.content);
        boolean failed;
        if (notificationMessage2.smallIconResId != 0) {
            boolean found;
            try {
                context.getResources().getDrawable(notificationMessage2.smallIconResId);
                found = true;
            } catch (Throwable th) {
                PushLog.warn("NotificationHelper", "resource not found with local app");
                found = false;
            }
            if (found) {
                PushLog.debug("NotificationHelper", "set small icon by local resId:" + notificationMessage2.smallIconResId);
                // Both small-icon image views get the same image, since which one stays visible
                // depends on custom_style.
                remoteViews.setImageViewResource(smallIconId, notificationMessage2.smallIconResId);
                remoteViews.setImageViewResource(smallIconLeftTopId, notificationMessage2.smallIconResId);
                builder.setSmallIcon(notificationMessage2.smallIconResId);
                failed = false;
            } else {
                failed = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Icon targetIcon = Icon.createWithResource(notificationMessage2.targetPackageName, notificationMessage2.smallIconResId);
                        if (targetIcon != null) {
                            PushLog.debug("NotificationHelper", "set small icon by target app res");
                            remoteViews.setImageViewIcon(smallIconId, targetIcon);
                            remoteViews.setImageViewIcon(smallIconLeftTopId, targetIcon);
                            builder.setSmallIcon(targetIcon);
                            failed = false;
                        }
                    } catch (Throwable th3) {
                        PushLog.warn("NotificationHelper", "resource not found with target app");
                    }
                }
            }
        } else if (!TextUtils.isEmpty(notificationMessage2.smallIcon)) {
            failed = true;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Icon icon = createIcon(notificationMessage2.smallIcon);
                    if (icon != null) {
                        PushLog.debug("NotificationHelper", "set small icon success by path:" + notificationMessage2.smallIcon);
                        remoteViews.setImageViewIcon(smallIconId, icon);
                        remoteViews.setImageViewIcon(smallIconLeftTopId, icon);
                        builder.setSmallIcon(icon);
                        failed = false;
                    }
                } else {
                    Bitmap smallIconBitmap = FileUtil.exists(notificationMessage2.smallIcon) ? BitmapFactory.decodeFile(notificationMessage2.smallIcon) : null;
                    if (smallIconBitmap != null) {
                        PushLog.debug("NotificationHelper", "set small icon with path bitmap:" + notificationMessage2.smallIcon);
                        // Below API 23 the builder cannot take a bitmap small icon, so it gets a
                        // transparent color resource while the bitmap appears only inside the
                        // layout.
                        builder.setSmallIcon(android.R.color.transparent);
                        remoteViews.setImageViewBitmap(smallIconId, smallIconBitmap);
                        remoteViews.setImageViewBitmap(smallIconLeftTopId, smallIconBitmap);
                        failed = false;
                    } else {
                        PushLog.debug("NotificationHelper", "not set small icon by bitmap");
                    }
                }
            } catch (Throwable th4) {
                PushLog.warn("NotificationHelper", "resource not found with sdcard path");
            }
        } else {
            failed = true;
        }
        // Without a small icon the layout is abandoned. buildNotification then returns null
        // without a report code of its own.
        if (failed) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Icon icon;
                if (notificationMessage2.largeIconResId != 0) {
                    icon = Icon.createWithResource(context, notificationMessage2.largeIconResId);
                    PushLog.debug("NotificationHelper", "set large icon with res:" + notificationMessage2.largeIconResId);
                } else if (TextUtils.isEmpty(notificationMessage2.largeIcon)) {
                    icon = null;
                } else {
                    icon = createIcon(notificationMessage2.largeIcon);
                    if (icon != null) {
                        PushLog.debug("NotificationHelper", "set large icon with path:" + notificationMessage2.largeIcon);
                    }
                }
                if (icon != null) {
                    remoteViews.setImageViewIcon(bigIconId, icon);
                    remoteViews.setImageViewIcon(bigIconRightId, icon);
                } else {
                    PushLog.debug("NotificationHelper", "not set large icon");
                }
            } else {
                Bitmap bitmap;
                if (notificationMessage2.largeIconResId != 0) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), notificationMessage2.largeIconResId);
                    PushLog.debug("NotificationHelper", "set large icon with res bitmap:" + notificationMessage2.largeIconResId);
                } else if (!FileUtil.exists(notificationMessage2.largeIcon)) {
                    bitmap = null;
                } else {
                    bitmap = BitmapFactory.decodeFile(notificationMessage2.largeIcon);
                    PushLog.debug("NotificationHelper", "set large icon with path bitmap:" + notificationMessage2.largeIcon);
                }
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(bigIconId, bitmap);
                    remoteViews.setImageViewBitmap(bigIconRightId, bitmap);
                } else {
                    PushLog.debug("NotificationHelper", "not set large icon by bitmap");
                }
            }
            // Visibility by custom_style. 0: hide the left-top small icon, app name and right big
            // icon. 1: show only the left big icon. 2: show only the right big icon. 3: hide the
            // left big icon and small icon, and fill in the app name. 4: like 3, but the right big
            // icon is also hidden. This switch runs inside the try, so an exception while setting
            // the large icon skips it and every view stays visible.
            switch (customStyle) {
                case 0:
                    remoteViews.setViewVisibility(smallIconLeftTopId, View.GONE);
                    remoteViews.setViewVisibility(appNameId, View.GONE);
                    break;
                case 1:
                    remoteViews.setViewVisibility(smallIconLeftTopId, View.GONE);
                    remoteViews.setViewVisibility(appNameId, View.GONE);
                    remoteViews.setViewVisibility(bigIconRightId, View.GONE);
                    remoteViews.setViewVisibility(smallIconId, View.GONE);
                    return true;
                case 2:
                    remoteViews.setViewVisibility(smallIconLeftTopId, View.GONE);
                    remoteViews.setViewVisibility(appNameId, View.GONE);
                    remoteViews.setViewVisibility(bigIconId, View.GONE);
                    remoteViews.setViewVisibility(smallIconId, View.GONE);
                    return true;
                case 3:
                    remoteViews.setViewVisibility(bigIconId, View.GONE);
                    remoteViews.setViewVisibility(smallIconId, View.GONE);
                    remoteViews.setTextViewText(appNameId, appName);
                    return true;
                case 4:
                    remoteViews.setViewVisibility(bigIconId, View.GONE);
                    remoteViews.setViewVisibility(smallIconId, View.GONE);
                    remoteViews.setTextViewText(appNameId, appName);
                    break;
                default:
                    // Values outside 0..4 report 984 and fail the whole notification.
                    PushReportHelper.reportActionResult(notificationMessage2.messageId, 984, context);
                    PushLog.warnDev("NotificationHelper", "parameter custom_style error: value need [0,4],your value is :" + customStyle);
                    return false;
            }
            // Only cases 0 and 4 break out of the switch to reach this line; cases 1 to 3 return
            // before it.
            remoteViews.setViewVisibility(bigIconRightId, View.GONE);
        } catch (Throwable th7) {
            PushLog.warn("NotificationHelper", "setLargeIcon failed:" + th7.getMessage());
        }
        return true;
    }

    /**
     * Assembles the Notification from a message whose icons and pictures prepareIcons and
     * prepareBigPicture have already resolved. It returns null when no small icon can be set, the
     * custom layout fails or build throws. Priority is clamped, defaults are cleared during
     * silence time, and the content or custom layout, style, category, priority, defaults and
     * channel are set on the builder. Priority, defaults and clear-mode flags are then written
     * onto the built object, which also covers the pre-Honeycomb constructor path.
     */
    private static Notification buildNotification(Context context, NotificationMessage2 notificationMessage2) {
        Notification notification;
        // Priorities outside -2..2 fall back to 0; for example 5 becomes 0, while -2 is kept.
        int priority = (notificationMessage2.priority < -2 || notificationMessage2.priority > 2) ? 0 : notificationMessage2.priority;
        // During the configured silence window all defaults are dropped, which also moves the
        // channel to a low-importance, no-default id.
        int defaults = isInSilenceTime(context) ? 0 : notificationMessage2.defaults;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= 20) {
                // Every notification joins the same group and none is the summary, so API 20+ can
                // bundle them.
                builder.setGroupSummary(false);
                builder.setGroup("group");
            }
            // Flag 8 in showAction selects the custom layout; otherwise the standard title, text
            // and style path runs.
            if (MessageConverter.hasFlag(notificationMessage2.showAction, 8)) {
                if (!buildDiyLayout(context, builder, notificationMessage2)) {
                    return null;
                }
            } else {
                if (!setIcons(context, builder, notificationMessage2)) {
                    PushReportHelper.reportActionResult(notificationMessage2.messageId, 990, context);
                    PushLog.error("NotificationHelper", "can't get small icon, resId=" + notificationMessage2.smallIconResId + " path=" + notificationMessage2.smallIcon);
                    return null;
                }
                builder.setContentTitle(notificationMessage2.title).setContentText(notificationMessage2.content).setTicker(notificationMessage2.content);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Notification.Style style = null;
                    switch (notificationMessage2.styleType) {
                        case 1:
                            if (!TextUtils.isEmpty(notificationMessage2.bigText)) {
                                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                                style = bigTextStyle;
                                bigTextStyle.bigText(notificationMessage2.bigText);
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(notificationMessage2.inboxLines)) {
                                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                                style = inboxStyle;
                                try {
                                    // TreeMap orders lines by key as strings, so the keys "1", "2"
                                    // and "10" are shown in the order 1, 10, 2.
                                    TreeMap<String, String> sortedLines = new TreeMap<>();
                                    JSONObject inboxJson = new JSONObject(notificationMessage2.inboxLines);
                                    Iterator<String> keys = inboxJson.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        sortedLines.put(key, inboxJson.optString(key));
                                    }
                                    for (String line : sortedLines.values()) {
                                        inboxStyle.addLine(line);
                                    }
                                    // The summary counts every key in the JSON; three entries give
                                    // " + 3 new messages".
                                    inboxStyle.setSummaryText(" + " + inboxJson.length() + " new messages");
                                } catch (Throwable th) {
                                    PushLog.errorDev("NotificationHelper", "Set inbox style error: " + th.getMessage());
                                }
                            }
                            break;
                        case 3:
                            if (FileUtil.exists(notificationMessage2.bigPicture)) {
                                PushLog.info("NotificationHelper", "Set notification BPS with picture path:" + notificationMessage2.bigPicture);
                                try {
                                    Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                                    bigPictureStyle.bigPicture(BitmapFactory.decodeFile(notificationMessage2.bigPicture));
                                    // The big-picture style is set here directly and `style` stays
                                    // null, so the later setStyle call cannot replace it. A decode
                                    // failure or an out-of-memory error leaves the notification
                                    // without a style.
                                    builder.setStyle(bigPictureStyle);
                                } catch (OutOfMemoryError e) {
                                    PushLog.warnDev("NotificationHelper", "Create bitmap failed caused by OutOfMemoryError." + e);
                                } catch (Exception e2) {
                                    PushLog.warnDev("NotificationHelper", "Create big picture style failed." + e2);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    if (style != null) {
                        builder.setStyle(style);
                    }
                    if (!TextUtils.isEmpty(notificationMessage2.category)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                // setCategory is called by reflection; a failure only logs, and
                                // the notification keeps no category.
                                Class.forName("android.app.Notification$Builder").getDeclaredMethod("setCategory", String.class).invoke(builder, notificationMessage2.category);
                            } catch (Throwable th2) {
                                PushLog.error("NotificationHelper", "reflect builder.setCategory e:" + th2);
                            }
                        } else {
                            PushLog.warnDev("NotificationHelper", "Device rom SDK < 21, can not set notification category!");
                        }
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder.setShowWhen(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(priority);
            }
            // Defaults are final by this point, so the channel chosen next matches what the
            // builder carries.
            builder.setDefaults(defaults);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setNotificationChannel(builder, priority, defaults);
            }
            try {
                // build() exists from API 16; older releases use getNotification(). A throwing
                // build yields null and the message is not shown.
                notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification();
            } catch (Throwable th4) {
                PushLog.debug("NotificationHelper", "Build notification error:", th4);
                notification = null;
            }
            if (notification == null) {
                return null;
            }
        } else {
            // Before Honeycomb only a resource small icon works, through the legacy constructor
            // and the reflective setLatestEventInfo.
            if (notificationMessage2.smallIconResId == 0) {
                PushLog.error("NotificationHelper", "can't get small icon, resId=" + notificationMessage2.smallIconResId + " path=" + notificationMessage2.smallIcon);
                return null;
            }
            notification = new Notification(notificationMessage2.smallIconResId, notificationMessage2.content, System.currentTimeMillis());
            setLatestEventInfoCompat(notification, AppContext.getContext(context), notificationMessage2.title, notificationMessage2.content, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Priority and defaults are also written onto the built object so that both the
            // builder and legacy paths end with the same values.
            notification.priority = priority;
        }
        notification.defaults = defaults;
        // The clear-mode flag is ORed in so that flags already set by the builder are kept.
        notification.flags = toFlags(notificationMessage2.clearMode) | notification.flags;
        // When the defaults include bit 4 (the lights bit, as createNotificationChannel also reads
        // it), flag bit 1 is added as well.
        if ((notification.defaults & 4) != 0) {
            notification.flags |= 1;
        }
        return notification;
    }

    /**
     * Calls Notification.setLatestEventInfo by reflection so that this compiles and runs even
     * where the method is absent. Any failure is printed and the notification keeps its
     * constructor values.
     */
    public static void setLatestEventInfoCompat(Notification notification, Context context, String title, String content, PendingIntent pendingIntent) {
        try {
            Class.forName("android.app.Notification").getDeclaredMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class).invoke(notification, context, title, content, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the current local time lies in the silence window from PushConfig, stored as JSON
     * with start_hour, start_min, end_hour and end_min. Missing keys, out-of-range values or
     * invalid JSON give false, so nothing is silenced. Both ends of the window are inclusive, and
     * a window whose start is later than its end wraps past midnight.
     */
    private static boolean isInSilenceTime(Context context) {
        String silenceTime = PushConfig.getSilenceTime(context);
        PushLog.debug("NotificationHelper", "silence pushTime :" + silenceTime);
        if (TextUtils.isEmpty(silenceTime)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(silenceTime);
            int startHour = json.optInt("start_hour", -1);
            int startMin = json.optInt("start_min", -1);
            int endHour = json.optInt("end_hour", -1);
            int endMin = json.optInt("end_min", -1);
            // Each key defaults to -1, so any missing key ends up here; hours must be 0..23 and
            // minutes 0..59.
            if (startHour < 0 || startMin < 0 || endHour < 0 || endMin < 0 || startMin > 59 || endMin > 59 || endHour > 23 || startHour > 23) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMin = calendar.get(Calendar.MINUTE);
            PushLog.verbose("NotificationHelper", "nowHour:" + nowHour + ", nowMin:" + nowMin + ", startHour:" + startHour + ", startMin:" + startMin + ", endHour:" + endHour + ", endMin:" + endMin);
            // Same-day window. For 9:30 to 18:15: 12:00 is silent, 9:10 is not, 9:45 is silent,
            // 18:15 is silent and 18:20 is not.
            if (startHour < endHour) {
                if ((nowHour <= startHour || nowHour >= endHour) && (nowHour != startHour || nowMin < startMin) && (nowHour != endHour || nowMin > endMin)) {
                    return false;
                }
            } else if (startHour == endHour) {
                // With equal hours and startMin >= endMin the window wraps a full day. For 22:50
                // to 22:10, only 22:11 to 22:49 is outside it. With startMin < endMin, only
                // minutes in that hour between the two values are silent.
                if (startMin >= endMin) {
                    if (nowHour == startHour && nowMin > endMin && nowMin < startMin) {
                        return false;
                    }
                } else if (nowHour != startHour || nowMin < startMin || nowMin > endMin) {
                    return false;
                }
            } else if (startHour <= endHour || (nowHour <= startHour || nowHour > 23) && (nowHour < 0 || nowHour >= endHour)
                    && (nowHour != startHour || nowMin < startMin) && (nowHour != endHour || nowMin > endMin)) {
                // Reached when the start hour is later than the end hour and now lies outside the
                // wrapped window. For 22:00 to 7:00: 12:00 returns false here, while 23:00, 3:00,
                // 22:30 and 7:00 are silent and 7:01 is not.
                return false;
            }
            PushLog.infoDev("NotificationHelper", "Current time is in the range of silence time - " + startHour + ":" + startMin + " ~ " + endHour + ":" + endMin);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Drains NotificationIdQueue and cancels every id it returns; a polled id of 0 ends the loop.
     */
    public static void cleanAllNotifications(Context context) {
        while (true) {
            int id = NotificationIdQueue.poll();
            if (id == 0) {
                return;
            }
            cancelNotification(context, id);
        }
    }

    /**
     * A null context falls back to AppContext.appContext. The NotificationManager lookup result is
     * used without a null check.
     */
    public static void cancelNotification(Context context, int notificationId) {
        PushLog.debug("NotificationHelper", "action:cleanNotification - notificationId:" + notificationId);
        if (context == null) {
            context = AppContext.appContext;
        }
        ((NotificationManager) context.getSystemService("notification")).cancel(notificationId);
    }

    /**
     * Posts a notification for a message. When `notification` is null it is built here. An empty
     * content field means no notification; only platform-0 messages then get the arrival
     * broadcast. Otherwise the deep link is checked, icons and big picture are resolved, and
     * buildNotification runs. Once posted, open and dismiss broadcasts are attached. Platform-0
     * ids are tracked for trimming and the arrival broadcast is sent.
     */
    public static void showNotification(Context context, Notification notification, NotificationMessage2 notificationMessage2) {
        if (notification == null) {
            if (TextUtils.isEmpty(notificationMessage2.content)) {
                if (notificationMessage2.platform == 0) {
                    ReceiverHelper.sendSerializableToUserReceiver(context, "com.push.sdk.android.intent.NOTIFICATION_ARRIVED", MessageConverter.toJsonString(MessageConverter.toJson(notificationMessage2)));
                } else {
                    PushLog.debug("NotificationHelper", "notification content is empty, no need send broadcast because platform=" + ((int) notificationMessage2.platform));
                }
                return;
            }
            if (!isDeepLinkValid(notificationMessage2)) {
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 993, context);
                PushLog.warnDev("NotificationHelper", "DeepLink meets URISyntaxException, please check deep link");
                return;
            }
            // prepareIcons must run before buildNotification, because setIcons and buildDiyLayout
            // read only the resource ids and local paths that it writes into the message.
            if (!prepareIcons(context, notificationMessage2)) {
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 989, context);
                PushLog.error("NotificationHelper", "can't get small icon, give up show Notification");
                return;
            }
            // Custom-layout messages never use a big picture, so its download is skipped.
            if (!MessageConverter.hasFlag(notificationMessage2.showAction, 8)) {
                prepareBigPicture(context, notificationMessage2);
            }
            notification = buildNotification(context, notificationMessage2);
        }
        if (notification == null) {
            PushLog.warnDev("NotificationHelper", "Got NULL notification. Give up to show.");
            return;
        }
        // Code 995 is reported once a notification exists, before notify is called.
        PushReportHelper.reportActionResult(notificationMessage2.messageId, 995, context);
        // Serialized after prepareIcons and prepareBigPicture, so the JSON carries the rewritten
        // local paths or resource ids.
        String messageJson = MessageConverter.toJsonString(MessageConverter.toJson(notificationMessage2));
        Intent openIntent = ReceiverHelper.buildMessageIntent(context, "com.push.sdk.android.intent.NOTIFICATION_OPENED", notificationMessage2);
        // The request code comes from the clock so that each notification gets a distinct
        // PendingIntent instead of reusing an earlier one's extras.
        notification.contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), openIntent, 1073741824);
        Intent dismissIntent = ReceiverHelper.buildIntent(context, "com.push.sdk.android.intent.NOTIFICATION_DISMISS", messageJson);
        // Adding 1 keeps the dismiss request code different from the open request code created
        // just before.
        notification.deleteIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), dismissIntent, 1073741824);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            PushLog.debug("NotificationHelper", "notifi...:" + notificationMessage2.notificationId);
            notificationManager.notify(notificationMessage2.notificationId, notification);
        } else {
            PushLog.warn("NotificationHelper", "NotificationManager is null");
        }
        if (notificationMessage2.platform == 0) {
            // Notifications of type 1 are not added to the trim queue and do not report 1018.
            if (1 != notificationMessage2.notificationType) {
                trimNotifications(context, notificationMessage2.notificationId);
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 1018, context);
            }
            ReceiverHelper.sendSerializableToUserReceiver(context, "com.push.sdk.android.intent.NOTIFICATION_ARRIVED", messageJson);
            return;
        }
        PushLog.debug("NotificationHelper", "Third notification:" + ((int) notificationMessage2.platform));
    }

    /**
     * An empty deep link is always valid. A link that fails Intent.parseUri blocks the
     * notification only when showAction has flag 4; otherwise it is shown anyway.
     */
    private static boolean isDeepLinkValid(NotificationMessage2 notificationMessage2) {
        if (TextUtils.isEmpty(notificationMessage2.deepLink)) {
            return true;
        }
        try {
            Intent.parseUri(notificationMessage2.deepLink, 0);
            return true;
        } catch (URISyntaxException e) {
            PushLog.debug("NotificationHelper", "parse deep link error with:" + notificationMessage2.deepLink + ",show action:" + notificationMessage2.showAction);
            return !MessageConverter.hasFlag(notificationMessage2.showAction, 4);
        }
    }

    /**
     * Resolves smallIcon and largeIcon in place: URLs become downloaded local paths and names
     * become resource ids in smallIconResId or largeIconResId. Returns false only when no small
     * icon is found and MessageConverter.loadDefaultSmallIcon also fails. A large icon that cannot
     * be resolved keeps its original string.
     */
    private static boolean prepareIcons(Context context, NotificationMessage2 notificationMessage2) {
        boolean smallIconReady;
        if (!TextUtils.isEmpty(notificationMessage2.smallIcon)) {
            if (MessageConverter.isUrl(notificationMessage2.smallIcon)) {
                // For manufacturers in the list, a URL small icon is never downloaded, so the
                // default small icon must be used.
                if (!isNotSpecialManufacturer(context)) {
                    smallIconReady = false;
                } else {
                    String path = getNetworkPicture(context, notificationMessage2.smallIcon, notificationMessage2.messageId, 3, 5000L, 1);
                    if (path == null) {
                        smallIconReady = false;
                    } else {
                        PushLog.debug("NotificationHelper", "load small icon from url:" + path);
                        notificationMessage2.smallIcon = path;
                        smallIconReady = true;
                    }
                }
            } else {
                // A non-URL value is treated as a resource name in this app; 0 means it was not
                // found.
                int resId = MessageConverter.getResId(context, notificationMessage2.smallIcon);
                if (resId == 0) {
                    smallIconReady = false;
                } else {
                    PushLog.debug("NotificationHelper", "load small icon from local res:" + resId);
                    notificationMessage2.smallIconResId = resId;
                    smallIconReady = true;
                }
            }
        } else {
            smallIconReady = false;
        }
        // Any failed small-icon path falls back to the default small icon, which also covers an
        // empty smallIcon.
        if (!smallIconReady && !MessageConverter.loadDefaultSmallIcon(context, notificationMessage2)) {
            PushLog.error("NotificationHelper", "can't get small icon, resId=" + notificationMessage2.smallIconResId + " path=" + notificationMessage2.smallIcon);
            return false;
        }
        // Large icons are only prepared on API 11+, where the builder path that uses them exists.
        if (!TextUtils.isEmpty(notificationMessage2.largeIcon) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (MessageConverter.isUrl(notificationMessage2.largeIcon)) {
                String path = getNetworkPicture(context, notificationMessage2.largeIcon, notificationMessage2.messageId, 2, 10000L, 1);
                if (path != null) {
                    PushLog.debug("NotificationHelper", "load large icon from url:" + path);
                    notificationMessage2.largeIcon = path;
                }
            } else {
                int resId = MessageConverter.getResId(context, notificationMessage2.largeIcon);
                if (resId != 0) {
                    PushLog.debug("NotificationHelper", "load large icon from local res:" + resId);
                    notificationMessage2.largeIconResId = resId;
                }
            }
        }
        return true;
    }

    /**
     * Only style 3 uses a big picture. A URL is downloaded; other strings fall through to
     * getLocalPicture. If both return null, bigPicture keeps its value and buildNotification's
     * file-exists check decides whether the style is applied.
     */
    private static void prepareBigPicture(Context context, NotificationMessage2 notificationMessage2) {
        if (notificationMessage2.styleType == 3 && !TextUtils.isEmpty(notificationMessage2.bigPicture)) {
            String path = getNetworkPicture(context, notificationMessage2.bigPicture, notificationMessage2.messageId, 5, 5000L, 4);
            if (path == null) {
                path = getLocalPicture(context, notificationMessage2.bigPicture);
            }
            if (path != null) {
                notificationMessage2.bigPicture = path;
            }
        }
    }

    /**
     * Returns false only when the device manufacturer is in the list and the notification targets
     * a package other than this app; any exception gives true.
     */
    public static boolean shouldShowForApp(Context context, String targetPackage) {
        try {
            if (manufacturers.contains(Build.MANUFACTURER) && !context.getPackageName().equals(targetPackage)) {
                PushLog.debug("NotificationHelper", Build.MANUFACTURER + " need not notify another app notification");
                return false;
            }
        } catch (Throwable th) {
            PushLog.debug("NotificationHelper", "needShowNotificationByTargetApp failed:" + th.getMessage());
        }
        return true;
    }

    /**
     * Records a shown id once and keeps the queue within PushConfig's maximum by cancelling one
     * polled id per call. For example, with a maximum of 5, adding a sixth id makes the size 6, so
     * one id is polled and its notification cancelled. An id already queued is not added twice.
     */
    public static void trimNotifications(Context context, int notificationId) {
        if (!NotificationIdQueue.contains(notificationId)) {
            NotificationIdQueue.add(notificationId);
        }
        if (NotificationIdQueue.size() > PushConfig.getMaxNotificationCount(context)) {
            int id = NotificationIdQueue.poll();
            if (id != 0) {
                cancelNotification(context, id);
            }
        }
    }

    /**
     * Opens the message's deep link when it is tapped. Returns true only when an activity starts.
     * A null parse result reports 992, an uninstalled target package 988, and a start failure 987.
     * An empty link or a URISyntaxException returns false without a report.
     */
    public static boolean openDeepLink(Context context, NotificationMessage2 notificationMessage2) {
        PushLog.debug("NotificationHelper", "generateDeepLinkIntent:" + notificationMessage2.deepLink);
        if (TextUtils.isEmpty(notificationMessage2.deepLink)) {
            return false;
        }
        try {
            Intent deepLinkIntent = Intent.parseUri(notificationMessage2.deepLink, 0);
            if (deepLinkIntent == null) {
                PushLog.debug("NotificationHelper", "parse deep link error when clicked");
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 992, context);
                return false;
            } else if (AppUtils.isAppInstalled(context, notificationMessage2.targetPackageName)) {
                deepLinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // The browsable category, together with clearing the component and selector, makes
                // the link resolve only through its action and data, not through an explicit
                // target in the URI.
                deepLinkIntent.setComponent(null);
                deepLinkIntent.setSelector(null);
                // setFlags replaces any flags parsed from the URI with this single value.
                deepLinkIntent.setFlags(268435456);
                try {
                    context.startActivity(deepLinkIntent);
                    return true;
                } catch (Throwable th) {
                    PushReportHelper.reportActionResult(notificationMessage2.messageId, 987, context);
                    PushLog.debug("NotificationHelper", "start activity by deep link error:" + th.getMessage());
                    return false;
                }
            } else {
                PushLog.debug("NotificationHelper", "target app uninstalled");
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 988, context);
                return false;
            }
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Opens linkUri, first in a fixed browser activity given by explicit class name. If that
     * throws for any reason, code 997 is reported and the link is reparsed as an intent URI with
     * the same browsable hardening as openDeepLink. A parse error there reports 991; no matching
     * activity is only logged.
     */
    public static void openLinkInBrowser(Context context, NotificationMessage2 notificationMessage2) {
        if (TextUtils.isEmpty(notificationMessage2.linkUri)) {
            PushLog.debug("NotificationHelper", "link uri is empty");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(notificationMessage2.linkUri));
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            context.startActivity(intent);
        } catch (Throwable th) {
            PushLog.debug("NotificationHelper", "start default browser failed");
            PushReportHelper.reportActionResult(notificationMessage2.messageId, 997, context);
            try {
                Intent linkIntent = Intent.parseUri(notificationMessage2.linkUri, 0);
                linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                linkIntent.setComponent(null);
                linkIntent.setSelector(null);
                linkIntent.setFlags(268435456);
                context.startActivity(linkIntent);
            } catch (URISyntaxException e) {
                PushLog.debug("NotificationHelper", "link uri parse error");
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 991, context);
            } catch (ActivityNotFoundException e) {
                PushLog.debug("NotificationHelper", "no activity for link uri");
            }
        }
    }

    /**
     * True when notifications may be shown now. Push time disabled in PushConfig gives false; an
     * empty push-time string gives true. Otherwise today must be one of the listed weekdays and
     * the hour must lie in the inclusive range. Any parse error, such as a missing "_" part, is
     * caught and gives true.
     */
    public static boolean isInPushTime(Context context) {
        try {
            if (!PushConfig.isPushTimeEnabled(context)) {
                PushLog.infoDev("NotificationHelper", "Notification was disabled by PushManager.setPushTime !");
                return false;
            }
            String pushTime = PushConfig.getPushTime(context);
            if (TextUtils.isEmpty(pushTime)) {
                PushLog.info("NotificationHelper", "no time limited");
                return true;
            }
            PushLog.info("NotificationHelper", "push time is \uff1a" + pushTime);
            // format: "<weekdays>_<startHour>^<endHour>", weekdays as digits starting at 0 for Sunday
            String[] parts = pushTime.split("_");
            String weekdays = parts[0];
            String hours = parts[1];
            char[] days = weekdays.toCharArray();
            String[] hourRange = hours.split("\\^");
            Calendar calendar = Calendar.getInstance();
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            for (char day : days) {
                // Calendar.DAY_OF_WEEK counts from 1, so each digit is compared after adding 1.
                // For "135_9^18", a Monday (2) matches digit 1; the hour range is parsed for each
                // matching day.
                if (weekday == Integer.valueOf(String.valueOf(day)).intValue() + 1) {
                    int startHour = Integer.valueOf(hourRange[0]);
                    int endHour = Integer.valueOf(hourRange[1]);
                    // Both ends are whole hours, so with an end of 18 any time up to 18:59 passes.
                    if (hour >= startHour && hour <= endHour) {
                        return true;
                    }
                }
            }
            PushLog.infoDev("NotificationHelper", "Current time is out of the push time - " + pushTime);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Stores a record of the message's link in NotificationDatabase, named by extras.app_name or,
     * when that is empty, by a name derived from linkUri. It needs WRITE_EXTERNAL_STORAGE; without
     * it, code 983 is reported and nothing is stored.
     */
    public static void saveNotificationRecord(Context context, NotificationMessage2 notificationMessage2) {
        String appName = "";
        if (AppUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            try {
                appName = new JSONObject(notificationMessage2.extras).optString("app_name");
            } catch (Throwable th) {
                PushLog.warn("NotificationHelper", "parse notificationExtras error: " + th.getMessage());
            }
            String name = TextUtils.isEmpty(appName) ? FileNameUtil.getNameFromUrl(notificationMessage2.linkUri) : appName;
            NotificationRecord notificationRecord = new NotificationRecord(name, "", notificationMessage2.linkUri);
            long result = NotificationDatabase.getInstance(context).insert(notificationRecord, notificationMessage2.messageId);
            // An insert result of -1 reports 999 and -2 reports 991; any other value is not
            // reported.
            if (result == -1L) {
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 999, context);
            } else if (result == -2L) {
                PushReportHelper.reportActionResult(notificationMessage2.messageId, 991, context);
            }
            return;
        }
        PushReportHelper.reportActionResult(notificationMessage2.messageId, 983, context);
        PushLog.warnDev("NotificationHelper", "No permission to write resource to storage");
    }

    /**
     * False when Build.MANUFACTURER exactly matches a list entry; any exception gives true.
     */
    public static boolean isNotSpecialManufacturer(Context context) {
        try {
            if (manufacturers.contains(Build.MANUFACTURER)) {
                return false;
            }
        } catch (Throwable th) {
        }
        return true;
    }

    /**
     * Creates and registers a channel through reflection, so the class and its methods are only
     * resolved at runtime. Returns false when the device or the app's targetSdkVersion is below
     * 26, the NotificationManager is missing, or the channel object cannot be built. Once the
     * object exists it returns true, even if registering it threw.
     */
    private static boolean createNotificationChannel(Context context, String channelId, CharSequence channelName, int priority, int defaults) {
        // Both the device release and the app's targetSdkVersion must be 26 or higher; otherwise
        // no channel is used and setChannelId leaves the builder unchanged.
        if (Build.VERSION.SDK_INT >= 26 && context.getApplicationInfo().targetSdkVersion >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager == null) {
                PushLog.errorDev("NotificationHelper", "NotificationManager is null!");
                return false;
            }
            try {
                PushLog.debugDev("NotificationHelper", "prepare NotificationChannel, channelId=" + channelId);
                Class channelClass = Class.forName("android.app.NotificationChannel");
                Constructor constructor = channelClass.getConstructor(String.class, CharSequence.class, int.class);
                constructor.setAccessible(true);
                Object channel = constructor.newInstance(channelId, channelName, toChannelImportance(priority));
                // Bit 4 of defaults controls lights and bit 2 controls vibration; each is read
                // separately from the same value used in the channel id.
                boolean lights = (defaults & 4) != 0;
                try {
                    ReflectionHelper.invokeMethod(channel, "enableLights", new Boolean[]{lights}, new Class[]{boolean.class});
                } catch (Throwable th) {
                    PushLog.warnDev("NotificationHelper", "enableLights fail:" + th);
                }
                if (lights) {
                    ReflectionHelper.invokeMethod(channel, "setLightColor", new Integer[]{-16776961}, new Class[]{int.class});
                }
                boolean vibrate = (defaults & 2) != 0;
                try {
                    ReflectionHelper.invokeMethod(channel, "enableVibration", new Boolean[]{vibrate}, new Class[]{boolean.class});
                } catch (Throwable th2) {
                    PushLog.warnDev("NotificationHelper", "enableLights fail:" + th2);
                }
                // When the sound bit (1) is clear, the channel's sound is set to null so that it
                // stays silent.
                if ((defaults & 1) == 0) {
                    try {
                        Class audioAttributesClass = Class.forName("android.media.AudioAttributes");
                        ReflectionHelper.invokeMethod(channel, "setSound", new Object[][]{null, null}, new Class[]{Uri.class, audioAttributesClass});
                    } catch (Throwable th3) {
                        PushLog.warnDev("NotificationHelper", "disableSounds fail:" + th3);
                    }
                }
                try {
                    ReflectionHelper.invokeMethod(notificationManager, "createNotificationChannel", new Object[]{channel}, new Class[]{channelClass});
                } catch (Throwable th4) {
                    PushLog.errorDev("NotificationHelper", "createNotificationChannel fail:" + th4);
                }
                // Returns true here even when registration failed, so the builder is still tagged
                // with this channel id.
                return true;
            } catch (Throwable th5) {
                PushLog.errorDev("NotificationHelper", "new NotificationChannel fail:" + th5);
                return false;
            }
        }
        PushLog.debug("NotificationHelper", "sdkversion < 26, no need use notificationChannel!");
        return false;
    }

    /**
     * Maps notification priority to channel importance: -2 gives 1, -1 gives 2, 1 and 2 give 4,
     * and every other value, including 0, gives 3.
     */
    private static int toChannelImportance(int priority) {
        switch (priority) {
            case -2:
                return 1;
            case -1:
                return 2;
            case 1:
            case 2:
                return 4;
            default:
                return 3;
        }
    }
}
