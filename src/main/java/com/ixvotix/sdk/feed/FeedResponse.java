/*
 * Holds the parsed feed reply: an error code, a request id and a list of ad items. Each item
 * carries material entries that describe what to show, and tracking entries that list URLs to call
 * on click or impression. Gson fills the fields from JSON; FeedModelImpl checks the error code,
 * and FeedAdLoader reads only the first item and its first material.
 */
package com.ixvotix.sdk.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a feed response. Each SerializedName annotation gives the JSON key for its field.
 */
public class FeedResponse implements Serializable {

    /**
     * FeedModelImpl treats 0 as success and 201000 as no ads. A missing key leaves the field at 0,
     * which also reads as success.
     */
    @SerializedName(value = "errorCode")
    private int errorCode;//错误码
    @SerializedName(value = "requestId")
    private String requestId;//请求id
    /**
     * FeedAdLoader reports a null or empty list as error 10020 and displays only index 0.
     */
    @SerializedName(value = "ads")
    private List<AdItem> ads;

    /**
     * Package-private, so only classes in this package, such as FeedModelImpl, can read the code.
     */
    int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<AdItem> getAds() {
        return ads;
    }

    public void setAds(List<AdItem> ads) {
        this.ads = ads;
    }

    /**
     * One ad, with its materials and tracking entries. FeedAdLoader keeps a reference to the whole
     * item for tracking and for getAdInfo.
     */
    public static class AdItem {
        /**
         * The JSON key is adslotId with a lower-case s, unlike the field name, so a key spelled
         * adSlotId would not be read.
         */
        @SerializedName(value = "adslotId")
        private String adSlotId;
        @SerializedName(value = "adKey")
        private String adKey;
        @SerializedName(value = "expireTime")
        private int expireTime;
        /**
         * FeedAdLoader reads only element 0. With an empty list no ad is built, and the click
         * handler falls back to interaction 0 and an empty landing URL.
         */
        @SerializedName(value = "materialMetas")
        private List<MaterialMeta> materialMetas;

        /**
         * Scanned in order on impression and on click. When several entries share an event type,
         * the last one wins.
         */
        @SerializedName(value = "adTracking")
        private List<AdTracking> adTracking;

        public String getAdSlotId() {
            return adSlotId;
        }

        public void setAdSlotId(String adSlotId) {
            this.adSlotId = adSlotId;
        }

        public String getAdKey() {
            return adKey;
        }

        public void setAdKey(String adKey) {
            this.adKey = adKey;
        }

        public int getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }

        /**
         * Returns the list itself, or null if the key was absent from the JSON.
         */
        public List<MaterialMeta> getMaterialMetas() {
            return materialMetas;
        }

        public void setMaterialMetas(List<MaterialMeta> materialMetas) {
            this.materialMetas = materialMetas;
        }

        public List<AdTracking> getAdTracking() {
            return adTracking;
        }

        public void setAdTracking(List<AdTracking> adTracking) {
            this.adTracking = adTracking;
        }

        /**
         * One tracking rule: the event it applies to, the HTTP method to use and the URLs to call.
         */
        public static class AdTracking {
            @SerializedName(value = "materialMetaIndex")
            private int materialMetaIndex;
            @SerializedName(value = "trackingEventType")
            private int trackingEventType;//上报类型,0:点击，1:展示
            @SerializedName(value = "delay")
            private int delay;
            /**
             * Each URL is sent once per event. A null or empty list means nothing is sent.
             */
            @SerializedName(value = "trackingUrls")
            private List<String> trackingUrls;
            /**
             * 0 sends a GET; any other value sends a POST with an empty body, as decided in
             * FeedAdLoader.sendTracking.
             */
            @SerializedName(value = "methodType")
            private int methodType;

            public int getMethodType() {
                return methodType;
            }

            public void setMethodType(int methodType) {
                this.methodType = methodType;
            }

            public int getMaterialMetaIndex() {
                return materialMetaIndex;
            }

            public void setMaterialMetaIndex(int materialMetaIndex) {
                this.materialMetaIndex = materialMetaIndex;
            }

            /**
             * FeedAdLoader compares this against 1 for impressions and 0 for clicks, so entries
             * with any other value are never sent.
             */
            public int getTrackingEventType() {
                return trackingEventType;
            }

            public void setTrackingEventType(int trackingEventType) {
                this.trackingEventType = trackingEventType;
            }

            public int getDelay() {
                return delay;
            }

