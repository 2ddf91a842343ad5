/*
 * Holds the settings for one image load. They can be set only through the nested Builder, because
 * the constructor is private, and GlideImageLoader reads them through the getters. Defaults leave
 * every flag off, thumbnail at 1.0f and size at 0x0, which the loader reads as no thumbnail and no
 * size override.
 */
package com.weltania.zmdialect.record.videoshoot.media;

import android.graphics.Point;
import android.support.annotation.DrawableRes;

public class LoadOptions {

    private LoadOptions() {

    }

    private boolean asBitmap = false;
    private boolean centerCrop = false;
    private boolean noAnimate = false;
    private boolean skipMemoryCache = false;
    private boolean diskCacheAll = false;
    private boolean dontTransform = false;

    /**
     * Size multiplier for a thumbnail request; 1.0f means none is made.
     */
    private float thumbnail = 1.0f;

    private int placeholderResId;
    private int errorResId;

    /**
     * Target size in pixels; it stays 0x0 unless size() is called, and is used only when both x
     * and y are non-zero.
     */
    private Point size = new Point();

    public boolean isDontTransform() {
        return dontTransform;
    }

    public boolean isNoAnimate() {
        return noAnimate;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isDiskCacheAll() {
        return diskCacheAll;
    }

    public Point getSize() {
        return size;
    }

    public static final class Builder {

        /**
         * The builder fills one LoadOptions instance in place, so build returns that same object
         * each time, and later builder calls also change options already built.
         */
        private final LoadOptions options = new LoadOptions();

        /**
         * 占位图
         */
        public Builder placeholder(@DrawableRes int resId) {
            options.placeholderResId = resId;
            return this;
        }

        public Builder centerCrop() {
            options.centerCrop = true;
            return this;
        }

        public Builder noAnimate() {
            options.noAnimate = true;
            return this;
        }

        public Builder dontTransform() {
            options.dontTransform = true;
            return this;
        }

        /**
         * 缩略图
         */
        public Builder thumbnail(float thumbnail) {
            // Values below 1.0f, such as 0.5f, request a half-size thumbnail first; 1.0f turns the
            // thumbnail off.
            options.thumbnail = thumbnail;
            return this;
        }

        /**
         * 静态图
         */
        public Builder asBitmap() {
            options.asBitmap = true;
            return this;
        }

        /**
         * 错误图
         */
        public Builder error(@DrawableRes int resId) {
            options.errorResId = resId;
            return this;
        }

        /**
         * 设置图片的加载尺寸
         */
        public Builder size(int width, int height) {
            // Writes into the existing Point; passing 0 for either side turns the override off.
            options.size.x = width;
            options.size.y = height;
            return this;
        }

        /**
         * 缓存策略
         */
        public Builder diskCacheAll() {
            options.diskCacheAll = true;
            return this;
        }

        /**
         * 跳过内存缓存
         */
        public Builder skipMemoryCache() {
            options.skipMemoryCache = true;
            return this;
        }

        public LoadOptions build() {
            return options;
        }
    }
}
