/*
 * Reserves a gap after every item in getItemOffsets and fills that same gap in onDraw, so both
 * must agree on direction. isHorizontal decides the direction from the layout manager on each
 * call.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 列表分隔：竖向列表在每项下方留 vSpace 像素，用 color 填充，填充从左边 hSpace 像素处开始；
 * 横向列表在每项右侧留 hSpace 像素，用 color 填充
 */
class DividerItemDecoration(private val hSpace: Int, private val vSpace: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun isHorizontal(parent: RecyclerView): Boolean {
        val layoutManager = parent.layoutManager
        // Any other layout manager, a vertical one, or none counts as vertical. GridLayoutManager
        // extends LinearLayoutManager, so its orientation is read the same way.
        return layoutManager is LinearLayoutManager && layoutManager.orientation == LinearLayoutManager.HORIZONTAL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isHorizontal(parent)) {
            outRect.set(0, 0, hSpace, 0)
        } else {
            outRect.set(0, 0, 0, vSpace)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val horizontal = isHorizontal(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (horizontal) {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + hSpace).toFloat(), child.bottom.toFloat(), paint)
            } else {
                // For example, paddingLeft 0 and hSpace 16 start the fill at x 16, leaving the
                // first 16 pixels of the gap unfilled. The last item gets a divider too.
                c.drawRect((parent.paddingLeft + hSpace).toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + vSpace).toFloat(), paint)
            }
        }
    }
}