            public void setDelay(int delay) {
                this.delay = delay;
            }

            /**
             * May be null when the key is absent. The loader checks for both null and empty before
             * sending.
             */
            public List<String> getTrackingUrls() {
                return trackingUrls;
            }

            public void setTrackingUrls(List<String> trackingUrls) {
                this.trackingUrls = trackingUrls;
            }
        }


        /**
         * Creative content of one ad: texts, images, icons and the click target.
         */
        public static class MaterialMeta {
            @SerializedName(value = "creativeType")
            private int creativeType;
            /**
             * Raw server code. FeedAdLoader maps 0, 1, 2 and 6 to its own values and uses this raw
             * value to decide whether a click navigates; 0 does not.
             */
            @SerializedName(value = "interactionType")
            private int interactionType;
            /**
             * On click this URL is opened either in the in-app detail screen or through a VIEW
             * intent, depending on news mode.
             */
            @SerializedName(value = "landingUrl")
            private String landingUrl;
            @SerializedName(value = "dpUrl")
            private String dpUrl;
            /**
             * Returned unchanged as the ad title.
             */
            @SerializedName(value = "title")
            private String title;
            @SerializedName(value = "summary")
            private String summary;

            /**
             * Used as the ad description; FeedAdLoader reads this field, not summary.
             */
            @SerializedName(value = "desc")
            private String desc;
            @SerializedName(value = "videoUrl")
            private String videoUrl;
            @SerializedName(value = "materialWidth")
            private int materialWidth;
            @SerializedName(value = "materialHeight")
            private int materialHeight;
            @SerializedName(value = "materialSize")
            private int materialSize;
            @SerializedName(value = "appName")
            private String appName;
            @SerializedName(value = "packageName")
            private String packageName;
            @SerializedName(value = "phoneNum")
            private String phoneNum; //对方电话
            @SerializedName(value = "targetUrlMode")
            private int targetUrlMode;
            @SerializedName(value = "totalNum")
            private int totalNum;
            @SerializedName(value = "index")
            private int index;

            /**
             * More than two entries make FeedAdLoader report material type 4 instead of 1. A null
             * list counts as no images.
             */
            @SerializedName(value = "imageSrcs")
            private List<String> imageSrcs;
            /**
             * Declared with a wildcard element type, so Gson keeps each JSON string element as a
             * String. FeedAdLoader casts only the first element to String for the icon URL.
             */
            @SerializedName(value = "iconSrcs")
            private List<?> iconSrcs;


            public String getDpUrl() {
                return dpUrl;
            }

            public void setDpUrl(String dpUrl) {
                this.dpUrl = dpUrl;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }

            public int getTargetUrlMode() {
                return targetUrlMode;
            }

            public void setTargetUrlMode(int targetUrlMode) {
                this.targetUrlMode = targetUrlMode;
            }

            public int getCreativeType() {
                return creativeType;
            }

            public void setCreativeType(int creativeType) {
                this.creativeType = creativeType;
            }

            public int getInteractionType() {
                return interactionType;
            }

            public void setInteractionType(int interactionType) {
                this.interactionType = interactionType;
            }

            public String getLandingUrl() {
                return landingUrl;
            }

            public void setLandingUrl(String landingUrl) {
                this.landingUrl = landingUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getMaterialSize() {
                return materialSize;
            }

            public void setMaterialSize(int materialSize) {
                this.materialSize = materialSize;
            }

            public int getMaterialWidth() {
                return materialWidth;
            }

            public void setMaterialWidth(int materialWidth) {
                this.materialWidth = materialWidth;
            }

            public int getMaterialHeight() {
                return materialHeight;
            }

            public void setMaterialHeight(int materialHeight) {
                this.materialHeight = materialHeight;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            /**
             * Returns the parsed list itself. FeedAdLoader copies it before handing it to callers.
             */
            public List<String> getImageSrcs() {
                return imageSrcs;
            }

            /**
             * Stores the given list without copying, so later changes to that list show through
             * this meta.
             */
            public void setImageSrcs(List<String> imageSrcs) {
                this.imageSrcs = imageSrcs;
            }

            public List<?> getIconSrcs() {
                return iconSrcs;
            }

            /**
             * Like setImageSrcs, this keeps a reference to the given list rather than a copy.
             */
            public void setIconSrcs(List<?> iconSrcs) {
                this.iconSrcs = iconSrcs;
            }
        }
    }
}
