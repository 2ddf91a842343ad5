/*
 * Reads per-placement ad ids from stored preferences and assembles the body of a direct ad
 * request. Every lookup first reads the string stored under "key", then uses it as a prefix for
 * further entries: the AdPosition list under key+"posIds" and, in requestAd, a media id under
 * key+"b". The four id getters differ only in which index of the matching position's ad id list
 * they return, and each falls back to an empty string on any exception. requestAd waits for
 * IpFetcher's callback, then fills the media, creative, device, slot and location parts and passes
 * the finished AdRequest to the caller's callback.
 */
package com.ixvotix.sdk.feed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ad.feeds.AdPosition;
import ad.feeds.IpFetcher;
import app.ad.data.AdCallback;
import app.ad.data.AdRequest;
import app.ad.data.DeviceInfo;
import app.ad.data.ImageSpec;
import app.ad.data.LocationInfo;
import app.ad.data.MediaInfo2;
import app.ad.data.SlotInfo;
import app.util2.PrefsStore;
import app.util2.DeviceIdReader;
import app.util2.DeviceUtil;
import app.util2.LocationHelper;
import app.util2.MacAddressHelper;

public class FeedPosConfig {
    private Context context;

    FeedPosConfig(Context context) {
        this.context = context;
    }

    /**
     * Returns index 0 of the ad id list whose AdPosition matches posId. The loop has no break, so
     * with duplicate matches the last one wins. A null posId or an empty ad id list throws inside
     * the try; the method then returns "", or the value already taken from an earlier match.
     */
    String getPrimaryPosId(String posId) {
        String realPosId = "";
        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            // The stored list is cast without a type check, so an element of another type fails at
            // getPosId, inside the try, and yields the empty fallback.
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    realPosId = posIds.get(i).getAdIds().get(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return realPosId;
    }

    /**
     * Same search as getPrimaryPosId but at index 1. For example, an entry whose ad ids are ["x"]
     * throws here and returns "", while getPrimaryPosId still returns "x".
     */
    String getSecondaryPosId(String posId) {
        String realPosId = "";

        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    realPosId = posIds.get(i).getAdIds().get(1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return realPosId;
    }

    /**
     * Index 2 of the matched ad id list, with the same fallback to "".
     */
    String getTertiaryPosId(String posId) {
        String realPosId = "";
        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    realPosId = posIds.get(i).getAdIds().get(2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return realPosId;
    }

    /**
     * Index 3. FeedLoadDispatcher needs this to be non-empty, together with a stored app id,
     * before it chooses ToutiaoFeedLoader, which sends this id as the SDK code id.
     */
    String getQuaternaryPosId(String posId) {
        String realPosId = "";
        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    realPosId = posIds.get(i).getAdIds().get(3);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return realPosId;
    }

    /*组装发送请求的广告需要信息*/
    void requestAd(final String posId, final AdCallback callback) {
        // Nothing is built until IpFetcher answers. The request is assembled inside that callback
        // and handed to callback.onResult, so callers must wait for the callback; requestAd itself
        // returns nothing.
        IpFetcher.fetchIpAddress(new IpFetcher.IpCallback() {
            @Override
            public void onIpResult(String ip) {
                // The prefix is read again here, at callback time, not at the moment requestAd was
                // called.
                String key = (String) PrefsStore.getInstance(context).get("key", "");
                AdRequest request = new AdRequest();
                //媒体信息
                MediaInfo2 media = new MediaInfo2();
                media.setMediaId((String) PrefsStore.getInstance(context).get(key + "b", ""));
                // The media key is the placement's second ad id, looked up again through
                // getSecondaryPosId, so it is "" when the placement has fewer than two ids.
                media.setMediaKey(getSecondaryPosId(posId));
                request.setMedia(media);

                //广告尺寸信息
                ImageSpec creative = new ImageSpec();
                creative.setFormats("jpg,gif,icon,png");
                // getScreenSize is called again for each field that needs it; index 0 is used as
                // the width and index 1 as the height.
                creative.setWidth(DeviceUtil.getScreenSize(context)[0]);
                creative.setHeight(DeviceUtil.getScreenSize(context)[1]);
                creative.setRetryCount(15);
                creative.setTimeoutSeconds(15);
                request.setCreative(creative);

                //设备信息device
                DeviceInfo device = new DeviceInfo();
                device.setOsVersion(Build.VERSION.RELEASE);
                device.setDeviceId(DeviceUtil.getDeviceId(context));
                device.setModel(Build.MODEL);
                device.setManufacturer(Build.MANUFACTURER);
                device.setNetworkType(DeviceUtil.getNetworkType(context));
                device.setScreenType(DeviceUtil.getScreenType(context));
                device.setAndroidId(DeviceIdReader.getDeviceId(context));
                device.setUserAgent(DeviceUtil.getUserAgent(context));
                device.setIpAddress(DeviceUtil.getIpAddress(context));
                device.setCarrierName(MacAddressHelper.getMacAddress(context));
                device.setScreenWidth(1);
                device.setScreenHeight(0);
                device.setDensity(DeviceUtil.getScreenSize(context)[0]);
                device.setOrientation(DeviceUtil.getScreenSize(context)[1]);
                if (!TextUtils.isEmpty(DeviceUtil.getUserAgent(context))) {
                    device.setMac(DeviceUtil.getUserAgent(context).substring(0, 3));
                    device.setMac(DeviceUtil.getUserAgent(context).substring(3, 5));
                }
                device.setBrightness(DeviceUtil.getBrightness(context));
                device.setRooted(false);
                request.setDevice(device);

                //广告位信息slot
                SlotInfo slot = new SlotInfo();
                slot.setPackageName(DeviceUtil.getPackageName(context));
                slot.setPosId(posId);
                slot.setClickCount(0);
                slot.setShowCount(0);
                request.setSlot(slot);
                //地址信息
                LocationInfo location = new LocationInfo();
                location.setType(1);
                // Latitude and longitude start at 0 and stay 0 when anything in LocationHelper
                // throws, including a null location, whose getLatitude call throws. The request is
                // still sent with 0, 0.
                double latitude = 0;
                double longitude = 0;
                try {
                    LocationHelper helper = new LocationHelper(context);
                    latitude = helper.getLocation().getLatitude();
                    longitude = helper.getLocation().getLongitude();
                } catch (Exception e) {

                }
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                // Timestamp in milliseconds since the epoch, taken when the IP answer arrives, not
                // when requestAd was called.
                location.setTimestamp(System.currentTimeMillis());
                request.setLocation(location);
                // Called once per onIpResult, on whatever thread IpFetcher uses to deliver it.
                callback.onResult(request);
            }


        });


    }


}
