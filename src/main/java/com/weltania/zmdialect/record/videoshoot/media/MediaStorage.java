package com.weltania.zmdialect.record.videoshoot.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.aliyun.jasonparse.JSONSupportImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机里的视频：startPreview 在后台读出系统媒体库中的视频（新的在前），按所在文件夹分成相册，
 * 第一个相册是全部视频（其封面的 width 为 -1）。读完或切换相册时通知 OnMediaChangedListener；
 * 选中视频时通知 OnVideoSelectedListener。
 */
public class MediaStorage {

    public interface OnMediaChangedListener {
        void onMediaChanged();
    }

    public interface OnVideoSelectedListener {
        void onVideoSelected(VideoFile videoFile);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MediaAlbum> albums = new ArrayList<>();
    private MediaAlbum currentAlbum;
    private OnMediaChangedListener onMediaChangedListener;
    private OnVideoSelectedListener onVideoSelectedListener;
    private volatile boolean loading;

    public MediaStorage(Context context, JSONSupportImpl jsonSupport) {
        this.context = context.getApplicationContext();
    }

    /** 相册不用帧率，保留这个调用 */
    public void setFrameRate(int frameRate) {
    }

    /**
     * 开始读取媒体库；没有读存储的权限时抛出 SecurityException
     */
    public void startPreview() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("no permission to read the media store");
        }
        loading = true;
        new Thread(() -> {
            final List<VideoFile> videos = queryVideos(context, 0);
            mainHandler.post(() -> {
                if (!loading) {
                    return;
                }
                loading = false;
                buildAlbums(videos);
                notifyMediaChanged();
            });
        }, "media-storage").start();
    }

    /** 放弃尚未读完的结果 */
    public void stopPreview() {
        loading = false;
    }

    public void destroy() {
        loading = false;
        onMediaChangedListener = null;
        onVideoSelectedListener = null;
        albums.clear();
        currentAlbum = null;
    }

    public void setOnMediaChangedListener(OnMediaChangedListener listener) {
        onMediaChangedListener = listener;
    }

    public void setOnVideoSelectedListener(OnVideoSelectedListener listener) {
        onVideoSelectedListener = listener;
    }

    public List<MediaAlbum> getAlbums() {
        return albums;
    }

    /** 当前相册的封面；还没读完时为 null */
    public MediaFile currentMediaFile() {
        return currentAlbum == null ? null : currentAlbum.cover;
    }

    /** 封面对应的相册里的视频 */
    public List<VideoFile> videosOf(MediaFile cover) {
        for (MediaAlbum album : albums) {
            if (album.cover.equals(cover)) {
                return album.videos;
            }
        }
        return new ArrayList<>();
    }

    public void setCurrentAlbum(MediaAlbum album) {
        currentAlbum = album;
        notifyMediaChanged();
    }

    public void selectVideo(VideoFile videoFile) {
        if (onVideoSelectedListener != null) {
            onVideoSelectedListener.onVideoSelected(videoFile);
        }
    }

    private void notifyMediaChanged() {
        if (onMediaChangedListener != null) {
            onMediaChangedListener.onMediaChanged();
        }
    }

    private void buildAlbums(List<VideoFile> videos) {
        albums.clear();
        MediaAlbum all = album("", "相机胶卷", videos.isEmpty() ? null : videos.get(0));
        all.cover.width = -1;
        all.videos.addAll(videos);
        albums.add(all);
        Map<String, MediaAlbum> byFolder = new LinkedHashMap<>();
        for (VideoFile video : videos) {
            File folder = new File(video.path).getParentFile();
            String folderPath = folder == null ? "" : folder.getPath();
            MediaAlbum album = byFolder.get(folderPath);
            if (album == null) {
                album = album(folderPath, folder == null ? "" : folder.getName(), video);
                byFolder.put(folderPath, album);
            }
            album.videos.add(video);
        }
        albums.addAll(byFolder.values());
        currentAlbum = all;
    }

    private static MediaAlbum album(String path, String name, VideoFile first) {
        MediaAlbum album = new MediaAlbum();
        album.cover = new MediaFile();
        album.cover.path = path;
        album.cover.displayName = name;
        if (first != null) {
            album.cover.thumbnailPath = first.thumbnailPath != null ? first.thumbnailPath : first.path;
        }
        album.videos = new ArrayList<>();
        return album;
    }

    /**
     * 读系统媒体库中的视频，按修改时间从新到旧；limit 大于 0 时最多读 limit 个。在调用线程上执行。
     */
    public static List<VideoFile> queryVideos(Context context, int limit) {
        List<VideoFile> videos = new ArrayList<>();
        String[] columns = {
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT
        };
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext() && (limit <= 0 || videos.size() < limit)) {
                VideoFile video = new VideoFile();
                video.path = cursor.getString(0);
                video.title = cursor.getString(1);
                video.mimeType = cursor.getString(2);
                video.duration = cursor.getLong(3);
                video.width = cursor.getInt(4);
                video.height = cursor.getInt(5);
                if (video.path != null && new File(video.path).exists()) {
                    videos.add(video);
                }
            }
        } catch (SecurityException e) {
            return videos;
        }
        return videos;
    }
}
