package com.weltania.zmdialect.record.videoshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制按钮外的进度环：已录完的每段一段弧，正在录的一段接在后面，段与段之间留一道缝；
 * 最短时长处画一个刻度。时长均为毫秒，整圈为最长时长。
 */
public class RecordTimeCirclerView extends View {

    private static final float GAP_DEGREES = 2f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<Integer> segments = new ArrayList<>();
    private int duration;
    private int maxDuration;
    private int minDuration;

    public RecordTimeCirclerView(Context context) {
        this(context, null);
    }

    public RecordTimeCirclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTimeCirclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{trackPaint, progressPaint, markPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
        }
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setColor(Color.parseColor("#FC753E"));
        markPaint.setColor(Color.WHITE);
    }

    /** 正在录的这一段的时长 */
    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /** 正在录的一段结束：记为一段已录完的 */
    public void refresh() {
        if (duration > 0) {
            segments.add(duration);
        }
        duration = 0;
        invalidate();
    }

    public void deleteLastSegment() {
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (maxDuration <= 0) {
            return;
        }
        float start = -90;
        List<Integer> arcs = new ArrayList<>(segments);
        if (duration > 0) {
            arcs.add(duration);
        }
        for (int d : arcs) {
            float sweep = 360f * d / maxDuration;
            canvas.drawArc(oval, start, Math.max(0, sweep - GAP_DEGREES), false, progressPaint);
            start += sweep;
        }
        if (minDuration > 0 && minDuration < maxDuration) {
            canvas.drawArc(oval, -90 + 360f * minDuration / maxDuration, 1.5f, false, markPaint);
        }
    }
}
