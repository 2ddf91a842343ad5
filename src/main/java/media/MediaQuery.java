/*
 * Each call starts a new thread that asks MediaStorage for at most one video, then hands the first
 * result, or null when there is none, to the listener on that thread.
 */
package media;

import com.weltania.zmdialect.CalendarApp;
import com.weltania.zmdialect.record.videoshoot.media.MediaStorage;
import com.weltania.zmdialect.record.videoshoot.media.VideoFile;

import java.util.List;

/**
 * 查询手机里最新的一个视频（拍摄页相册按钮的图）
 */
public class MediaQuery {

    public interface OnResultListener {
        /** 在后台线程回调；没有视频或不能读时为 null */
        void onResult(VideoFile videoFile);
    }

    public static void queryFirstMedia(final OnResultListener listener) {
        new Thread(() -> {
            List<VideoFile> videos = MediaStorage.queryVideos(CalendarApp.getAppContext(), 1);
            listener.onResult(videos.isEmpty() ? null : videos.get(0));
        }, "media-query").start();
    }
}
