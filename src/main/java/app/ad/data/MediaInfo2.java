/*
 * Serializable pair of media id and key. requestAd reads the id from preferences under the service
 * name plus "b", and takes the key from the index-1 position id.
 */
package app.ad.data;

import java.io.Serializable;

public class MediaInfo2 implements Serializable {
    private String mediaId;
    private String mediaKey;
    public String getMediaId() {
        return mediaId;
    }
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
    public String getMediaKey() {
        return mediaKey;
    }
    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }
}
