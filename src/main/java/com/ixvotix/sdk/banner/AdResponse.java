package com.ixvotix.sdk.banner;

import serial.JsonName;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed response to a banner ad request. JsonName gives each wire key, and only slotId differs
 * from its key ("adslotId"). Fields absent from the JSON keep Java defaults: 0 for ints and null
 * for lists and strings. Callers must null-check ads, materialMetas, adTracking, trackingUrls,
 * imageSrcs and iconSrcs.
 */
class AdResponse implements Serializable {

    /**
     * HttpAdNetwork treats 0 as success and 201000 as "no ad". Any other value is reported as an
     * unknown error.
     */
    @JsonName(name = "errorCode")
    private int errorCode;
    @JsonName(name = "requestId")
    private String requestId;
    /**
     * Null when the key is missing, even on success, so check before iterating.
     */
    @JsonName(name = "ads")
    private List<Ad> ads;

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
     * One ad in the response. It carries its materials and the tracking entries that go with them.
     */
    public static class Ad {

        @JsonName(name = "adslotId")
        private String slotId;
        @JsonName(name = "adKey")
        private String adKey;
        @JsonName(name = "expireTime")
        private int expireTime;
        /**
         * May be null or empty. Indexing into it without a size check can throw.
         */
        @JsonName(name = "materialMetas")
        private List<Material> materialMetas;
        @JsonName(name = "adTracking")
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
         * Describes tracking URLs for one event of the ad. Every int field is 0 when its key is
         * absent.
         */
        public static class Tracking {

            @JsonName(name = "materialMetaIndex")
            private int materialMetaIndex;
            @JsonName(name = "trackingEventType")
            private int trackingEventType;
            @JsonName(name = "delay")
            private int delay;
            /**
             * Null when absent. The list may also hold several URLs for the same event.
             */
            @JsonName(name = "trackingUrls")
            private List<String> trackingUrls;
            @JsonName(name = "methodType")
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
         * One creative of the ad: text, links, media URLs and size. Missing ints read as 0, so a
         * width or height of 0 can mean "not sent".
         */
        public static class Material {

            @JsonName(name = "creativeType")
            private int creativeType;         // 创意类型
            @JsonName(name = "interactionType")
            private int interactionType;
            @JsonName(name = "landingUrl")
            private String landingUrl;
            @JsonName(name = "dpUrl")
            private String dpUrl;
            @JsonName(name = "title")
            private String title;               //标题
            @JsonName(name = "summary")
            private String summary;
            @JsonName(name = "desc")
            private String desc;               //创意描述
            @JsonName(name = "videoUrl")
            private String videoUrl;
            @JsonName(name = "materialWidth")
            private int materialWidth;
            @JsonName(name = "materialHeight")
            private int materialHeight;
            @JsonName(name = "materialSize")
            private int materialSize;
            @JsonName(name = "appName")
            private String appName;
            @JsonName(name = "packageName")
            private String packageName;
            @JsonName(name = "phoneNum")
            private String phoneNum;
            @JsonName(name = "targetUrlMode")
            private int targetUrlMode;
            @JsonName(name = "totalNum")
            private int totalNum;             //素材数量
            @JsonName(name = "index")
            private int index;
            /**
             * Null when the key is absent, and an empty list is possible. Index 0 is not
             * guaranteed.
             */
            @JsonName(name = "imageSrcs")
            private List<String> imageSrcs;
            /**
             * The element type is not fixed. Gson fills a wildcard list with whatever type each
             * JSON value maps to, such as String for strings or a map for objects. Check each
             * element's type before casting.
             */
            @JsonName(name = "iconSrcs")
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
