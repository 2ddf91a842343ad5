/*
 * A vertical pager whose finger paging can be switched off with setNoScroll, while setCurrentItem
 * still changes pages from code.
 */
package com.weltania.zmdialect.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.weltania.zmdialect.base.widget.viewpager.VerticalViewPager;

public class NoScrollVerViewPager extends VerticalViewPager {
    /**
     * When true, the pager neither intercepts nor consumes touch events, so they stay with its
     * children and swipes never page.
     */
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
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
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
        // The one-argument form always jumps without animation; a smooth scroll needs the
        // two-argument form with true.
        super.setCurrentItem(item, false);
    }
}
