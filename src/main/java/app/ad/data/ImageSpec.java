/*
 * Serializable spec of accepted creative formats, size, timeout, retry count and cache size.
 * requestAd fills every field except cacheSize.
 */
package app.ad.data;

import java.io.Serializable;

public class ImageSpec implements Serializable {
    /**
     * Comma-separated format list with no spaces, as in the example.
     */
    private String formats;      // "jpg,gif,icon,png"
    /**
     * Width and height come from indices 0 and 1 of DeviceUtil.getScreenSize.
     */
    private int width;
    private int height;
    /**
     * requestAd sets this to 15.
     */
    private int timeoutSeconds;
    private int retryCount;
    /**
     * Not set by requestAd, so it goes out as 0.
     */
    private int cacheSize;

    public String getFormats() {
        return formats;
    }

    public void setFormats(String formats) {
        this.formats = formats;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }
}
