/*
 * A horizontal scroll view that passes its scroll offset and scrollable range to a linked
 * Today24HourView on each redraw. The chart uses these to move its highlighted hour.
 */
package com.weltania.zmdialect.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import util.DisplayUtil;

public class IndexHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "IndexHorizontal";


    private Paint paint;

    public IndexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(DisplayUtil.spToPx(getContext(), 12));
        //设置是否使用抗锯齿功能，如果使用会导致绘图速度变慢
        paint.setAntiAlias(true);
        //设置填充颜色
        paint.setColor(Color.argb(1, 255, 255, 255));
    }

    private Today24HourView today24HourView;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The range is the content width minus the screen width, not this view's width; e.g.
        // content of 1970 px on a 1080 px screen gives 890, so an offset of 445 is halfway.
        int scrollOffset = computeHorizontalScrollOffset();
        //可滚动的范围
        int scrollRange = computeHorizontalScrollRange() - DisplayUtil.getScreenWidth(getContext());
        // With no linked chart nothing is reported, so setToday24HourView must be called for the
        // chart to follow scrolling.
        if (today24HourView != null) {
            today24HourView.onScrollChanged(scrollOffset, scrollRange);
        }
    }

    public void setToday24HourView(Today24HourView today24HourView) {
        this.today24HourView = today24HourView;
    }

    public Today24HourView getToday24HourView() {
        return today24HourView;
    }
}
