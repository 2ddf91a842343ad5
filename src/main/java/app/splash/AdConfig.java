/*
 * Resolves per-network ad slot ids and builds ad request payloads from values cached in
 * PrefsStore. Every lookup first reads the string under "key" and uses it as a prefix for further
 * PrefsStore entries, so that value must be stored before any id resolves. The four get*PosId
 * methods run the same scan over the AdPosition list and differ only in which adIds index they
 * return. requestAd uses getUnionPosId and gathers media, screen, device, slot and location data
 * into an AdRequest that it hands to a callback.
 */
package app.splash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ad.feeds.AdPosition;
import ad.feeds.IpFetcher;
import app.ad.data.AdRequest;
import app.ad.data.DeviceInfo;
import app.ad.data.ImageSpec;
import app.ad.data.LocationInfo;
import app.ad.data.MediaInfo2;
import app.ad.data.RequestCallback;
import app.ad.data.SlotInfo;
import app.util2.DeviceIdReader;
import app.util2.DeviceUtils;
import app.util2.LocationHelper;
import app.util2.MacAddressHelper;
import app.util2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    private Context context;

    public AdConfig(Context context) {
        this.context = context;
    }

    /**
     * Returns adIds[0] of the AdPosition whose posId equals the argument, or "" when none matches.
     * The loop does not stop at a match, so with duplicate posIds the last entry wins. Any
     * exception (null posId, too few adIds, a stored value of the wrong type) is printed and
     * swallowed, and whatever was assigned before the throw is returned; a good first match can
     * therefore survive a later bad duplicate.
     */
    String getGdtPosId(String posId) {

        String gdtPosId = "";

        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            // The list is stored under the "key" prefix plus "posIds"; an empty key means the bare
            // name "posIds" is read. An absent entry yields the empty default, so the method
            // returns "".
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    gdtPosId = posIds.get(i).getAdIds().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gdtPosId;
    }

    /**
     * Same scan as getGdtPosId but returns adIds[1]; an entry with a single ad id throws
     * IndexOutOfBoundsException inside the try and yields "" or an earlier match.
     */
    String getUnionPosId(String posId) {

        String unionPosId = "";

        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    unionPosId = posIds.get(i).getAdIds().get(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unionPosId;
    }

    /**
     * Returns adIds[2]; e.g. adIds ["g", "u"] has size 2, so get(2) throws and the result is "".
     */
    String getBaiduPosId(String posId) {
        String baiduPosId = "";

        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    baiduPosId = posIds.get(i).getAdIds().get(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baiduPosId;

    }

    /**
     * Returns adIds[3], so a matching entry needs all four ids for this to be non-empty.
     */
    String getToutiaoPosId(String posId) {
        String toutiaoPosId = "";

        try {
            String key = (String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> posIds = (List<AdPosition>) PrefsStore.getInstance(context).getList(key + "posIds", new ArrayList<AdPosition>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    toutiaoPosId = posIds.get(i).getAdIds().get(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toutiaoPosId;
    }

    /**
     * Builds the request only once IpFetcher answers: nothing is returned here, and
     * callback.onRequestBuilt is called from inside onIpResult, so callers must wait for the
     * callback rather than expect a request on return.
     */
    void requestAd(String posId, RequestCallback callback) {
        IpFetcher.fetchIpAddress(new IpFetcher.IpCallback() {
            @Override
            public void onIpResult(String ip) {
                String key = (String) PrefsStore.getInstance(context).get("key", "");

                AdRequest request = new AdRequest();
                MediaInfo2 media = new MediaInfo2();
                // Media id comes from the prefixed "b" entry and the media key from this slot's
                // second ad id, so either is "" when prefs hold nothing for it.
                media.setMediaId((String) PrefsStore.getInstance(context).get(key + "b", ""));
                media.setMediaKey(getUnionPosId(posId));
                request.setMedia(media);

                ImageSpec image = new ImageSpec();
                image.setFormat("jpg,gif,icon,png");
                image.setWidth(DeviceUtils.getScreenSize(context)[0]);
                image.setHeight(DeviceUtils.getScreenSize(context)[1]);
                image.setRetryCount(15);
                image.setTimeOut(15);
                request.setImage(image);

                DeviceInfo device = new DeviceInfo();
                device.setOpenUdid(Build.VERSION.RELEASE);
                device.setImei(DeviceUtils.getImei(context));
                device.setModel(Build.MODEL);
                device.setVendor(Build.MANUFACTURER);
                device.setConnectionType(DeviceUtils.getNetworkType(context));
                device.setScreenType(DeviceUtils.getScreenType(context));
                device.setAndroidId(DeviceIdReader.getDeviceId(context));
                device.setUserAgent(DeviceUtils.getUserAgent(context));
                device.setIp(DeviceUtils.getIpAddress(context));
                device.setMacAddress(MacAddressHelper.getMacAddress(context));
                device.setScreenX(1);
                device.setScreenY(0);
                device.setDensity(DeviceUtils.getScreenSize(context)[0]);
                device.setOrientation(DeviceUtils.getScreenSize(context)[1]);

                if (!TextUtils.isEmpty(DeviceUtils.getUserAgent(context))) {
                    device.setBrand(DeviceUtils.getUserAgent(context).substring(0, 3));
                    device.setBrand(DeviceUtils.getUserAgent(context).substring(3, 5));
                }
                device.setBrightness(DeviceUtils.getBrightness(context));
                device.setRooted(false);
                request.setDevice(device);

                SlotInfo slot = new SlotInfo();
                slot.setAppName(DeviceUtils.getPackageName(context));
                slot.setAdslotId(posId);
                slot.setShowNum(0);
                slot.setClickNum(0);
                request.setSlot(slot);

                LocationInfo location = new LocationInfo();
                location.setType(1);
                double longitude = 0.0;
                double latitude = 0.0;
                // If the second getLocation call throws after the first succeeded, latitude keeps
                // its real value while longitude stays 0.0.
                try {
                    LocationHelper locationHelper = new LocationHelper(context);
                    latitude = locationHelper.getLocation().getLatitude();
                    longitude = locationHelper.getLocation().getLongitude();
                } catch (Exception e) {
                    // no location available, coordinates stay at 0
                }
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                // Wall-clock milliseconds since the epoch at build time, not the time of the
                // location fix.
                location.setTimestamp(System.currentTimeMillis());
                request.setLocation(location);

                // The only exit: if anything above throws outside the location try block, the
                // callback is never reached.
                callback.onRequestBuilt(request);
            }
        });

    }
}
