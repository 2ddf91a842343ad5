/*
 * Holds a decoded ad response. Gson fills the fields by reflection using the @SerializedName keys,
 * and the accessors serve code that reads or builds responses by hand. A response carries an
 * errorCode, a requestId and a list of Ad entries; each Ad carries its own material list and
 * tracking list. Keys absent from the JSON leave ints at 0 and strings and lists at null, so
 * readers must null-check the lists rather than expect empty ones.
 */
package app.splash;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdResponse implements Serializable {

    /**
     * A non-integral number under this key makes Gson throw during parsing instead of truncating
     * it.
     */
    @SerializedName(value = "errorCode")
    private int errorCode;

    /**
     * Package-private, so only code in app.splash can read the error code, while setErrorCode is
     * public.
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
     * Declared after the accessors; Gson binds by annotation key, so a field's position in the
     * class does not matter.
     */
    @SerializedName(value = "requestId")
    private String requestId;
    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName(value = "ads")
    private List<Ad> ads;

    /**
     * One ad in the response; as a static nested class it can be created on its own, without an
     * AdResponse instance.
     */
    public static class Ad {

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

        public List<Material> getMaterialMetas() {
            return materialMetas;
        }

        public void setMaterialMetas(List<Material> materialMetas) {
            this.materialMetas = materialMetas;
        }

        public List<TrackingInfo> getAdTracking() {
            return adTracking;
        }

        public void setAdTracking(List<TrackingInfo> adTracking) {
            this.adTracking = adTracking;
        }

        @SerializedName(value = "adslotId")
        private String adslotId;


        @SerializedName(value = "adKey")
        private String adKey;

        /**
         * Kept as the plain int that was sent; nothing here converts it to a time or checks it.
         */
        @SerializedName(value = "expireTime")
        private int expireTime;

        /**
         * Each array element becomes a Material, in the order of the JSON array.
         */
        @SerializedName(value = "materialMetas")
        private List<Material> materialMetas;
        /**
         * Each element becomes a TrackingInfo; null when the key is absent.
         */
        @SerializedName(value = "adTracking")
        private List<TrackingInfo> adTracking;

        /**
         * Creative details of one ad: texts, media URLs, app data and sizes, all copied exactly as
         * sent.
         */
        public static class Material {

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

            /**
             * The String fields of this class are nullable; none is checked or defaulted during
             * decoding.
             */
            @SerializedName(value = "dpUrl")
            private String dpUrl;

            @SerializedName(value = "title")
            private String title;

            @SerializedName(value = "summary")
            private String summary;

            @SerializedName(value = "desc")
            private String desc;

            @SerializedName(value = "videoUrl")
            private String videoUrl;
            /**
             * Width, height and size default to 0 when the JSON omits them, which readers cannot
             * tell apart from an explicit 0.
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
             * targetUrlMode, creativeType and interactionType are raw ints; this class defines no
             * meaning for their values.
             */
            @SerializedName(value = "targetUrlMode")
            private int targetUrlMode;

            @SerializedName(value = "creativeType")
            private int creativeType;
            @SerializedName(value = "interactionType")
            private int interactionType;
            @SerializedName(value = "landingUrl")
            private String landingUrl;


            /**
             * totalNum and index are copied as sent; no check ties index to totalNum.
             */
            @SerializedName(value = "totalNum")
            private int totalNum;
            @SerializedName(value = "index")
            private int index;
            @SerializedName(value = "imageSrcs")
            private List<String> imageSrcs;
            /**
             * Declared with a wildcard, so Gson decodes its elements as generic values (strings,
             * Double numbers or maps) rather than as a fixed type.
             */
            @SerializedName(value = "iconSrcs")
            private List<?> iconSrcs;

        }

        /**
         * One tracking entry for an ad: its int fields are stored as raw codes, and trackingUrls
         * holds the URL strings for the entry.
         */
        public static class TrackingInfo {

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

            /**
             * Defaults to 0 when absent, which is indistinguishable from a 0 that was sent.
             */
            @SerializedName(value = "materialMetaIndex")
            private int materialMetaIndex;

            @SerializedName(value = "trackingEventType")
            private int trackingEventType;
            @SerializedName(value = "delay")
            private int delay;
            /**
             * Null when absent, so callers must check it before iterating.
             */
            @SerializedName(value = "trackingUrls")
            private List<String> trackingUrls;


            @SerializedName(value = "methodType")
            private int methodType;

        }

    }
}
