/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry serves: a line
 * chart view that draws its entries plainly (lines, points, x labels) and, when a point is tapped,
 * its marker. Not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private static final String NO_DATA_TEXT = "No chart data available.";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Selects a value (null clears) and redraws. */
    public void highlightValue(Highlight highlight) {
        this.highlight = highlight;
        invalidate();
    }

    private boolean hasEntries() {
        if (data == null) return false;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) return true;
        }
        return false;
    }

    /** [minX, maxX, minY, maxY] of all entries, widened where all values are equal. */
    private float[] bounds() {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX == minX) { minX -= 1; maxX += 1; }
        if (maxY == minY) { minY -= 1; maxY += 1; }
        return new float[]{minX, maxX, minY, maxY};
    }

    private float padding() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float labelHeight() {
        return textPaint.getTextSize() * 2;
    }

    private float px(Entry e, float[] b) {
        float left = padding(), right = getWidth() - padding();
        return left + (e.getX() - b[0]) / (b[1] - b[0]) * (right - left);
    }

    private float py(Entry e, float[] b) {
        float top = padding(), bottom = getHeight() - padding() - labelHeight();
        return bottom - (e.getY() - b[2]) / (b[3] - b[2]) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            // The no-data text is drawn in gray here, while MPAndroidChart draws it in orange by
            // default.
            textPaint.setColor(Color.GRAY);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float[] b = bounds();
        float density = getResources().getDisplayMetrics().density;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(density);
            linePaint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e, b), py(e, b)); else path.lineTo(px(e, b), py(e, b));
            }
            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getValues()) {
                canvas.drawCircle(px(e, b), py(e, b), 3 * density, linePaint);
            }
        }
        // Labels go under each point of the first line only, along the bottom; MPAndroidChart
        // spaces its x labels by its own intervals, puts them above the chart by default, and also
        // draws y axes, grid lines, a legend and a description, none of which appear here.
        textPaint.setColor(0xFF666666);
        float y = getHeight() - padding();
        for (Entry e : data.getDataSets().get(0).getValues()) {
            canvas.drawText(xAxis.getFormattedLabel(e.getX()), px(e, b), y, textPaint);
        }
        // The marker is the only sign of the selection here; MPAndroidChart also draws highlight
        // lines through the selected point.
        Entry selected = selectedEntry();
        if (marker != null && selected != null) {
            marker.refreshContent(selected, highlight);
            marker.draw(canvas, px(selected, b), py(selected, b));
        }
    }

    private Entry selectedEntry() {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSetCount()) return null;
        for (Entry e : data.getDataSets().get(highlight.getDataSetIndex()).getValues()) {
            if (e.getX() == highlight.getX() && e.getY() == highlight.getY()) return e;
        }
        return null;
    }

    /** A tap selects the nearest point. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any tap selects the nearest point at any distance, and a tap on the selected point keeps
        // it selected; MPAndroidChart ignores points beyond its maximum highlight distance, clears
        // the selection on a second tap and also pans and zooms on drag and pinch.
        if (!hasEntries()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] b = bounds();
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                for (Entry e : data.getDataSets().get(i).getValues()) {
                    float dx = px(e, b) - event.getX(), dy = py(e, b) - event.getY();
                    float d = dx * dx + dy * dy;
                    if (d < best) {
                        best = d;
                        nearest = new Highlight(e.getX(), e.getY(), i);
                    }
                }
            }
            highlightValue(nearest);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
