package com.weltania.zmdialect.record.videoshoot.media;

import android.graphics.drawable.Drawable;

/**
 * 加载到任意控件时的回调
 */
public interface TargetListener<T> {
    void onStart();

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(T resource);

    void onResourceCleared(Drawable placeholder);
}
