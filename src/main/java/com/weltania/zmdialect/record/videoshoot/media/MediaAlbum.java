/*
 * Groups an album's cover file with the list of its videos.
 */
package com.weltania.zmdialect.record.videoshoot.media;

import java.util.List;

public class MediaAlbum {
    public MediaFile cover;
    public List<VideoFile> videos;
}
