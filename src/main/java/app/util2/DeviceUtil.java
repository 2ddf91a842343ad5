/*
 * Static readers of screen, network, identity and settings values. Each takes a Context and
 * returns a plain number, string or array. DeviceIdReader supplies the device id.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts the ad requests carry.
 */
public class DeviceUtil {

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getDeviceId(Context context) {
        return DeviceIdReader.getDeviceId(context);
    }

    /** 0 none, 1 wifi, 2 mobile, 3 other. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network. That case gives 0, the
        // same as a network that is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other type, such as ethernet or bluetooth, gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /** 1 phone, 2 tablet (a large screen or more). */
    public static int getScreenType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size bits hold small, normal, large or xlarge in rising order. Both large and xlarge
        // count as tablet, and an undefined size gives 1.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public static String getUserAgent(Context context) {
        // Reads the JVM http.agent property, which does not depend on the context. The result is
        // empty when the property is unset.
        return System.getProperty("http.agent", "");
    }

    /** The first non-loopback IPv4 address of this device, or "". */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match wins. The Inet4Address check skips IPv6 addresses. Any failure while
            // enumerating gives "".
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }

    /** Screen brightness from 0 to 1. */
    public static float getBrightness(Context context) {
        // A device with no stored brightness value gives 128. Stored values run from 0 to 255, so
        // 255 gives 1 and 128 gives about 0.5.
        int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return value / 255f;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
