/*
 * Vertical pager whose user swiping can be switched off. While noScroll is true, both touch
 * interception and touch handling return false, so drags never move pages, yet setCurrentItem
 * still changes pages from code. It starts with swiping enabled, and the one-argument
 * setCurrentItem always jumps without animation.
 */
package com.weltania.zmdialect.base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollVerViewPager extends VerticalViewPager {
    private boolean noScroll = false;

    @Override
    public int getTextDirection() {
        return super.getTextDirection();
    }

    public NoScrollVerViewPager(Context context) {
        super(context);
    }

    public NoScrollVerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the gesture, so the pager neither drags nor consumes the
        // events.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves events to the child views, so taps inside a page still work
        // while paging is locked.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps straight to the page; with swiping locked the pager is driven from code, so no
        // scroll animation is shown.
        super.setCurrentItem(item, false);
    }
}
