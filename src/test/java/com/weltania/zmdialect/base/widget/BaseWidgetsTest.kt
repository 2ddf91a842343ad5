/*
 * Builds base/widget views and dialogs directly in a plain activity and drives them with clicks,
 * looper time and touch events. The first test checks where CommonDialog3 puts its buttons and
 * that back cannot close it, then DateScrollPopup's dimming, day count and picked date. The second
 * test drives the marquee, SwitcherView's timed switch, SignView's day cells, RectangleImageView's
 * height ratio and the progress ring. It ends with SmartScrollView's hand-off at its bottom and
 * NoScrollVerViewPager with scrolling turned off.
 */
package com.weltania.zmdialect.base.widget

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.widget.dialog.CommonDialog3
import com.weltania.zmdialect.base.widget.view.ProgressImageView
import com.weltania.zmdialect.base.widget.view.SignView
import com.weltania.zmdialect.base.widget.view.SwitcherView
import com.weltania.zmdialect.base.widget.viewpager.NoScrollVerViewPager
import com.weltania.zmdialect.data.personal.Dialect
import com.weltania.zmdialect.record.videoshoot.view.StringScrollPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar

/** base/widget's views and dialogs that nothing opens, built as their constructors ask. */
@RunWith(RobolectricTestRunner::class)
class BaseWidgetsTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Reads a TextView's text by id. It is used on dialog decor views and on sign cells.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theTwoButtonDialogPutsCancelRightAndConfirmLeftAndTheDatePopupGivesThePickedDate() {
        val taps = ArrayList<String>()
        val dialog = CommonDialog3.Builder(activity).setTitle("提示").setMessage("确定删除这条视频吗？")
            .setCancelBtn("取消", View.OnClickListener { taps.add("cancel") })
            .setConfirmBtn("确定", View.OnClickListener { taps.add("confirm") })
            .setCancelAble(false).build()
        dialog.show()
        val content = dialog.window!!.decorView
        assertEquals("提示", content.text(R.id.tv_title))
        assertEquals("确定删除这条视频吗？", content.text(R.id.tv_message))
        // Cancel lands in the view whose id is right, and confirm in the one whose id is left.
        assertEquals("取消", content.text(R.id.right))
        assertEquals("确定", content.text(R.id.left))
        // setCancelAble(false) makes back do nothing, so the dialog stays up.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        // Only the confirm listener runs, and the click also dismisses the dialog.
        content.findViewById<Button>(R.id.left).performClick()
        assertEquals(listOf("confirm"), taps)
        assertFalse(dialog.isShowing)

        // With no title and no cancel button, both views are hidden rather than left empty.
        val alone = CommonDialog3.Builder(activity).setConfirmBtn("好的", null).build()
        alone.show()
        assertEquals(View.GONE, alone.window!!.decorView.findViewById<View>(R.id.tv_title).visibility)
        assertEquals(View.GONE, alone.window!!.decorView.findViewById<View>(R.id.right).visibility)

        val picked = ArrayList<Int>()
        // Month 2 is February, and 2024 is a leap year, so the day wheel holds 29 entries.
        val popup = DateScrollPopup.getInstance().initPopup(activity, 2024, 2, 10) { y, m, d -> picked.addAll(listOf(y, m, d)) }
        popup.show(activity.window.decorView)
        // Showing the popup dims the activity window to half, and confirming brings it back to
        // full.
        assertEquals(0.5f, activity.window.attributes.alpha)
        val shown = shadowOf(activity.application).latestPopupWindow!!.contentView
        assertEquals(29, shown.findViewById<StringScrollPicker>(R.id.viewDay).data.size)
        shown.findViewById<View>(R.id.tv_success).performClick()
        // Wheels left untouched give back the initial year, month and day.
        assertEquals(listOf(2024, 2, 10), picked)
        assertEquals(1f, activity.window.attributes.alpha)
        // Year 0 stands for this year: February has this year's days.
        DateScrollPopup.getInstance().initPopup(activity, 0, 2, 1, null).show(activity.window.decorView)
        // Computed from the current year, so the check holds in leap and common years alike.
        assertEquals(GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH),
            shadowOf(activity.application).latestPopupWindow!!.contentView.findViewById<StringScrollPicker>(R.id.viewDay).data.size)
    }

    @Test
    fun viewsShowTheirItemsAndReportTaps() {
        val marquee = VerticalMarqueeView(activity, null)
        val taps = ArrayList<Int>()
        // The listener gets the child's position, so tapping the second child reports 1.
        marquee.setOnItemClickListener { position, _ -> taps.add(position) }
        marquee.setViews(listOf(TextView(activity).apply { text = "张三 抽中 围巾" }, TextView(activity).apply { text = "李四 抽中 红包" }))
        assertEquals(2, marquee.childCount)
        assertTrue(marquee.isFlipping)
        marquee.getChildAt(1).performClick()
        assertEquals(listOf(1), taps)

        val switcher = SwitcherView(activity)
        activity.setContentView(switcher)
        // The auto duration is set to 1; the wait below allows up to 3000 ms for the second bind.
        switcher.setAutoDuration(1)
        val bound = ArrayList<String>()
        switcher.setFactory(object : SwitcherView.ItemViewFactory<String>(LayoutInflater.from(activity), switcher) {
            override fun getLayoutId() = R.layout.layout_item_sign_view
            override fun bindView(view: View, index: Int, text: String) {
                bound.add("$index $text")
            }
        })
        switcher.setData(listOf("第一条", "第二条"))
        // setData binds only the first item straight away.
        assertEquals(listOf("0 第一条"), bound)
        val shown = switcher.displayedChild
        // About a second later it binds the next item and shows it.
        AppTestSupport.waitFor(3000) { bound.size == 2 }
        assertEquals("1 第二条", bound[1])
        assertTrue(switcher.displayedChild != shown)
        // Stopped so the switcher posts nothing into the later steps.
        switcher.stopAutoSwitch()

        val sign = SignView(activity)
        sign.notifyDataSetChanged(Dialect().apply {
            signed_number = 2
            // signed_number 2 marks the first two days as signed. Those cells show their points
            // with the extra added (10+0 and 10+5), and the rest show the day count.
            signed_fixed_list_app = listOf(10, 10, 10, 10, 20, 20, 30)
            signed_extra_list_app = listOf(0, 5, 0, 5, 0, 0, 50)
        })
        val days = (0 until sign.childCount).map { sign.getChildAt(it) }
        assertEquals(listOf("+10", "+15", "3天", "4天", "5天", "6天", "7天"), days.map { it.text(R.id.tvDayOrScore) })
        // The last signed day gets the colour #FBB11B and a selected icon.
        assertEquals(Color.parseColor("#FBB11B"), days[1].findViewById<TextView>(R.id.tvDayOrScore).currentTextColor)
        assertTrue(days[1].findViewById<ImageView>(R.id.ivSign).isSelected)
        // The extra badge shows only on unsigned days with a nonzero extra: days 4 and 7, with 5
        // and 50. Day 2's extra of 5 is already counted in its +15.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE),
            days.map { it.findViewById<View>(R.id.tvExtraScore).visibility })
        // Day 7's score view shows its fixed points, 30.
        assertEquals("30", days[6].text(R.id.tvScore))

        val image = RectangleImageView(activity)
        // The width is exactly 1600 and the height is left free, so the height comes out as 1600 ×
        // 9 / 16 = 900.
        image.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(900, image.measuredHeight)

        // The progress ring: a seek leaves it part way; a run reports its end, a cancelled one does not.
        val ring = ProgressImageView(activity)
        // The sweep for 60 000 is 180 degrees, half of the full 360.
        ring.setCurrentPlayTime(60_000)
        assertEquals(180f, ring.getSweepAngle(0f))
        val ends = ArrayList<Float>()
        ring.setOnAnimatorEndListener { ends.add(ring.getSweepAngle(0f)) }
        ring.startAnimation(1000)
        // 1100 ms of looper time outlasts the 1000 run, so the end listener fires once with the
        // full 360.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(listOf(360f), ends)
        ring.startAnimation(1000)
        ring.cancelAnimation()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(1, ends.size)

        // Dragged to its bottom, the scroll view hands the next gesture on, and scrolls back on the one after.
        val smart = SmartScrollView(activity, null)
        smart.addView(View(activity).apply { minimumHeight = 2000 })
        activity.setContentView(smart, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500))
        shadowOf(Looper.getMainLooper()).idle()
        // Returns whether the view consumed the touch-down.
        fun down(y: Float) = SystemClock.uptimeMillis().let { smart.dispatchTouchEvent(MotionEvent.obtain(it, it, MotionEvent.ACTION_DOWN, 100f, y, 0)) }
        fun drag(from: Float, to: Float) {
            val t = SystemClock.uptimeMillis()
            down(from)
            // Ten moves spread evenly from start to end, 10 ms apart, then the up at 110 ms.
            for (i in 1..10) smart.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100f, from + (to - from) * i / 10, 0))
            smart.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100f, to, 0))
        }
        // Content 2000 tall in a 500 frame can scroll 1500, so dragging up by 2150 pins it at that
        // bottom.
        drag(450f, -1700f)
        assertEquals(1500, smart.scrollY)
        // A false return leaves the down unconsumed, so it falls through to whatever lies behind.
        assertFalse(down(50f))
        // The next drag, down by 250, is handled again and moves back from the bottom.
        drag(50f, 300f)
        assertTrue(smart.scrollY < 1500)

        val pager = NoScrollVerViewPager(activity)
        pager.setNoScroll(true)
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        // With scrolling off, the pager neither intercepts nor consumes the down.
        assertFalse(pager.onInterceptTouchEvent(touch))
        assertFalse(pager.onTouchEvent(touch))
    }
}
