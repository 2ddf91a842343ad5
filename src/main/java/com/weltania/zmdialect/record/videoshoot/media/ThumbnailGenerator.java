package com.weltania.zmdialect.record.videoshoot.media;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 相册缩略图：有缩略图文件时显示它，否则取视频的一帧
 */
public class ThumbnailGenerator {

    private final Context context;
    private final ImageLoader imageLoader = new GlideImageLoader();

    public ThumbnailGenerator(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(ImageView view, String thumbnailPath, String videoPath) {
        String source = !TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists() ? thumbnailPath : videoPath;
        if (TextUtils.isEmpty(source)) {
            view.setImageDrawable(null);
            return;
        }
        imageLoader.load(context, source).into(view);
    }

    /** 释放已缓存的缩略图 */
    public void clear() {
        Glide.get(context).clearMemory();
    }
}
