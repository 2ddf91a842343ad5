/*
 * Gson model for the ad config reply: an error block, read as ApiResponse, next to a data block.
 * AdApiClient treats error code 200 with a non-null data as success. It then fills posIds itself
 * and hands AdConfigData to SdkInitializer, which stores its four strings under keys prefixed by
 * the app key.
 */
package ad.feeds;

import app.ad.data.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

class AdConfigResponse implements Serializable {

    @SerializedName(value = "error")
    private ApiResponse error;

    public ApiResponse getError() {
        return error;
    }

    public void setError(ApiResponse error) {
        this.error = error;
    }

    @SerializedName(value = "data")
    private AdConfigData data;

    public AdConfigData getData() {
        return data;
    }

    public void setData(AdConfigData data) {
        this.data = data;
    }

    public class AdConfigData implements Serializable {

        /**
         * The wire keys a, b, c and d map to these four fields. Renaming a Java field keeps
         * parsing intact, but changing a SerializedName value breaks it.
         */
        @SerializedName(value = "a")
        private String primaryKey;

        @SerializedName(value = "b")
        private String secondaryKey;

        @SerializedName(value = "c")
        private String appId;

        @SerializedName(value = "d")
        private String tertiaryKey;

        /**
         * Has no SerializedName; AdApiClient sets it from the reply's posids object after parsing.
         */
        private List<AdPosition> posIds = new ArrayList<>();

        public String getPrimaryKey() {
            return primaryKey;
        }

        public void setPrimaryKey(String primaryKey) {
            this.primaryKey = primaryKey;
        }

        public String getSecondaryKey() {
            return secondaryKey;
        }

        public void setSecondaryKey(String secondaryKey) {
            this.secondaryKey = secondaryKey;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getTertiaryKey() {
            return tertiaryKey;
        }

        public void setTertiaryKey(String tertiaryKey) {
            this.tertiaryKey = tertiaryKey;
        }

        public List<AdPosition> getPosIds() {
            return posIds;
        }

        public void setPosIds(List<AdPosition> posIds) {
            this.posIds = posIds;
        }
    }
}
