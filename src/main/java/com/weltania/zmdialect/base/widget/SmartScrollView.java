package com.weltania.zmdialect.base.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SmartScrollView extends NestedScrollView {

    public boolean reachedEdge = false;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a vertical clamp away from the top sets the flag. Getting back to scrollY 0, or handing
     * one gesture on, clears it.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY == 0) {
            reachedEdge = false;
        } else {
            reachedEdge = clampedY;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, every touch is taken from the children.
        if (reachedEdge) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (reachedEdge) {
            // Returning false here leaves the gesture to the parent. A gesture handed on from its
            // start clears the flag, so the next one is ours again.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                reachedEdge = false;
            }
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
