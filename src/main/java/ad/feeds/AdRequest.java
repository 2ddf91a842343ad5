/*
 * Request body for the ad config call, serialized by Gson to JSON with the keys appid, timestamp,
 * signature and data. SdkInitializer fills it in order: app id and timestamp first, then the
 * nested device block, then the signature. The signature is the MD5 of the secret, the timestamp
 * and the Gson JSON of data alone. Because that JSON is hashed on its own and then sent again
 * inside the full body, any change to how RequestData serializes changes the signature the server
 * checks.
 */
package ad.feeds;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

class AdRequest implements Serializable {

  /**
   * Set to the app key passed to SdkEntry.init.
   */
  @SerializedName(value = "appid")
  private String appId;

  /**
   * Seconds since the epoch, as set by SdkInitializer; the same number must appear in the signed
   * string.
   */
  @SerializedName(value = "timestamp")
  private long timestamp;

  /**
   * MD5 text computed over the secret, the timestamp and the serialized data. It sits outside
   * data, so it is not part of what it hashes.
   */
  @SerializedName(value = "signature")
  private String signature;

  /**
   * Everything under data is covered by the signature, so data must be fully filled before the
   * signature is computed.
   */
  @SerializedName(value = "data")
  private RequestData data;


  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public RequestData getData() {
    return data;
  }

  public void setData(RequestData data) {
    this.data = data;
  }


  public static class RequestData {

    @SerializedName(value = "device")
    private DeviceInfo device;

    public DeviceInfo getDevice() {
      return device;
    }

    public void setDevice(DeviceInfo device) {
      this.device = device;
    }

    public static class DeviceInfo {

      /**
       * Filled from AdConstants; for example, DEVICE_TYPE_PHONE puts the string 1 here.
       */
      @SerializedName(value = "deviceType")
      private String deviceType;

      @SerializedName(value = "osType")
      private String osType;

      @SerializedName(value = "osVersion")
      private String osVersion;

      @SerializedName(value = "vendor")
      private String vendor;

      @SerializedName(value = "model")
      private String model;

      @SerializedName(value = "screenSize")
      private ScreenSize screenSize;

      /**
       * Sent under the JSON key udid, not deviceIds.
       */
      @SerializedName(value = "udid")
      private DeviceIds deviceIds;


      public String getDeviceType() {
        return deviceType;
      }

      public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
      }

      public String getOsType() {
        return osType;
      }

      public void setOsType(String osType) {
        this.osType = osType;
      }

      public String getOsVersion() {
        return osVersion;
      }

      public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
      }

      public String getVendor() {
        return vendor;
      }

      public void setVendor(String vendor) {
        this.vendor = vendor;
      }

      public String getModel() {
        return model;
      }

      public void setModel(String model) {
        this.model = model;
      }

      public ScreenSize getScreenSize() {
        return screenSize;
      }

      public void setScreenSize(ScreenSize screenSize) {
        this.screenSize = screenSize;
      }

      public DeviceIds getDeviceIds() {
        return deviceIds;
      }

      public void setDeviceIds(DeviceIds deviceIds) {
        this.deviceIds = deviceIds;
      }


      public static class DeviceIds {

        /**
         * imei holds the raw device id and imeiMd5 holds its MD5. SdkInitializer takes both from
         * DeviceIdReader.
         */
        @SerializedName(value = "imei")
        private String imei;

        @SerializedName(value = "imeiMd5")
        private String imeiMd5;

        @SerializedName(value = "mac")
        private String mac;

        @SerializedName(value = "androidId")
        private String androidId;


        public String getImei() {
          return imei;
        }

        public void setImei(String imei) {
          this.imei = imei;
        }

        public String getImeiMd5() {
          return imeiMd5;
        }

        public void setImeiMd5(String imeiMd5) {
          this.imeiMd5 = imeiMd5;
        }

        public String getMac() {
          return mac;
        }

        public void setMac(String mac) {
          this.mac = mac;
        }

        public String getAndroidId() {
          return androidId;
        }

        public void setAndroidId(String androidId) {
          this.androidId = androidId;
        }
      }


      public static class ScreenSize {

        /**
         * These ints default to 0, so an unset size is sent as width 0 and height 0 rather than
         * left out.
         */
        @SerializedName(value = "width")
        private int width;

        @SerializedName(value = "height")
        private int height;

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
      }
    }
  }
}
