/*
 * VideoView that by default fills whatever size its parent offers, and only uses the base
 * video-based measuring after setMeasure(true).
 */
package com.weltania.zmdialect.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {

    private boolean measureEnabled = false;

    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMeasure(boolean measure) {
        measureEnabled = measure;
        // requestLayout makes the switch apply on the next layout pass instead of at the next
        // unrelated resize.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // With 0 as the fallback, getDefaultSize returns the spec size for EXACTLY and AT_MOST
            // and 0 for UNSPECIFIED.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }
}
