/*
 * Builds the hour view inside IndexHorizontalScrollView, links the two with setToday24HourView,
 * feeds in 24 hours of data and lets the main looper lay them out. It checks the column geometry
 * in pixels converted from dp, and that the warmest hour's point is the highest. By reading one
 * pixel of a drawn bitmap, it checks which hour's wind bar is opaque at each end of the scroll.
 * NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.weltania.zmdialect.widget.weather

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The 24-hour weather view (nothing opens it; built as its constructor asks, inside the scroll view that
 * drives it): one column an hour, warmer hours higher on the curve, and the hour under the scroll position drawn
 * highlighted as the scroll view moves.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Today24HourViewTest {

    @Test
    fun columnsFollowTheHoursAndTheHighlightFollowsTheScroll() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dp = activity.resources.displayMetrics.density
        // Converts dp to pixels with rounding. For example, at a density of 1.5, 80 dp gives
        // 120.5, which truncates to 120.
        fun px(value: Int) = (value * dp + 0.5f).toInt()
        val scroll = IndexHorizontalScrollView(activity)
        val hours = Today24HourView(activity)
        scroll.addView(hours)
        scroll.setToday24HourView(hours)
        // Hours 0 to 11 run from 10 to 21 degrees and hours 12 to 23 repeat that range. So hour 11
        // is among the warmest and hour 0 among the coldest.
        val temperatures = IntArray(24) { 10 + it % 12 }
        hours.setData(Array(24) { "晴" }, Array(24) { "东风" }, IntArray(24) { 3 }, temperatures, IntArray(24) { -1 },
            Array(24) { String.format("%02d:00", it) }, 21, 10, 5, 3)
        activity.setContentView(scroll)
        shadowOf(Looper.getMainLooper()).idle()

        val items = hours.listItems
        assertEquals(24, items.size)
        // The width is a leading px(50) plus px(80) for each of the 24 columns, and column 5
        // starts after five of those columns.
        assertEquals(px(50) + px(80) * 24, hours.measuredWidth)
        assertEquals(px(50) + px(80) * 5, items[5].bounds.left)
        // Screen y grows downward, so the highest point has the smallest y.
        assertEquals(items.minOf { it.point.y }, items[11].point.y)
        assertEquals(items.maxOf { it.point.y }, items[0].point.y)

        // The scroll view reports its position as it draws; the highlighted hour's wind bar is drawn opaque.
        fun barAlpha(hour: Int): Int {
            // The scroll view is drawn first only so that it passes its current position to the
            // hour view before that view is drawn alone.
            scroll.draw(Canvas(Bitmap.createBitmap(scroll.width, scroll.height, Bitmap.Config.ARGB_8888)))
            val picture = Bitmap.createBitmap(hours.width, hours.height, Bitmap.Config.ARGB_8888)
            hours.draw(Canvas(picture))
            val bar = items[hour].bounds
            // The sample sits 2 pixels in and px(2) down from the column's top-left corner, inside
            // the wind bar.
            return Color.alpha(picture.getPixel(bar.left + 2, bar.top + px(2)))
        }
        assertEquals(255, barAlpha(0))
        assertEquals(80, barAlpha(23))
        // HorizontalScrollView clamps scrollTo to its largest offset, so asking for the full width
        // lands on the last hour.
        scroll.scrollTo(hours.width, 0)
        assertEquals(255, barAlpha(23))
        assertEquals(80, barAlpha(0))

        // A refreshed forecast replaces the columns.
        hours.setData(Array(24) { "阴" }, Array(24) { "北风" }, IntArray(24) { 4 }, temperatures, IntArray(24) { -1 },
            Array(24) { String.format("%02d:00", it) }, 21, 10, 5, 3)
        // Finding 24 columns rather than 48, with the new wind direction, shows the old columns
        // were dropped rather than appended to.
        assertEquals(listOf(24, "北风"), listOf(hours.listItems.size, hours.listItems[0].windDirection))
    }
}
