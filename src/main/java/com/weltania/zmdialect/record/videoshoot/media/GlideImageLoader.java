/*
 * Adapts the ImageLoader calls to Glide. Each load call builds a Glide request from a String url
 * or an int resource id plus LoadOptions, and stores it in the glideRequest field. addListener and
 * into then act on that stored request, so a load must come first, and each new load replaces the
 * request. clear cancels whatever Glide is loading into an ImageView.
 */
package com.weltania.zmdialect.record.videoshoot.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

public class GlideImageLoader extends ImageLoader {

    /**
     * 实现默认加载样式的方法
     */
    @Override
    public ImageLoader load(@NonNull Context context, @NonNull String url) {
        // An empty Builder gives thumbnail 1.0f and size 0x0, so applyOptions adds no thumbnail
        // and no size override, and uses AUTOMATIC disk caching.
        return load(context, url, new LoadOptions.Builder().build());
    }

    /**
     * 实现默认加载样式的方法
     */
    @Override
    public ImageLoader load(@NonNull Context context, @NonNull int resourceId) {
        // Same defaults as the url form; the id is boxed when passed on to loadImage.
        return load(context, resourceId, new LoadOptions.Builder().build());
    }

    @Override
    public ImageLoader load(@NonNull Context context, @NonNull String url, @NonNull LoadOptions loadOptions) {
        // Returns this so addListener and into can be chained onto the request just stored in
        // glideRequest.
        loadImage(context, url, loadOptions);
        return this;
    }

    @Override
    public ImageLoader load(@NonNull Context context, int resourceId, @NonNull LoadOptions loadOptions) {
        loadImage(context, resourceId, loadOptions);
        return this;
    }

    /**
     * resource is either the String url or the boxed int id from the public load methods, and is
     * cast back to String or Integer before being handed to Glide.
     */
    private void loadImage(@NonNull Context context, Object resource, @NonNull LoadOptions loadOptions) {
        com.bumptech.glide.RequestManager glideRequests;
        // An Activity context ties the request to that Activity's lifecycle in Glide; any other
        // Context is passed to Glide.with as is.
        if (context instanceof Activity) {
            glideRequests = com.bumptech.glide.Glide.with((Activity) context);
        } else {
            glideRequests = com.bumptech.glide.Glide.with(context);
        }

        // asBitmap decodes a single still Bitmap, so an animated image shows one frame; the
        // Drawable branch keeps animation.
        if (loadOptions.isAsBitmap()) { // 静态
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder =
                    glideRequests.asBitmap().load(resource instanceof String ? (String) resource : (Integer) resource);
            // When centerCrop is set, a cross-fade transition is attached before the options are
            // applied; otherwise the builder goes to applyOptions unchanged.
            applyOptions(loadOptions.isCenterCrop() ? requestBuilder.transition(new com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions().crossFade()) : requestBuilder, loadOptions);
        } else { // 动态
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder =
                    glideRequests.load(resource instanceof String ? (String) resource : (Integer) resource);
            applyOptions(loadOptions.isCenterCrop() ? requestBuilder.transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()) : requestBuilder, loadOptions);
        }
    }

    /**
     * The request from the last load call; addListener and into read it, so calling them before
     * any load throws a NullPointerException.
     */
    private com.bumptech.glide.RequestBuilder glideRequest;

    @SuppressLint("CheckResult")
    private <R> void applyOptions(com.bumptech.glide.RequestBuilder<R> requestBuilder, LoadOptions loadOptions) {
        glideRequest = requestBuilder;

        // Starts from the memory-cache flag; each later step assigns the result back so no option
        // is lost from the chain.
        com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(loadOptions.isSkipMemoryCache());

        if (loadOptions.getPlaceholderResId() != -1) { // 设置占位符
            requestOptions = requestOptions.placeholder(loadOptions.getPlaceholderResId());
        }

        if (loadOptions.getErrorResId() != -1) { // 设置失败符
            requestOptions = requestOptions.error(loadOptions.getErrorResId());
        }

        if (loadOptions.isNoAnimate()) {
            requestOptions = requestOptions.dontAnimate();
        }

        if (loadOptions.isDontTransform()) {
            requestOptions = requestOptions.dontTransform();
        }

        // ALL keeps both the source data and the decoded result on disk; AUTOMATIC lets Glide
        // choose per source.
        if (loadOptions.isDiskCacheAll()) { // 硬盘缓存策略
            requestOptions = requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        } else {
            requestOptions = requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        }

        // 1.0f, the default, means no thumbnail; for example, 0.25f first shows a copy at a
        // quarter of the target size while the full image loads.
        if (loadOptions.getThumbnail() != 1.0f) { // 缩略图
            glideRequest.thumbnail(loadOptions.getThumbnail());
        }

        Point size = loadOptions.getSize(); // 设置尺寸
        // Both sides must be non-zero: size(300, 0) leaves sizing to the target view, while
        // size(300, 200) asks Glide for 300x200.
        if (size.x != 0 && size.y != 0) {
            requestOptions = requestOptions.override(size.x, size.y);
        }

        // Options go on last, after any thumbnail, onto the stored request that into later starts.
        glideRequest.apply(requestOptions);
    }

    /**
     * 添加监听事件
     */
    @SuppressLint("CheckResult")
    @Override
    public <R> ImageLoader addListener(@NonNull LoadListener<R> loadListener) {
        // Both callbacks return false, so Glide still sets the result or error image on the
        // target; the LoadListener's own boolean results are ignored.
        glideRequest.addListener(new com.bumptech.glide.request.RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<R> target, boolean isFirstResource) {
                // The GlideException may be null, so a fixed text stands in for its message.
                String msg = e == null ? "no msg" : e.getMessage();
                loadListener.onLoadFailed(msg, isFirstResource);
                return false;
            }

            @Override
            public boolean onResourceReady(R resource, Object model, com.bumptech.glide.request.target.Target<R> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                loadListener.onResourceReady(resource, isFirstResource);
                return false;
            }
        });

        return this;
    }

    /**
     * 加载到控件上
     */
    @Override
    public void into(@NonNull ImageView view) {
        // Starts the request stored by the last load, with its options and any listener added
        // since.
        glideRequest.into(view);
    }

    @Override
    public <T> void into(@NonNull View view, @NonNull TargetListener<T> listener) {
        // CustomViewTarget lets any View receive the result and hands each lifecycle step to the
        // TargetListener, which must put the image on the view itself.
        glideRequest.into(new com.bumptech.glide.request.target.CustomViewTarget<View, T>(view) {
            @Override
            public void onStart() {
                // Glide's own start handling runs before the listener is told.
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull T resource, @Nullable com.bumptech.glide.request.transition.Transition<? super T> transition) {
                listener.onResourceReady(resource);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                listener.onResourceCleared(placeholder);
            }
        });
    }

    /**
     * 取消控件上的加载并释放资源
     */
    @Override
    public void clear(@NonNull Context context, @NonNull ImageView view) {
        // Uses Glide.with(context) directly, without the Activity branch of loadImage, to cancel
        // the view's pending request and release its resources.
        com.bumptech.glide.Glide.with(context).clear(view);
    }
}
