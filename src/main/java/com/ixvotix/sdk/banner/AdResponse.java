/*
 * Holds a banner ad response as a three-level Gson model. The top level carries errorCode,
 * requestId and a list of Ad, and each Ad carries its own materials and tracking entries. Gson
 * fills the private fields by reflection through the SerializedName keys, so renaming a Java field
 * does not change its wire key as long as the annotation stays. HttpAdNetwork reads errorCode to
 * choose between success and error, which is why getErrorCode is package-private while the other
 * accessors are public.
 */
package com.ixvotix.sdk.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed response to a banner ad request. SerializedName gives each wire key, and only slotId
 * differs from its key ("adslotId"). Fields absent from the JSON keep Java defaults: 0 for ints and
 * null for lists and strings. Callers must null-check ads, materialMetas, adTracking, trackingUrls,
 * imageSrcs and iconSrcs.
 */
class AdResponse implements Serializable {

    /**
     * HttpAdNetwork treats 0 as success and 201000 as no ad. A body that omits this key therefore
     * parses to 0 and is handled as a success.
     */
    @SerializedName(value = "errorCode")
    private int errorCode;
    @SerializedName(value = "requestId")
    private String requestId;
    /**
     * Default Gson builds an ArrayList here, one element per object in the "ads" array.
     */
    @SerializedName(value = "ads")
    private List<Ad> ads;

    int getErrorCode() {
        return errorCode;
    }

    /**
     * Gson does not call the setters when parsing; they only matter to code that builds or alters
     * a response by hand.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this response.
     */
    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    /**
     * One returned ad, parsed from one element of the "ads" array; materials and tracking entries
     * are separate lists with no link enforced here.
     */
    public static class Ad {

        @SerializedName(value = "adslotId")
        private String slotId;
        @SerializedName(value = "adKey")
        private String adKey;
        /**
         * A plain int. A fractional or out-of-range JSON number makes Gson throw
         * JsonSyntaxException, which HttpAdNetwork reports as error 6000.
         */
        @SerializedName(value = "expireTime")
        private int expireTime;
        @SerializedName(value = "materialMetas")
        private List<Material> materialMetas;
        @SerializedName(value = "adTracking")
        private List<Tracking> adTracking;

        public String getSlotId() {
            return slotId;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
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
         * May be null when the key is absent; an empty JSON array gives an empty list instead.
         */
        public List<Material> getMaterialMetas() {
            return materialMetas;
        }

        public void setMaterialMetas(List<Material> materialMetas) {
            this.materialMetas = materialMetas;
        }

        public List<Tracking> getAdTracking() {
            return adTracking;
        }

        public void setAdTracking(List<Tracking> adTracking) {
            this.adTracking = adTracking;
        }

        /**
         * One tracking record: an event type, a delay, a method type and the URLs to hit. Nothing
         * in this model maps methodType to postTracking or getTracking; the caller makes that
         * choice.
         */
        public static class Tracking {

            /**
             * A plain int that is not checked against the size of materialMetas, so a caller using
             * it as an index must bound it first.
             */
            @SerializedName(value = "materialMetaIndex")
            private int materialMetaIndex;
            @SerializedName(value = "trackingEventType")
            private int trackingEventType;
            @SerializedName(value = "delay")
            private int delay;
            /**
             * Each URL is kept exactly as received; the list may be null or empty.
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
         * The content of one creative: texts, URLs, dimensions and image lists. Because absent
         * ints become 0, a materialWidth or materialHeight of 0 cannot be told apart from a
         * missing key.
         */
        public static class Material {

            @SerializedName(value = "creativeType")
            private int creativeType;         // 创意类型
            @SerializedName(value = "interactionType")
            private int interactionType;
            @SerializedName(value = "landingUrl")
            private String landingUrl;
            @SerializedName(value = "dpUrl")
            private String dpUrl;
            @SerializedName(value = "title")
            private String title;               //标题
            @SerializedName(value = "summary")
            private String summary;
            @SerializedName(value = "desc")
            private String desc;               //创意描述
            @SerializedName(value = "videoUrl")
            private String videoUrl;
            /**
             * Width and height are taken from the JSON as they are; no scaling to screen pixels
             * happens in this class.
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
            @SerializedName(value = "targetUrlMode")
            private int targetUrlMode;
            @SerializedName(value = "totalNum")
            private int totalNum;             //素材数量
            /**
             * Kept as received and not checked against totalNum.
             */
            @SerializedName(value = "index")
            private int index;
            /**
             * With a String element type, Gson turns numbers and booleans into strings. An object
             * or array element makes parsing fail with JsonSyntaxException.
             */
            @SerializedName(value = "imageSrcs")
            private List<String> imageSrcs;
            /**
             * With a wildcard element type, Gson uses its generic mapping: strings stay String,
             * numbers become Double, objects become maps and arrays become lists.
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

            /**
             * Elements are whatever Gson built from the JSON, so each cast needs an instanceof
             * check.
             */
            public List<?> getIconSrcs() {
                return iconSrcs;
            }

            public void setIconSrcs(List<?> iconSrcs) {
                this.iconSrcs = iconSrcs;
            }
        }
    }
}
