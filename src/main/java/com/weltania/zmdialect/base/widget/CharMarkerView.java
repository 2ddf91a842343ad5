/*
 * Draws a chart marker whose text shows the selected value cut to a whole number: the high for
 * candle entries, Y for any other.
 */
package com.weltania.zmdialect.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.weltania.zmdialect.R;

@SuppressLint("ViewConstructor")
public class CharMarkerView extends MarkerView {

    private TextView markerText;

    public CharMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = findViewById(R.id.tv_content);
    }

    // 每次有图表值被选中时，更新标记的内容
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // The int cast drops the fraction toward zero, so 12.9 shows as 12 and -3.7 as -3.
            markerText.setText("" + (int) ce.getHigh());
        } else {
            markerText.setText("" + (int) e.getY());
        }
        super.refreshContent(e,highlight);
    }

    /**
     * Moving left by half the width and up by the full height puts the marker's bottom centre on
     * the point: at 80 by 40 the offset is (-40, -40).
     */
    @Override
    public MPPointF getOffset() {
        //设置标记显示在点正中间
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
