package com.weltania.zmdialect.record.videoshoot.media;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.zmdialect.R;

/**
 * 相册选择：点击顶栏时在其下方弹出相册列表（封面、名称、视频数），选中一个后切换到该相册
 */
public class GalleryDirChooser {

    private final Activity activity;
    private final View anchor;
    private final ThumbnailGenerator thumbnailGenerator;
    private final MediaStorage storage;
    private PopupWindow popupWindow;

    public GalleryDirChooser(Activity activity, View anchor, ThumbnailGenerator thumbnailGenerator, MediaStorage storage) {
        this.activity = activity;
        this.anchor = anchor;
        this.thumbnailGenerator = thumbnailGenerator;
        this.storage = storage;
        anchor.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                show();
            }
        });
    }

    private void show() {
        if (storage.getAlbums().isEmpty()) {
            return;
        }
        RecyclerView list = new RecyclerView(activity);
        list.setBackgroundColor(0xFF222222);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new DirAdapter());
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    private class DirAdapter extends RecyclerView.Adapter<DirAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView name;
            final TextView count;

            Holder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.iv_gallery_dir_cover);
                name = itemView.findViewById(R.id.tv_gallery_dir_name);
                count = itemView.findViewById(R.id.tv_gallery_dir_count);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_gallery_dir, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final MediaAlbum album = storage.getAlbums().get(position);
            holder.name.setText(album.cover.displayName);
            holder.count.setText(String.valueOf(album.videos.size()));
            thumbnailGenerator.show(holder.cover, album.cover.thumbnailPath, null);
            holder.itemView.setOnClickListener(v -> {
                popupWindow.dismiss();
                storage.setCurrentAlbum(album);
            });
        }

        @Override
        public int getItemCount() {
            return storage.getAlbums().size();
        }
    }
}
