/*
 * Draws each picker item as centered text whose size, color and opacity follow the fraction the
 * base view passes in. The single Paint is restyled on every call, so no item's style carries over
 * to the next.
 */
package com.weltania.zmdialect.record.videoshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 文字滚动选择器：选中项用强调色、大字，越远越小越淡
 */
public class StringScrollPicker extends BaseScrollPickerView<String> {

    private static final int SELECTED_COLOR = Color.parseColor("#FC753E");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 16 * sp;
        minTextSize = 12 * sp;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawItem(Canvas canvas, String item, float fraction, float x, float y) {
        float f = Math.min(1f, fraction);
        // Worked numbers: f 0 gives 16sp, f 0.5 gives 14sp, and f 1 or any larger fraction gives
        // 12sp. The color switches below 0.5, and alpha falls from 255 at f 0 to 127 at f 1.
        paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * f);
        paint.setColor(f < 0.5f ? SELECTED_COLOR : NORMAL_COLOR);
        paint.setAlpha((int) (255 * (1f - 0.5f * f)));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the glyphs on y instead of resting them on it.
        canvas.drawText(item, x, y - (fm.ascent + fm.descent) / 2, paint);
    }
}
