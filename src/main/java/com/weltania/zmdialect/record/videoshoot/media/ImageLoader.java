package com.weltania.zmdialect.record.videoshoot.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 链式图片加载：先 load，再可选 addListener，最后 into
 */
public abstract class ImageLoader {

    public abstract ImageLoader load(Context context, String url);

    public abstract ImageLoader load(Context context, int resourceId);

    public abstract ImageLoader load(Context context, String url, LoadOptions loadOptions);

    public abstract ImageLoader load(Context context, int resourceId, LoadOptions loadOptions);

    public abstract <R> ImageLoader addListener(LoadListener<R> loadListener);

    public abstract void into(ImageView view);

    public abstract <T> void into(View view, TargetListener<T> listener);

    public abstract void clear(Context context, ImageView view);
}
