/*
 * Reads the hardware address of the interface named wlan0 and formats it as colon-separated hex.
 */
package app.util2;

import android.content.Context;

import java.net.NetworkInterface;

/**
 * The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", or "" where there is none.
 */
public class MacAddressHelper {

    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                // %02x on a Byte prints it unsigned in two digits, so -1 gives ff and 10 gives 0a.
                // The colon goes before every byte but the first.
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
