/*
 * Describes one video and whether it is selected; equality depends only on path.
 */
package com.weltania.zmdialect.record.videoshoot.media;

public class VideoFile {

    public String path;
    public String title;
    public String mimeType;
    public long duration;
    public boolean selected;
    public int width;
    public int height;
    public int rotation;
    public String thumbnailPath;

    public VideoFile() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoFile) {
            VideoFile o = (VideoFile) obj;
            // Two null paths count as equal, and a null path never equals a non-null one.
            return this.path == null ? o.path == null : this.path.equals(o.path);
        } else {
            return false;
        }
    }
}
