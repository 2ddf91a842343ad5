/*
 * Callbacks that a paging layout manager fires as the first page appears, as pages leave and as
 * scrolling settles; the manager calls both release methods for every page that leaves.
 */
package com.weltania.zmdialect.base.widget.pulldownpager;

/**
 * 整页滑动的回调。onPageRelease 和 onPageReleased 是同一事件的两个名字（两个页面各用其一），
 * 除 onPageSelected 外都可不实现。
 */
public interface OnViewPagerListener {

    /** 第一页布局完成 */
    default void onInitComplete() {
    }

    /** 页面滑出；isNext 为 true 表示滑向下一页 */
    default void onPageRelease(boolean isNext, int position) {
    }

    default void onPageReleased(boolean isNext, int position) {
    }

    /** 停在某一页；isBottom 为 true 表示已是最后一页 */
    void onPageSelected(int position, boolean isBottom);

    /** 滑动停止 */
    default void onPageIdle() {
    }
}
