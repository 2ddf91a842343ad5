/*
 * Looks up per-platform ad ids and builds full ad requests from values kept in PrefsStore. Every
 * lookup reads the service name stored under "key" and loads the AdPosition list stored under that
 * name plus "posIds". It then takes the ad id list of the entry whose posId matches. The four
 * get*PosId methods differ only in the index they read from that list, 0 to 3. requestAd waits for
 * IpFetcher's callback, builds the media, creative, device, slot and location parts there, and
 * passes the finished AdRequest to the given AdCallback.
 */
package app.ad.reward;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ad.feeds.AdPosition;
import ad.feeds.IpFetcher;

import app.ad.data.AdCallback;
import app.ad.data.AdRequest;
import app.ad.data.DeviceInfo;
import app.ad.data.ImageSpec;
import app.ad.data.LocationInfo;
import app.ad.data.MediaInfo2;
import app.ad.data.SlotInfo;

import app.util2.DeviceIdReader;
import app.util2.DeviceUtil;
import app.util2.LocationHelper;
import app.util2.MacAddressHelper;
import app.util2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求参数封装
 */
public class AdRequestHelper {
    /**
     * Context used for every PrefsStore and DeviceUtil call. It is held for the helper's whole
     * lifetime.
     */
    private Context context;
    public AdRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns index 0 of the matching position's ad id list. It returns "" when nothing is stored
     * or no entry matches.
     */
    String getGdtPosId(final String posId) {
        String gdtId = "";
        try {
            String serviceName = (String) PrefsStore.getInstance(context).get("key", "");
            // With nothing stored under this key, the default empty list skips the loop and "" is
            // returned.
            final List<AdPosition> adPositionList = (List<AdPosition>) PrefsStore.getInstance(context).getList(serviceName + "posIds", new ArrayList<AdPosition>());
            // There is no break, so if several entries share the posId, the last one's id wins.
            for (int i = 0; i < adPositionList.size(); i++) {
                if (posId.equals(adPositionList.get(i).getPosId())) {
                    gdtId = adPositionList.get(i).getAdIds().get(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gdtId;
    }
    /**
     * Same lookup but reads index 1; requestAd uses it as the media key. Example: a matching entry
     * with ids ["g1"] makes get(1) throw, so "" is returned.
     */
    String getUnionPosId(final String posId) {
        String unionId = "";
        try {
            String serviceName = (String) PrefsStore.getInstance(context).get("key", "");
            final List<AdPosition> adPositionList = (List<AdPosition>) PrefsStore.getInstance(context).getList(serviceName + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < adPositionList.size(); i++) {
                if (posId.equals(adPositionList.get(i).getPosId())) {
                    unionId = adPositionList.get(i).getAdIds().get(1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return unionId;
    }

    /**
     * Same lookup reading index 2; RewardVideoController builds the Baidu RewardVideoAd with this
     * id.
     */
    String getBaiduPosId(final String posId) {
        String baiduId = "";
        try {
            String serviceName = (String) PrefsStore.getInstance(context).get("key", "");
            final List<AdPosition> adPositionList = (List<AdPosition>) PrefsStore.getInstance(context).getList(serviceName + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < adPositionList.size(); i++) {
                if (posId.equals(adPositionList.get(i).getPosId())) {
                    baiduId = adPositionList.get(i).getAdIds().get(2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baiduId;
    }

    /**
     * Same lookup reading index 3. Both reward controllers use it as the TT code id, and an empty
     * result sends them away from the TT path.
     */
    String getToutiaoPosId(final String posId) {
        String toutiaoId = "";
        try {
            String serviceName = (String) PrefsStore.getInstance(context).get("key", "");
            final List<AdPosition> adPositionList = (List<AdPosition>) PrefsStore.getInstance(context).getList(serviceName + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < adPositionList.size(); i++) {
                if (posId.equals(adPositionList.get(i).getPosId())) {
                    toutiaoId = adPositionList.get(i).getAdIds().get(3);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return toutiaoId;
    }

    /**
     * Returns at once; the request is built and delivered later, inside IpFetcher's callback, on
     * whatever thread that callback runs.
     */
    void requestAd(final String posId, final AdCallback callback) {
        IpFetcher.fetchIpAddress(new IpFetcher.IpCallback() {
            @Override
            public void onIpResult(String ip) {
                // The service name is read again at callback time, so a value changed between
                // requestAd and the IP result is the one used.
                String serviceName = (String) PrefsStore.getInstance(context).get("key", "");
                AdRequest adRequest = new AdRequest();
                //media
                MediaInfo2 mediaInfo = new MediaInfo2();
                // The media id comes from preferences under the service name plus "b"; the key is
                // the index-1 id.
                mediaInfo.setMediaId((String) PrefsStore.getInstance(context).get(serviceName + "b", ""));
                mediaInfo.setMediaKey(getUnionPosId(posId));
                adRequest.setMedia(mediaInfo);
                //creative
                ImageSpec imageSpec = new ImageSpec();
                imageSpec.setFormats("jpg,gif,icon,png");
                // Index 0 of DeviceUtil.getScreenSize's array is used as width and index 1 as
                // height; the helper is called again for each field.
                imageSpec.setWidth(DeviceUtil.getScreenSize(context)[0]);
                imageSpec.setHeight(DeviceUtil.getScreenSize(context)[1]);
                // Retry count and timeout are both fixed at 15, while cacheSize is left at 0.
                imageSpec.setRetryCount(15);
                imageSpec.setTimeoutSeconds(15);
                adRequest.setCreative(imageSpec);
                //device
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setOsVersion(Build.VERSION.RELEASE);
                deviceInfo.setDeviceId(DeviceUtil.getDeviceId(context));
                deviceInfo.setModel(Build.MODEL);
                deviceInfo.setManufacturer(Build.MANUFACTURER);
                deviceInfo.setNetworkType(DeviceUtil.getNetworkType(context));
                deviceInfo.setScreenType(DeviceUtil.getScreenType(context));
                deviceInfo.setAndroidId(DeviceIdReader.getDeviceId(context));
                deviceInfo.setUserAgent(DeviceUtil.getUserAgent(context));
                deviceInfo.setIpAddress(DeviceUtil.getIpAddress(context));
                deviceInfo.setCarrierName(MacAddressHelper.getMacAddress(context));
                deviceInfo.setScreenWidth(1);
                deviceInfo.setScreenHeight(0);
                deviceInfo.setDensity(DeviceUtil.getScreenSize(context)[0]);
                deviceInfo.setOrientation(DeviceUtil.getScreenSize(context)[1]);
                // mac is written only for a non-empty user agent and stays null otherwise.
                if (!TextUtils.isEmpty(DeviceUtil.getUserAgent(context))) {
                    deviceInfo.setMac(DeviceUtil.getUserAgent(context).substring(0, 3));
                    deviceInfo.setMac(DeviceUtil.getUserAgent(context).substring(3, 5));
                }
                deviceInfo.setBrightness(DeviceUtil.getBrightness(context));
                // Reported as false whatever the device is.
                deviceInfo.setRooted(false);
                adRequest.setDevice(deviceInfo);
                //slot
                SlotInfo slotInfo = new SlotInfo();
                slotInfo.setPackageName(DeviceUtil.getPackageName(context));
                slotInfo.setPosId(posId);
                // Click and show counts are sent as 0 on every request.
                slotInfo.setClickCount(0);
                slotInfo.setShowCount(0);
                adRequest.setSlot(slotInfo);
                //location

                LocationInfo locationInfo = new LocationInfo();
                // The location type is always 1 here.
                locationInfo.setType(1);
                double longitude = 0;
                double latitude = 0;
                // Any failure in LocationHelper, including a null location, is swallowed and
                // leaves the coordinates at 0. If the second getLocation throws after latitude was
                // read, latitude keeps its value and longitude stays 0.
                try {
                    LocationHelper locationHelper = new LocationHelper(context);
                    latitude = locationHelper.getLocation().getLatitude();
                    longitude = locationHelper.getLocation().getLongitude();
                } catch (Exception e) {

                }
                locationInfo.setLatitude(latitude);
                locationInfo.setLongitude(longitude);
                // Build time in epoch milliseconds.
                locationInfo.setTimestamp(System.currentTimeMillis());
                adRequest.setLocation(locationInfo);
                // Reached only if every step above completed. An exception outside the location
                // try block ends the callback without calling onResult.
                callback.onResult(adRequest);
            }
        });
    }


}
