/*
 * Serializable location made of a type code, latitude and longitude, and a build timestamp.
 */
package app.ad.data;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    /**
     * Always 1 when built by requestAd.
     */
    private int type;
    /**
     * Both coordinates stay 0 when requestAd's location lookup fails before reading them.
     */
    private double longitude;
    private double latitude;
    /**
     * Epoch milliseconds from System.currentTimeMillis at build time, not the time of the fix.
     */
    private long timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
