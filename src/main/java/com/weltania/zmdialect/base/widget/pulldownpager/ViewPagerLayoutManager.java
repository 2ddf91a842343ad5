/*
 * Lays items out in a line and lets a PagerSnapHelper settle each fling on one item, then turns
 * RecyclerView events into OnViewPagerListener calls. Attaching to a window hooks up the snap
 * helper and a child attach listener, and detaching undoes both. The last scroll delta, kept in
 * drift, is shared between the scroll overrides and the detach callback, which uses its sign to
 * tell forward from backward. When scrolling goes idle, the snap helper names the item in place
 * and that item is reported as selected.
 */
package com.weltania.zmdialect.base.widget.pulldownpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 像 ViewPager 一样一次滑动一整页的 RecyclerView 布局：每次停下时对齐到一页，并通过
 * OnViewPagerListener 报告第一页就绪、页面滑出和选中。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /** 最近一次滑动的方向和距离：大于 0 为滑向下一页 */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener childListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Fires only when the attached child is the sole child, as with the first page
                    // of an empty layout.
                    if (listener != null && getChildCount() == 1) {
                        listener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (listener == null) {
                        return;
                    }
                    // A zero or positive last delta counts as forward, so a page that leaves
                    // before any scroll is recorded is reported as next.
                    boolean isNext = drift >= 0;
                    int position = getPosition(view);
                    listener.onPageRelease(isNext, position);
                    listener.onPageReleased(isNext, position);
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childListener);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView != null) {
            int position = getPosition(snapView);
            // isBottom is true only for the last adapter position, e.g. position 9 when there are
            // 10 items.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
        listener.onPageIdle();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling, so the detach callbacks that this scroll triggers read this
        // step's direction.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    public void setOnPageChangeListener(OnViewPagerListener listener) {
        setOnViewPagerListener(listener);
    }
}
