/*
 * Describes one media item. Two MediaFile objects are equal when their path strings are equal,
 * whatever their other fields hold.
 */
package com.weltania.zmdialect.record.videoshoot.media;

public class MediaFile {

    public String path;
    public String displayName;
    public int orientation;

    public int width;
    public int height;

    public int duration;

    public String thumbnailPath;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaFile) {
            MediaFile o = (MediaFile) obj;
            return this.path.equals(o.path);
        } else {
            return false;
        }
    }
}
