/*
 * Draws a grid of equal cells from a PresentProgressBean and colours the cells in row order as
 * collected, up to cardNumber. setItemData stores the sizes and asks for a new layout and a
 * redraw. onMeasure takes the full width it is given and a height of rows of fixed-height cells
 * with gaps between them, and onDraw splits the width evenly across the columns.
 */
package com.weltania.zmdialect.base.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.weltania.zmdialect.data.personal.present.PresentProgressBean

/**
 * 集卡进度：row 行 column 列的格子，已集到的卡（前 cardNumber 张）填橙色，其余填灰色
 */
class ProgressGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var rows = 0
    private var columns = 0
    private var collected = 0

    private val density = resources.displayMetrics.density
    private val cellGap = 4 * density
    private val cellHeight = 24 * density

    private val collectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFC753E.toInt() }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFDADEE4.toInt() }

    fun setItemData(bean: PresentProgressBean) {
        rows = Math.max(bean.row, 0)
        columns = Math.max(bean.column, 0)
        collected = bean.cardNumber
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // E.g. 2 rows at density 2 give 2 × 48 + 1 × 8 = 104 px, plus padding; an empty grid is 0
        // px.
        val gridHeight = if (rows == 0 || columns == 0) 0f else rows * cellHeight + (rows - 1) * cellGap
        val height = resolveSize((gridHeight + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rows == 0 || columns == 0) return
        val cellWidth = (width - paddingLeft - paddingRight - (columns - 1) * cellGap) / columns
        for (r in 0 until rows) {
            for (c in 0 until columns) {
                val left = paddingLeft + c * (cellWidth + cellGap)
                val top = paddingTop + r * (cellHeight + cellGap)
                // Cells are counted along the rows: with 4 columns and cardNumber 5, the whole
                // first row and the first cell of the second row are filled.
                val paint = if (r * columns + c < collected) collectedPaint else emptyPaint
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint)
            }
        }
    }
}
