/*
 * Draws a scrollable 24-hour weather chart: per-hour columns with translucent wind bars, a yellow
 * temperature curve through column-centre points, icons, and hour labels under a white axis.
 * setData stores the arrays; updateLayout then rebuilds the HourItem list, fixes the width and
 * asks for layout and a redraw. A scroll parent calls onScrollChanged, which turns the scroll
 * fraction into an X position, picks the selected hour and redraws. onDraw then adds a floating
 * temperature box and wind text that slide with that X.
 */
package com.weltania.zmdialect.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import util.DisplayUtil;

import com.weltania.zmdialect.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Today24HourView extends View {
    private int maxValue;
    private int minValue;
    private static final String TAG = "Today24HourView";
    private int[] temperatures;
    private int[] windLevels;
    private String[] times;

    private int[] iconIds;
    private String[] windDirections;
    private int barMax;
    private int barMin;
    private String[] descriptions;
    private static final int HOUR_COUNT = 24;
    private int columnWidth = DisplayUtil.dpToPx(getContext(), 80);
    private int contentWidth;
    private final int startX = 0; //左边界偏移
    private final int topMargin = DisplayUtil.dpToPx(getContext(), 30);
    private final int barInset = DisplayUtil.dpToPx(getContext(), 8); //风力柱的基础高度
    private final int barOffset = topMargin - barInset;
    private Paint labelPaint;

    private Paint strokePaint;

    /**
     * In raw pixels, unlike the dp-converted sizes; it sets both the gap below the axis and the
     * height of the time label band.
     */
    private static final int LABEL_HEIGHT = 80; // 时间区域高度
    private static final int AXIS_OFFSET = LABEL_HEIGHT;//坐标轴的Offset
    private Paint dashPaint;

    /**
     * Fixed view height, reported by onMeasure and used as the bottom reference for the axis, bars
     * and curve band.
     */
    private int height = DisplayUtil.dpToPx(getContext(), 150);
    private Paint fillPaint;
    private List<HourItem> items = new ArrayList<>();

    private TextPaint textPaint;
    private int leftOffset = DisplayUtil.dpToPx(getContext(), 50);
    private int curveTop;

    private int curveBottom;
    private int scrollRange = 0;
    private int scrollOffset = 0;
    private int selectedIndex = 0;
    private Paint basePaint;

    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until setData runs, items stays empty, so onDraw draws only the axis and side labels,
        // and onMeasure reports a width of 0.
        temperatures = new int[]{};
        windLevels = new int[]{};
        iconIds = new int[]{};
        times = new String[HOUR_COUNT];
        windDirections = new String[HOUR_COUNT];
        descriptions = new String[HOUR_COUNT];
        initPaints();
    }

    private void updateLayout() {
        // With one pixel per dp, 50 + 80 × 24 = 1970 px.
        contentWidth = leftOffset + startX + columnWidth * HOUR_COUNT;
        // The curve band sits in the area above the axis; with height 150 and offset 80 that area
        // is 70 px, so curveTop = 17 and curveBottom = 46.
        curveTop = (height - AXIS_OFFSET) / 4;
        curveBottom = (height - AXIS_OFFSET) * 2 / 3;
        buildItems();
        // Needed because contentWidth changed and onMeasure reports it.
        requestLayout();
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 标签字体
        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(8);
        // 描边画笔（坐标轴、曲线）
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
        // 虚线画笔
        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashPaint.setPathEffect(effects);
        dashPaint.setStrokeWidth(3);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);

        //填充的画笔
        fillPaint = new Paint();
        fillPaint.setTextSize(1);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(80);
        fillPaint.setAntiAlias(true);

        //文字的画笔
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.spToPx(getContext(), 12));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        //基本的画笔
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
    }

    /**
     * 构建所有的大框
     */
    private void buildItems() {
        // The loop length comes from times, so every other array must be at least that long. Width
        // and selection assume 24 entries. The columns of an earlier setData are replaced.
        items.clear();
        for (int i = 0; i < times.length; i++) {
            int left = (leftOffset + startX + (columnWidth * i));
            int right = (left + columnWidth - 1);
            // Bar height is barInset plus 2 px per wind level above barMin; e.g. inset 8, level 5
            // and barMin 2 give 14, so rectTop = 150 − 80 − 14 = 56.
            int rectTop = height - AXIS_OFFSET - (barInset + (windLevels[i] - barMin) * 2);
            int rectBottom = height - AXIS_OFFSET;
            Rect rect = new Rect(left, rectTop, right, rectBottom);
            Point point = temperaturePoint(left, right, temperatures[i]);
            HourItem item = new HourItem();
            item.setBounds(rect);
            item.setTime(times[i]);
            item.setDescription(descriptions[i]);
            item.setWindLevel(windLevels[i]);
            item.setWindDirection(windDirections[i]);
            item.setTemperature(temperatures[i]);
            item.setPoint(point);
            item.setIconId(iconIds[i]);

            items.add(item);
        }
    }

    /**
     * Maps linearly so minValue lands on curveBottom and maxValue on curveTop; e.g. min 10, max
     * 30, temperature 20 and band 17–46 give 46 − 14.5 = 31.5, cut to 31.
     */
    private Point temperaturePoint(int left, int right, int temperature) {
        int centerX = (left + right) / 2;
        double centerY = curveBottom -
                (((temperature - minValue) * 1.0 / (maxValue - minValue) * (curveBottom - curveTop)));
        return new Point(centerX, (int) centerY);
    }

    /**
     * The arrays are kept by reference, but buildItems copies their values into HourItems, so
     * later edits by the caller show only after another setData.
     */
    public void setData(String[] descriptions, String[] windDirections, int[] windLevels, int[] temperatures,
                        int[] icons, String[] times, int maxValue, int minValue, int barMax, int barMin) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.temperatures = temperatures;
        this.windLevels = windLevels;
        this.iconIds = icons;
        this.barMax = barMax;
        this.barMin = barMin;
        this.times = times;
        this.windDirections = windDirections;
        this.descriptions = descriptions;
        updateLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always asks for the full content width, so the
        // scroll parent can cover all columns.
        setMeasuredDimension(contentWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < items.size(); i++) {
            Rect rect = items.get(i).getBounds();
            Point point = items.get(i).getPoint();
            drawItemBackground(canvas, rect, i);
            drawSelectedTemp(canvas, i);
            // The selected column skips its small icon because drawSelectedTemp draws one inside
            // the floating box; -1 means no icon.
            if (items.get(i).getIconId() != -1 &&
                    i != selectedIndex) {
                Drawable tempIcon = ContextCompat.getDrawable(getContext(), items.get(i).getIconId());
                // The icon is 20 dp wide, centred on the point, and spans from 25 dp to 5 dp above
                // it.
                tempIcon.setBounds(point.x - DisplayUtil.dpToPx(getContext(), 10), point.y - DisplayUtil.dpToPx(getContext(), 25),
                        point.x + DisplayUtil.dpToPx(getContext(), 10), point.y - DisplayUtil.dpToPx(getContext(), 5));
                tempIcon.draw(canvas);
            }
            drawCurve(canvas, i);
            drawTime(canvas, i);
        }
        // drawCurve leaves strokePaint yellow with width 3, so the colour is reset here; the width
        // stays 3.
        strokePaint.setColor(Color.WHITE);
        canvas.drawLine(leftOffset, height - AXIS_OFFSET, contentWidth, height - AXIS_OFFSET, strokePaint);
        drawLabels(canvas, 20);
    }

    /**
     * 选中的ITEM及温度
     */
    private void drawSelectedTemp(Canvas canvas, int i) {
        HourItem item = items.get(i);
        if (selectedIndex == i) {
            int tempY = getTempBarY();
            // 白色的框的位置
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.hour_24_float);
            // X comes from getScrollBarX rather than the column edge, so the box slides while
            // scrolling; Y follows the curve height from getTempBarY.
            drawable.setBounds(getScrollBarX(), tempY - DisplayUtil.dpToPx(getContext(), 24),
                    getScrollBarX() + columnWidth, tempY - DisplayUtil.dpToPx(getContext(), 4));
            drawable.draw(canvas);

            // 选中的天之天气朵
            int selectedIconId = findIconResId(i);
            if (selectedIconId != -1) {
                Drawable selectedIcon = ContextCompat.getDrawable(getContext(), selectedIconId);
                // The icon takes the right half of the box with equal insets, making it 18 dp
                // wide; with an 80 dp column the half is 40 dp and the inset 11 dp, giving 51 to
                // 69 dp.
                selectedIcon.setBounds(getScrollBarX() + columnWidth / 2 + (columnWidth / 2 - DisplayUtil.dpToPx(getContext(), 18)) / 2, tempY - DisplayUtil.dpToPx(getContext(), 23),
                        getScrollBarX() + columnWidth - ((columnWidth / 2 - DisplayUtil.dpToPx(getContext(), 18)) / 2), tempY - DisplayUtil.dpToPx(getContext(), 6));
                selectedIcon.draw(canvas);
            }

            // 温度
            int width = columnWidth / 2;
            // The text is centred in the left half beside the icon, or across the whole box when
            // no icon was found.
            if (selectedIconId == -1) {
                width = columnWidth;
            }
            //绘制矩形区域
            Rect bounds = new Rect(getScrollBarX() + 6, tempY - DisplayUtil.dpToPx(getContext(), 24),
                    getScrollBarX() + width + 6, tempY - DisplayUtil.dpToPx(getContext(), 6));
            //计算baseLine 居中
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // FontMetrics top is negative and bottom positive, so this baseline puts the text's
            // vertical middle at the box centre.
            int baseLineY = (bounds.bottom + bounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(item.getTemperature() + "°C", bounds.centerX(), baseLineY, textPaint);
        }
    }

    /**
     * 选中了Item 如果item没有图片，就自动使用前一个的图片
     */
    private int findIconResId(int i) {
        if (items.get(i).getIconId() != -1) {
            return items.get(i).getIconId();
        } else {
            // Walks back to the nearest earlier column that has an icon; e.g. icons a, −1, −1 give
            // a at index 2, and −1 comes back if there is none.
            while (i >= 0) {
                if (items.get(i).getIconId() != -1) {
                    return items.get(i).getIconId();
                }
                i--;
            }
            return -1;
        }
    }

    private void drawItemBackground(Canvas canvas, Rect rect, int i) {
        RectF rectF = new RectF(rect);
        HourItem item = items.get(i);
        // The shared fillPaint alpha is set in both branches, since each call changes it for the
        // next column.
        if (i == selectedIndex) {
            fillPaint.setAlpha(255);
            canvas.drawRoundRect(rectF, 4, 4, fillPaint);

            // The wind text band sits 20 dp above the selected bar and uses the scroll X like the
            // floating box, so it slides while the bar stays put.
            Rect bounds = new Rect(getScrollBarX(), rect.top - DisplayUtil.dpToPx(getContext(), 20),
                    getScrollBarX() + columnWidth, rect.top - DisplayUtil.dpToPx(getContext(), 0));
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int baseLineY = (bounds.bottom + bounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(item.getWindDirection() + item.getWindLevel() + "级", bounds.centerX(), baseLineY, textPaint);
        } else {
            fillPaint.setAlpha(80);
            canvas.drawRoundRect(rectF, 4, 4, fillPaint);
        }
    }

    /**
     * 绘制温度的曲线（黄色三次贝塞尔曲线）
     */
    private void drawCurve(Canvas canvas, int i) {
        strokePaint.setColor(Color.YELLOW);
        strokePaint.setStrokeWidth(3);
        Point point = items.get(i).getPoint();
        if (i != 0) {
            Point prePoint = items.get(i - 1).getPoint();
            Path path = new Path();
            path.moveTo(prePoint.x, prePoint.y);
            // Both control points sit at the segment midpoint, 7 px above and below, and their
            // order flips with index parity; e.g. from (40,30) to (120,20) an even index gives
            // (80,18) then (80,32).
            if (i % 2 == 0) {
                path.cubicTo((prePoint.x + point.x) / 2, (prePoint.y + point.y) / 2 - 7,
                        (prePoint.x + point.x) / 2, (prePoint.y + point.y) / 2 + 7,
                        point.x, point.y);
            } else {
                path.cubicTo((prePoint.x + point.x) / 2, (prePoint.y + point.y) / 2 + 7,
                        (prePoint.x + point.x) / 2, (prePoint.y + point.y) / 2 - 7,
                        point.x, point.y);
            }
            canvas.drawPath(path, strokePaint);
        }
    }

    private void drawTime(Canvas canvas, int i) {
        Rect column = items.get(i).getBounds();
        Rect bounds = new Rect(column.left, column.bottom, column.right,
                column.bottom + LABEL_HEIGHT);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        int baseLineY = (bounds.bottom + bounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        String time = items.get(i).getTime();
        Calendar now = Calendar.getInstance();
        // Only the first label can become 现在; the check is a plain substring test of the hour
        // number against the label text.
        if (i == 0 && time.contains((now.get(Calendar.HOUR_OF_DAY) + ""))) {
            time = "现在";
        }
        canvas.drawText(time, bounds.centerX(), baseLineY, textPaint);
    }


    /**
     * 左边的标签
     *
     * @param canvas      画布
     * @param paddingLeft 左边的坐标
     */
    public void drawLabels(Canvas canvas, int paddingLeft) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        List<String> temp = new ArrayList<>();
        temp.add("温度");
        List<String> wind = new ArrayList<>();
        wind.add("风力");
        // 温度 has its baseline at the top of the curve band and 风力 on the axis line.
        canvas.drawText(temp.get(0), paddingLeft + DisplayUtil.dpToPx(getContext(), 6), curveTop, textPaint);
        canvas.drawText(wind.get(0), paddingLeft + DisplayUtil.dpToPx(getContext(), 6), height - AXIS_OFFSET, textPaint);
    }

    /**
     * 外界调用，选中滚动
     */
    public void onScrollChanged(int computeHorizontalScrollOffset, int computeHorizontalScrollRange) {
        // Both fields must be stored before findSelectedIndex, because getScrollBarX reads these
        // fields, not the arguments.
        this.scrollRange = computeHorizontalScrollRange;
        this.scrollOffset = computeHorizontalScrollOffset;
        this.selectedIndex = findSelectedIndex(computeHorizontalScrollOffset);
        invalidate();
    }

    private int findSelectedIndex(int computeHorizontalScrollOffset) {
        // 选中对应标签的X坐标
        int scrollBarX = getScrollBarX();
        // 根据X坐标，确定对应的小时
        int labelX = leftOffset - columnWidth / 2;
        // The thresholds fall at column centres, the first being the centre of column 0; with
        // leftOffset 50 and width 80, X = 100 passes 90 and stops below 170, giving hour 1.
        for (int i = 0; i < HOUR_COUNT; i++) {
            labelX += columnWidth;
            if (scrollBarX < labelX) {
                return i;
            }
        }
        return 23;
    }

    private int getScrollBarX() {
        // Maps offset/range onto the span from the left edge of column 0 to that of column 23,
        // multiplying before dividing to keep integer precision. E.g. width 80, offset 445 and
        // range 890 give 50 + 920 = 970. It divides by scrollRange, so it needs a nonzero range
        // from onScrollChanged.
        return leftOffset + columnWidth * (HOUR_COUNT - 1) * scrollOffset / scrollRange;
    }

    /**
     * 获取温度画笔的Y
     */
    private int getTempBarY() {
        // 先算出X在哪个范围之中
        int scrollBarX = getScrollBarX();
        // 根据X坐标，确定对应的小时
        int labelX = leftOffset;
        int i = 0;
        Point leftPoint = null;
        // Unlike findSelectedIndex, the thresholds here are column right edges, so i is the column
        // containing X and the next column supplies the right point.
        for (; i < HOUR_COUNT; i++) {
            labelX += columnWidth;
            if (scrollBarX < labelX) {
                leftPoint = items.get(i).getPoint();
                break;
            }
        }
        // After the loop, i names the next column; when X is in the last column or beyond, i
        // reaches 24 or 25 and column 23's height is used.
        i++;
        if (i < HOUR_COUNT) {
            if (leftPoint != null) {
                // Interpolates by X's distance from its column's left edge; e.g. left y 40, right
                // y 20 and X 20 px into an 80 px column give 40 + 0.25 × (−20) = 35.
                Point rightPoint = items.get(i).getPoint();
                Rect leftRect = items.get(i - 1).getBounds();
                // 算出在两个点中间的偏移量是多少
                return (int) (leftPoint.y + 1.0 *
                        (scrollBarX - leftRect.left) / columnWidth * (rightPoint.y - leftPoint.y));
            }
        }
        return items.get(23).getPoint().y;
    }

    /**
     * Returns the live list, which setData clears and refills.
     */
    public List<HourItem> getListItems() {
        return items;
    }
}
