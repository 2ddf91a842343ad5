package com.weltania.zmdialect.record.videoshoot.media;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.zmdialect.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相册里的视频网格：每格显示缩略图和时长，点击即选中该视频。needRecord 为 true 时不另加拍摄入口
 * （这个页面由拍摄页打开），只保留这个参数。
 */
public class GalleryMediaChooser {

    private static final int SPAN_COUNT = 4;

    private final RecyclerView recyclerView;
    private final MediaStorage storage;
    private final ThumbnailGenerator thumbnailGenerator;
    private final List<VideoFile> videos = new ArrayList<>();
    private final MediaAdapter adapter = new MediaAdapter();

    public GalleryMediaChooser(RecyclerView recyclerView, GalleryDirChooser dirChooser, MediaStorage storage,
                               ThumbnailGenerator thumbnailGenerator, boolean needRecord) {
        this.recyclerView = recyclerView;
        this.storage = storage;
        this.thumbnailGenerator = thumbnailGenerator;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
    }

    /** 显示该封面所在相册的视频 */
    public void setCurrentMediaFile(MediaFile mediaFile) {
        videos.clear();
        videos.addAll(storage.videosOf(mediaFile));
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    static String formatDuration(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            final TextView duration;

            Holder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.iv_gallery_media_thumbnail);
                duration = itemView.findViewById(R.id.tv_gallery_media_duration);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_media, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final VideoFile video = videos.get(position);
            holder.duration.setText(formatDuration(video.duration));
            thumbnailGenerator.show(holder.thumbnail, video.thumbnailPath, video.path);
            holder.itemView.setOnClickListener(v -> storage.selectVideo(video));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
