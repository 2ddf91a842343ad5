/*
 * Serializable set of device attributes sent inside an AdRequest. The setters do no checks, so
 * unset ints stay 0, strings stay null and rooted stays false.
 */
package app.ad.data;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    /**
     * Filled from Build.VERSION.RELEASE by requestAd.
     */
    private String osVersion;
    /**
     * deviceId and androidId come from two different helpers: DeviceUtil.getDeviceId and
     * DeviceIdReader.getDeviceId.
     */
    private String deviceId;
    private String model;
    private String manufacturer;
    /**
     * networkType and screenType hold integer codes produced by DeviceUtil, and their meaning is
     * defined there.
     */
    private int networkType;
    private int screenType;
    private String androidId;
    private String userAgent;
    private String ipAddress;
    private String carrierName;
    private int screenWidth;
    private int screenHeight;
    private int density;
    private int orientation;
    /**
     * Left null when the user agent is empty, because requestAd writes it only for a non-empty
     * one.
     */
    private String mac;
    /**
     * requestAd never sets language, so it is sent as null.
     */
    private String language;
    /**
     * Read from DeviceUtil.getBrightness; the scale of the float is whatever that helper returns.
     */
    private float brightness;
    /**
     * requestAd always sets this to false.
     */
    private boolean rooted;

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public boolean isRooted() {
        return rooted;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }
}
