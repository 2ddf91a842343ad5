/*
 * Turns a CharBean list into one MPAndroidChart line. Each kept bean becomes a point at x = its
 * index and y = yAxisValues. The x-axis formatter maps an index back to that bean's xAxisValues
 * text, and an index outside the list gets an empty label. Each call replaces the marker and the
 * data, and invalidate() redraws.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.widget.CharMarkerView
import com.weltania.zmdialect.data.personal.CharBean

/**
 * 折线图：把 CharBean 列表画成一条线，x 轴标签取 xAxisValues，选中点时用 CharMarkerView 显示数值
 */
class LineChartHelper(private val activity: Activity, private val lineChart: LineChart) {

    /**
     * 画出列表的前 count 个点；label 是这条线的名字
     */
    fun setChartData(list: ArrayList<CharBean>, count: Int, label: String) {
        // take(count) keeps at most count items: a count larger than the list keeps the whole
        // list, and 0 draws no points.
        val shown = list.take(count)
        val entries = ArrayList<Entry>()
        for ((index, bean) in shown.withIndex()) {
            entries.add(Entry(index.toFloat(), bean.yAxisValues.toFloat()))
        }
        val dataSet = LineDataSet(entries, label)
        dataSet.setColor(Color.parseColor("#FC753E"))
        // Entry x values are list indices, so each label is the matching point's date text.
        lineChart.xAxis.setValueFormatter(IAxisValueFormatter { value, _ ->
            shown.getOrNull(value.toInt())?.xAxisValues ?: ""
        })
        lineChart.setMarker(CharMarkerView(activity, R.layout.layout_char_marker))
        lineChart.setData(LineData(dataSet))
        lineChart.invalidate()
    }
}
