/*
 * Serializable bundle of the five parts of an ad request: media ids, creative spec, device data,
 * slot data and location. AdRequestHelper.requestAd fills every part and then hands the bundle to
 * an AdCallback. Each part stays null until its setter is called.
 */
package app.ad.data;

import java.io.Serializable;

public class AdRequest implements Serializable {
    private MediaInfo2 media;
    private ImageSpec creative;
    private DeviceInfo device;
    private SlotInfo slot;
    private LocationInfo location;

    public MediaInfo2 getMedia() {
        return media;
    }

    public void setMedia(MediaInfo2 media) {
        this.media = media;
    }

    public ImageSpec getCreative() {
        return creative;
    }

    public void setCreative(ImageSpec creative) {
        this.creative = creative;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public SlotInfo getSlot() {
        return slot;
    }

    public void setSlot(SlotInfo slot) {
        this.slot = slot;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }
}
