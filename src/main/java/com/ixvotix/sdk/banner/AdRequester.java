/*
 * Looks up per-slot settings from a list cached in PrefsStore, and builds a banner AdRequest from
 * them plus device, screen and location data. The four getSlot lookups share one scheme. Each
 * reads the prefix stored under "key" and loads the AdPosition list stored under that prefix plus
 * "posIds". It then returns one position of the matching entry's adIds. loadAd waits for
 * IpFetcher's callback and fills the media, creative, device, slot and location sections. It then
 * passes the finished request to its callback instead of sending it.
 */
package com.ixvotix.sdk.banner;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ad.feeds.AdPosition;
import ad.feeds.IpFetcher;

import app.ad.data.AdRequest;
import app.ad.data.AdCallback;
import app.ad.data.DeviceInfo;
import app.ad.data.ImageSpec;
import app.ad.data.LocationInfo;
import app.ad.data.MediaInfo2;
import app.ad.data.SlotInfo;

import app.util2.AppUtils;
import app.util2.DeviceIdReader;
import app.util2.DeviceUtil;
import util.DeviceUtils;
import app.util2.LocationHelper;
import app.util2.MacAddressHelper;
import app.util2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

class AdRequester {

    /**
     * Used for every PrefsStore and device lookup, and held for the object's lifetime.
     */
    private Context context;

    AdRequester(Context context) {
        this.context = context;
    }

    /**
     * 获取广告位ID
     */
    String getSlotId(String slotId) {
        // The loop has no break, so if several entries share the posId, the last one wins. With no
        // match or an empty list, the result is "". On any exception (an unchecked cast, a null
        // slotId, an empty adIds) it logs and returns what id held at that point. Example: an
        // entry with posId "p1" and adIds ["a","b","c","d"] gives "a" here, "b" from getSlotKey,
        // "c" from getSlotType and "d" from getSlotExtra.
        String id = "";
        try {
            List<AdPosition> posIds;
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<>());
            for (int i = 0; i < posIds.size(); i++) {
                if (slotId.equals(posIds.get(i).getPosId())) {
                    id = posIds.get(i).getAdIds().get(0);
                }
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取广告位秘钥
     */
    String getSlotKey(String slotId) {
        // Same scan as getSlotId but reads adIds index 1. An entry with fewer than two ids throws
        // inside the try, so the key stays "" unless an earlier entry matched.
        String id = "";
        try {
            List<AdPosition> posIds;
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<>());
            for (int i = 0; i < posIds.size(); i++) {
                if (slotId.equals(posIds.get(i).getPosId())) {
                    id = posIds.get(i).getAdIds().get(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取广告位类型
     */
    String getSlotType(String slotId) {
        // Same scan, reading adIds index 2; it needs at least three ids in the matching entry.
        String id = "";
        try {
            List<AdPosition> posIds;
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<>());
            for (int i = 0; i < posIds.size(); i++) {
                if (slotId.equals(posIds.get(i).getPosId())) {
                    id = posIds.get(i).getAdIds().get(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取广告位配置的第四项
     */
    String getSlotExtra(String slotId) {
        // Same scan, reading adIds index 3; it needs at least four ids in the matching entry.
        String id = "";
        try {
            List<AdPosition> posIds;
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<>());
            for (int i = 0; i < posIds.size(); i++) {
                if (slotId.equals(posIds.get(i).getPosId())) {
                    id = posIds.get(i).getAdIds().get(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void loadAd(String slotId, AdCallback callback) {
        // All request building happens inside the IP callback, so nothing reaches the caller until
        // IpFetcher answers.
        IpFetcher.fetchIpAddress(new IpFetcher.IpCallback() {
            @Override
            public void onIpResult(String ip) {
                //得到设备信息
                String key = (String) PrefsStore.getInstance(context).get("key", "");
                AdRequest request = new AdRequest();

                MediaInfo2 mediaInfo = new MediaInfo2();
                // The media id is stored under the same prefix plus "b". The media key is adIds[1]
                // of the slot's entry, or "" if the slot is not cached.
                mediaInfo.setMediaId((String) PrefsStore.getInstance(context).get(key + "b", ""));
                mediaInfo.setMediaKey(getSlotKey(slotId));
                request.setMedia(mediaInfo);

                ImageSpec imageSpec = new ImageSpec();
                imageSpec.setFormats("jpg,gif,icon,png");
                // Creative width is the full screen width, the first element of getScreenSize.
                // Height is 50 dp passed through AppUtils.dp2px.
                imageSpec.setWidth(DeviceUtils.getScreenSize(context)[0]);
                imageSpec.setHeight(AppUtils.dp2px(context, 50.0F));
                imageSpec.setRetryCount(15);
                imageSpec.setTimeoutSeconds(15);
                request.setCreative(imageSpec);

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setOsVersion(Build.VERSION.RELEASE);
                deviceInfo.setDeviceId(DeviceUtils.getDeviceId(context));
                deviceInfo.setModel(Build.MODEL);
                deviceInfo.setManufacturer(Build.MANUFACTURER);
                deviceInfo.setOsVersion(DeviceUtils.getOsVersionCode(context));
                deviceInfo.setDeviceId(DeviceUtils.getDeviceIdExtra(context));
                deviceInfo.setAndroidId(DeviceIdReader.getDeviceId(context));
                deviceInfo.setUserAgent(DeviceUtil.getUserAgent(context));
                deviceInfo.setIpAddress(DeviceUtils.getIpAddress(context));
                deviceInfo.setCarrierName(MacAddressHelper.getMacAddress(context));
                deviceInfo.setScreenWidth(1);
                deviceInfo.setScreenHeight(0);
                deviceInfo.setDisplayWidth(DeviceUtils.getScreenSize(context)[0]);
                deviceInfo.setDisplayHeight(DeviceUtils.getScreenSize(context)[1]);

                // 运营商代码拆分为前三位和第四、五位
                if (!TextUtils.isEmpty(DeviceUtils.getOperator(context))) {
                    deviceInfo.setMac(DeviceUtils.getOperator(context).substring(0, 3));
                    deviceInfo.setMac(DeviceUtils.getOperator(context).substring(3, 5));
                }
                deviceInfo.setOsVersion(DeviceUtils.getOsBuild(context));
                deviceInfo.setRooted(false);
                request.setDevice(deviceInfo);

                SlotInfo slotInfo = new SlotInfo();
                slotInfo.setPackageName(DeviceUtils.getPackageName(context));
                slotInfo.setPosId(slotId);
                slotInfo.setClickCount(0);
                slotInfo.setShowCount(0);
                request.setSlot(slotInfo);

                double latitude = 0;
                double longitude = 0;
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setType(1);

                // Any failure in LocationHelper, including getLocation() returning null, is
                // swallowed. That leaves latitude and longitude at 0.0.
                try {
                    LocationHelper locationHelper = new LocationHelper(context);
                    latitude = locationHelper.getLocation().getLatitude();
                    longitude = locationHelper.getLocation().getLongitude();
                } catch (Exception e) {

                }
                locationInfo.setLatitude(latitude);
                locationInfo.setLongitude(longitude);
                // The timestamp is in milliseconds since the epoch, taken when the request is
                // built, not when the fix was obtained.
                locationInfo.setTimestamp(System.currentTimeMillis());
                request.setLocation(locationInfo);

                // This callback is app.ad.data.AdCallback, because the single-type import shadows
                // this package's AdCallback. It receives the built but unsent request.
                callback.onResult(request);
            }
        });
    }
}
