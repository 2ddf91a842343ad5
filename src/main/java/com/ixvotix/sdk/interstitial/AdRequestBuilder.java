/*
 * Looks up per-placement backend ids stored in PrefsStore and assembles the AdRequest for a
 * placement. Every lookup first reads a prefix from the "key" entry, then scans the AdPosition
 * list stored under that prefix plus "posIds" for the matching posId. The four getters differ only
 * in which index of getAdIds() they return, 0 to 3. loadAd waits for IpFetcher, fills the media,
 * creative, device, slot and location parts, and hands the finished request to
 * AdCallback.onResult.
 */
package com.ixvotix.sdk.interstitial;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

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

import ad.feeds.AdPosition;
import ad.feeds.IpFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads per-placement configuration from PrefsStore and builds the AdRequest sent for a
 * placement.
 */
class AdRequestBuilder {
    /**
     * Used for every PrefsStore read and DeviceUtil call; InterstitialAdManager passes its
     * Activity here.
     */
    private Context context;

    AdRequestBuilder(Context context) {
        this.context = context;
    }
    /**
     * Returns entry 0 of getAdIds() for the AdPosition with the given posId. If there is no
     * match, it returns "". A null posId, a missing list or a list that is too short also return
     * "", because the exception is caught. When several positions match, the last one wins.
     */
    String getGdtPosId(String posId){
        String adId ="";
        try {
            // All placement settings live under a prefix stored at "key": with prefix "abc" the
            // list is read from "abcposIds", and with no prefix it is read from "posIds".
            String key=(String) PrefsStore.getInstance(context).get("key", "");
            // The empty default makes the loop run zero times, so a missing list yields "".
            List<AdPosition> adPositions = (List<AdPosition>) PrefsStore.getInstance(context).getList(key +"posIds",new ArrayList<AdPosition>());
            for(int i=0;i<adPositions.size();i++){
                if(posId.equals(adPositions.get(i).getPosId())){
                    adId = adPositions.get(i).getAdIds().get(0);
                }
            }
            return adId;
        } catch (Exception e) {
            e.printStackTrace();
            return adId;
        }

    }String getUnionPosId(String posId){
        // Same lookup as getGdtPosId but takes entry 1 of getAdIds(): with ids ["g","u"] it
        // returns "u", while a one-element list throws and falls into the catch.
        String adId ="";
        try {
            String key=(String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> adPositions = (List<AdPosition>) PrefsStore.getInstance(context).getList(key +"posIds",new ArrayList<AdPosition>());
            for(int i=0;i<adPositions.size();i++){
                if(posId.equals(adPositions.get(i).getPosId())){
                    adId = adPositions.get(i).getAdIds().get(1);
                }
            }
            return adId;

        } catch (Exception e) {
            // The catch returns adId as it stood, so an earlier match that succeeded is kept even
            // if a later matching position throws.
            e.printStackTrace();
            return adId;
        }
    }String getBaiduPosId(String posId){
        String adId ="";
        try {
            String key=(String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> adPositions = (List<AdPosition>) PrefsStore.getInstance(context).getList(key +"posIds",new ArrayList<AdPosition>());
            for(int i=0;i<adPositions.size();i++){
                if(posId.equals(adPositions.get(i).getPosId())){
                    // Entry 2; for ids ["g","u"] this index is out of range, so the method returns
                    // "".
                    adId = adPositions.get(i).getAdIds().get(2);
                }
            }
            return adId;
        } catch (Exception e) {
            e.printStackTrace();
            return adId;
        }
    }String getToutiaoPosId(String posId){
        String adId ="";
        try {
            String key=(String) PrefsStore.getInstance(context).get("key", "");
            List<AdPosition> adPositions = (List<AdPosition>) PrefsStore.getInstance(context).getList(key +"posIds",new ArrayList<AdPosition>());
            for(int i=0;i<adPositions.size();i++){
                if(posId.equals(adPositions.get(i).getPosId())){
                    // Entry 3, which InterstitialAdManager uses both to pick the
                    // NativeInterstitialAd backend and as the code passed to its loadAdWithCode.
                    adId = adPositions.get(i).getAdIds().get(3);
                }
            }
            return adId;
        } catch (Exception e) {
            e.printStackTrace();
            return adId;
        }
    }

    /**
     * Builds asynchronously: nothing is built until IpFetcher calls back, and adCallback receives
     * a request only from inside that callback, once per IP result.
     */
    void loadAd(final String posId, final AdCallback adCallback) {
        IpFetcher.fetchIpAddress(new IpFetcher.IpCallback() {
            @Override
            public void onIpResult(String ip) {
                String key=(String) PrefsStore.getInstance(context).get("key", "");
                // Build MediaInfo
                String bundleId = (String) PrefsStore.getInstance(context).get(key +"b", "");
                MediaInfo2 mediaInfo = new MediaInfo2();
                mediaInfo.setMediaId(bundleId);
                mediaInfo.setMediaKey(getUnionPosId(posId));

                // Build Creative
                AdRequest adRequest= new AdRequest();
                adRequest.setMedia(mediaInfo);

                ImageSpec imageSpec= new ImageSpec();
                imageSpec.setFormats("jpg,gif,icon,png");
                // Index 0 of getScreenSize is used as the width and index 1 as the height.
                imageSpec.setWidth(DeviceUtil.getScreenSize(context)[0]);
                imageSpec.setHeight(DeviceUtil.getScreenSize(context)[1]);
                // Retry count and timeout are fixed at 15 for every request.
                imageSpec.setRetryCount(15);
                imageSpec.setTimeoutSeconds(15);
                adRequest.setCreative(imageSpec);


                // Build DeviceInfo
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
                if(!TextUtils.isEmpty(DeviceUtil.getUserAgent(context))){
                    deviceInfo.setMac(DeviceUtil.getUserAgent(context).substring(0,3));
                    deviceInfo.setMac(DeviceUtil.getUserAgent(context).substring(3,5));
                }

                deviceInfo.setBrightness(DeviceUtil.getBrightness(context));
                deviceInfo.setRooted(false);
                adRequest.setDevice(deviceInfo);

                // Build SlotInfo
                SlotInfo slotInfo = new SlotInfo();
                slotInfo.setPackageName(DeviceUtil.getPackageName(context));
                // The slot carries the app's own posId, not a backend id from the lookups, and its
                // click and show counts always start at 0.
                slotInfo.setPosId(posId);
                slotInfo.setClickCount(0);
                slotInfo.setShowCount(0);
                adRequest.setSlot(slotInfo);

                // Build LocationInfo
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setType(1);
                // Both coordinates default to 0. Any exception from LocationHelper, including a
                // null location from getLocation(), is caught and leaves that default.
                // getLocation() is called twice, so if only the second call throws, the latitude
                // is kept and the longitude stays 0.
                double latitude=0;
                double longitude=0;
                try {
                    LocationHelper locationHelper = new LocationHelper(context);
                    latitude = locationHelper.getLocation().getLatitude();
                    longitude = locationHelper.getLocation().getLongitude();
                }catch (Exception e){

                }
                locationInfo.setLatitude(latitude);
                locationInfo.setLongitude(longitude);
                // The wall-clock time in milliseconds at which this callback builds the request.
                locationInfo.setTimestamp(System.currentTimeMillis());
                adRequest.setLocation(locationInfo);


                adCallback.onResult(adRequest);
            }
        });
    }
}
