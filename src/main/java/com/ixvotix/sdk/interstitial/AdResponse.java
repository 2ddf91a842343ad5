/*
 * Holds a parsed ad response, with Gson filling each field from the JSON key named in its
 * @SerializedName. The top level carries an error code, a request id and a list of Ad. Each Ad
 * carries its own materials and tracking entries, so the data nests from AdResponse to Ad to
 * Material and AdTracking. All four types implement Serializable and the nested ones are static,
 * so any of them can be serialized on its own, without its enclosing object.
 */
package com.ixvotix.sdk.interstitial;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Fields missing from the JSON keep Java defaults: 0 for the ints and null for the strings and
 * lists.
 */
public class AdResponse implements Serializable {
    @SerializedName(value = "errorCode")
    private int errorCode;
    @SerializedName(value = "requestId")
    private String requestId;
    /**
     * Null when the JSON has no "ads" key, so check it before iterating; an empty JSON array gives
     * an empty list instead.
     */
    @SerializedName(value = "ads")
    private List<Ad> ads;

    /**
     * Package-private, unlike the other accessors, so code outside this package can set the error
     * code but not read it.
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

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    /**
     * One served ad; the requestId belongs to the outer response and is not repeated here.
     */
    public static class Ad implements Serializable {
        @SerializedName(value = "adslotId")
        private String adslotId;
        @SerializedName(value = "adKey")
        private String adKey;
        /**
         * Read as an int, so a JSON value with a fraction or outside the int range makes Gson fail
         * the whole parse.
         */
        @SerializedName(value = "expireTime")
        private int expireTime;
        /**
         * The Java name differs from the JSON key "materialMetas". Parsing follows the annotation,
         * so renaming the field does not affect parsing, but changing the annotation value does.
         */
        @SerializedName(value = "materialMetas")
        private List<Material> materials;
        /**
         * Likewise mapped from "adTracking", not from the field name.
         */
        @SerializedName(value = "adTracking")
        private List<AdTracking> tracking;

        public String getAdslotId() {
            return adslotId;
        }

        public void setAdslotId(String adslotId) {
            this.adslotId = adslotId;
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

        public List<Material> getMaterials() {
            return materials;
        }

        public void setMaterials(List<Material> materials) {
            this.materials = materials;
        }

        public List<AdTracking> getTracking() {
            return tracking;
        }

        public void setTracking(List<AdTracking> tracking) {
            this.tracking = tracking;
        }

        /**
         * One tracking rule of an ad: an event type, a delay, a method type and the URLs to hit,
         * all kept as raw ints and strings with no validation here.
         */
        public static class AdTracking implements Serializable {
            /**
             * An int index, 0 when absent; this class does not check it against the size of the
             * materials list.
             */
            @SerializedName(value = "materialMetaIndex")
            private int materialMetaIndex;
            @SerializedName(value = "trackingEventType")
            private int trackingEventType;
            @SerializedName(value = "delay")
            private int delay;
            /**
             * Null when absent; a JSON string in place of an array makes the parse fail.
             */
            @SerializedName(value = "trackingUrls")
            private List<String> trackingUrls;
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

            public List<String> getTrackingUrls() {
                return trackingUrls;
            }

            public void setTrackingUrls(List<String> trackingUrls) {
                this.trackingUrls = trackingUrls;
            }
        }

        /**
         * The creative content of an ad: text, landing and deep-link URLs, media URLs, size and
         * app details, all stored as received.
         */
        public static class Material implements Serializable {
            /**
             * creativeType is a raw int; no constants for its values are defined here.
             */
            @SerializedName(value = "creativeType")
            private int creativeType;
            @SerializedName(value = "interactionType")
            private int interactionType;
            @SerializedName(value = "landingUrl")
            private String landingUrl;
            @SerializedName(value = "dpUrl")
            private String dpUrl;
            @SerializedName(value = "title")
            private String title;
            @SerializedName(value = "summary")
            private String summary;

            /**
             * desc and summary come from different JSON keys and are independent, so neither is
             * filled from the other.
             */
            @SerializedName(value = "desc")
            private String desc;
            @SerializedName(value = "videoUrl")
            private String videoUrl;
            /**
             * Width, height and size are plain ints and read 0 when the key is absent or sent as
             * 0.
             */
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
            private String phoneNum;
            /**
             * targetUrlMode, like interactionType, is a raw int with no constants defined in this
             * class.
             */
            @SerializedName(value = "targetUrlMode")
            private int targetUrlMode;
            /**
             * totalNum and index are read as given; nothing here checks that index is below
             * totalNum.
             */
            @SerializedName(value = "totalNum")
            private int totalNum;
            @SerializedName(value = "index")
            private int index;
            /**
             * Image URLs as strings; null if the key is missing.
             */
            @SerializedName(value = "imageSrcs")
            private List<String> imageSrcs;
            /**
             * Declared as List<?>, so Gson has no element type and uses its defaults: a JSON
             * string becomes a String, a number a Double and an object a LinkedTreeMap. Callers
             * must cast each element.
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

            public List<String> getImageSrcs() {
                return imageSrcs;
            }

            public void setImageSrcs(List<String> imageSrcs) {
                this.imageSrcs = imageSrcs;
            }

            public List<?> getIconSrcs() {
                return iconSrcs;
            }

            public void setIconSrcs(List<?> iconSrcs) {
                this.iconSrcs = iconSrcs;
            }
        }
    }
}
