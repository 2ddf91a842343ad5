/*
 * Asks TelephonyManager for the device id and turns every missing piece into an empty string. That
 * covers no telephony service, a null id, and a SecurityException when the read permission is not
 * granted.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's device id (IMEI), or "" where the system does not give it out.
 */
public class DeviceIdReader {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
