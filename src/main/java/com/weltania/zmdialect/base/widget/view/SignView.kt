/*
 * A LinearLayout that builds seven day cells for a sign-in strip and fills them from a Dialect.
 * Each constructor inflates the cells once. notifyDataSetChanged then uses signed_number to split
 * the cells into signed days and upcoming days. Signed days show their total reward, and upcoming
 * days show a day label, the fixed score and any extra score.
 */
package com.weltania.zmdialect.base.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.Dialect

class SignView : LinearLayout {
    constructor(context: Context) : super(context, null) {
        // initView
        initView(context)
    }
    /**
     * Delegates to the three-argument constructor, so initView still runs only once on this path.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // initView
        initView(context)
    }

    /**
     * The property initializer runs right after the super call and before either constructor body,
     * so initView sees 7 here.
     */
    private val SIGN_TOTAL_NUM = 7

    fun initView(context: Context) {
        LayoutInflater.from(context).let {
            for (index in 0 until SIGN_TOTAL_NUM) {
                // attachToRoot is false, so the cell gets this layout's params and is then added
                // explicitly.
                addView(it.inflate(R.layout.layout_item_sign_view, this, false))
            }
        }
    }

    fun notifyDataSetChanged(dialect: Dialect) {
        // The loop covers childCount cells, which is seven after initView, so both score lists
        // need at least that many entries or the indexing below fails.
        val signDay = childCount
        val extraScoreList = dialect.signed_extra_list_app
        val fixedScoreList = dialect.signed_fixed_list_app
        val signNum = dialect.signed_number
        val colorYellow = Color.parseColor("#FBB11B")
        val colorGrey = Color.parseColor("#515159")
        // 绑定数据
        (0 until signDay).forEach { index ->
            val child = getChildAt(index)
            val tvExtraScore = child.findViewById<TextView>(R.id.tvExtraScore)
            val tvFixedScore = child.findViewById<TextView>(R.id.tvScore)
            val tvDayOrScore = child.findViewById<TextView>(R.id.tvDayOrScore)
            val ivSign = child.findViewById<ImageView>(R.id.ivSign)
            // With signed_number 3, cells 0 to 2 are selected and show totals, and cells 3 to 6
            // show their day labels.
            ivSign.isSelected = index < signNum
            if (index < signNum) {
                // A signed cell shows the combined reward: extra 5 and fixed 10 give "+15". Its
                // separate fixed score is hidden.
                tvDayOrScore.text = "+" + (extraScoreList[index] + fixedScoreList[index])
                tvDayOrScore.setTextColor(colorYellow)
                tvFixedScore.visibility = View.GONE
            } else {
                // The day label is 1-based, so index 3 reads "4天".
                tvDayOrScore.text = "${index + 1}天"
                tvDayOrScore.setTextColor(colorGrey)
                tvFixedScore.visibility = View.VISIBLE
                tvFixedScore.text = fixedScoreList[index].toString()
            }
            // The extra badge shows only on unsigned days with a positive extra; INVISIBLE keeps
            // its space reserved in the cell.
            if (extraScoreList[index] > 0 && index >= signNum) {
                tvExtraScore.visibility = View.VISIBLE
                tvExtraScore.text = extraScoreList[index].toString()
            } else {
                tvExtraScore.visibility = View.INVISIBLE
            }
        }
    }
}
