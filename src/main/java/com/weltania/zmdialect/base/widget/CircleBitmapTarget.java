/*
 * Glide target that shows each loaded bitmap clipped to a circle rather than as a plain rectangle.
 */
package com.weltania.zmdialect.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CircleBitmapTarget extends BitmapImageViewTarget {

    private Context context;
    private ImageView imageView;

    public CircleBitmapTarget(Context context, ImageView view) {
        super(view);
        this.context = context;
        this.imageView = view;
    }

    /**
     * Overriding setResource replaces the base class's plain bitmap display with this wrapped
     * drawable.
     */
    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        drawable.setCircular(true); // 设置为圆形
        // The view kept from the constructor is the same one handed to the base target.
        imageView.setImageDrawable(drawable);
    }
}
