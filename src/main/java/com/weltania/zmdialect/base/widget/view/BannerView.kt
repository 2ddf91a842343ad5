/*
 * Shows a ViewPager of factory-made pages with a row of indicator views along the bottom.
 * setFactory must come before setDataCommit, which rebuilds the pages, the indicators and the
 * adapter from the item list. Each page selection then marks the matching indicator. Auto play is
 * a Runnable that posts itself again on this view while playing, and detaching from the window
 * stops it.
 */
package com.weltania.zmdialect.base.widget.view

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * A banner carousel: the factory makes one page per item and names the indicator drawable (a
 * selector whose selected state marks the page shown); pages can be swiped, and while auto play
 * runs the next page comes every autoDuration seconds, wrapping round to the first.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Supplies the view for each item, the indicator background and the click handler. It is
     * stored as BannerViewFactory<Any?> so setDataCommit can pass it items of any type.
     */
    abstract class BannerViewFactory<in T> {
        abstract fun getIndicatorResId(): Int

        /** isAutoDuration is 1 while the banner plays by itself, else 0. */
        abstract fun onItemClick(position: Int, isAutoDuration: Int)

        abstract fun createView(position: Int, item: T): ViewGroup
    }

    private val viewPager = ViewPager(context)
    private val indicatorLayout = LinearLayout(context)
    private val pages = ArrayList<View>()
    private var factory: BannerViewFactory<Any?>? = null
    /**
     * Indicator size and spacing in dip. They are read only when setDataCommit builds the
     * indicators, so a change made afterwards shows at the next commit.
     */
    private var indicatorWidthDip = 8
    private var indicatorHeightDip = 8
    private var indicatorSpaceDip = 8
    private var autoDuration = 3
    private var playing = false

    private val autoPlay = object : Runnable {
        override fun run() {
            // With one page or none the current item stays put, but the runnable still posts
            // itself again and keeps running until stopAutoPlay.
            if (pages.size > 1) {
                // Wraps to the start: with 4 pages, item 3 goes to (3 + 1) % 4 = 0.
                viewPager.currentItem = (viewPager.currentItem + 1) % pages.size
            }
            postDelayed(this, autoDuration * 1000L)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicatorLayout.orientation = LinearLayout.HORIZONTAL
        indicatorLayout.gravity = Gravity.CENTER
        addView(indicatorLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectIndicator(position)
            }
        })
    }

    /**
     * Converts dip to pixels, rounding to the nearest: 5 dip at density 1.5 gives 7.5 + 0.5 = 8.
     */
    private fun dip(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    fun setIndicatorGravity(gravity: Int) {
        indicatorLayout.gravity = gravity
    }

    fun setIndicatorWidthDip(width: Int) {
        indicatorWidthDip = width
    }

    fun setIndicatorHeightDip(height: Int) {
        indicatorHeightDip = height
    }

    fun setIndicatorSpaceDip(space: Int) {
        indicatorSpaceDip = space
    }

    fun setIindicatorLayoutPaddingBottomDip(paddingBottom: Int) {
        indicatorLayout.setPadding(0, 0, 0, dip(paddingBottom))
    }

    /** Seconds between two pages while auto play runs. */
    fun setAutoDuration(seconds: Int) {
        autoDuration = seconds
    }

    @Suppress("UNCHECKED_CAST")
    fun setFactory(factory: BannerViewFactory<*>) {
        this.factory = factory as BannerViewFactory<Any?>
    }

    /** Makes the pages and indicators for the items through the factory set before. */
    fun setDataCommit(items: List<*>) {
        // Without a factory the call does nothing and the old pages remain.
        val factory = factory ?: return
        pages.clear()
        indicatorLayout.removeAllViews()
        items.forEachIndexed { position, item ->
            val page = factory.createView(position, item)
            // playing is read when the page is tapped, not at commit, so the value reflects
            // whether auto play runs at that moment.
            page.setOnClickListener { factory.onItemClick(position, if (playing) 1 else 0) }
            pages.add(page)
            val indicator = View(context)
            indicator.setBackgroundResource(factory.getIndicatorResId())
            val lp = LinearLayout.LayoutParams(dip(indicatorWidthDip), dip(indicatorHeightDip))
            // A gap goes before every indicator but the first, so n indicators have n - 1 gaps.
            if (position > 0) {
                lp.leftMargin = dip(indicatorSpaceDip)
            }
            indicatorLayout.addView(indicator, lp)
        }
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each page view is made once per commit and reused; destroyItem takes it out of
                // the container so it can be added again later.
                container.addView(pages[position])
                return pages[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Marks the first indicator for the newly set adapter.
        selectIndicator(0)
    }

    private fun selectIndicator(position: Int) {
        for (i in 0 until indicatorLayout.childCount) {
            indicatorLayout.getChildAt(i).isSelected = i == position
        }
    }

    fun startAutoPlay() {
        // Without this check a second call would queue a second runnable, and the pages would
        // advance twice per interval.
        if (!playing) {
            playing = true
            postDelayed(autoPlay, autoDuration * 1000L)
        }
    }

    fun stopAutoPlay() {
        playing = false
        removeCallbacks(autoPlay)
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }
}
