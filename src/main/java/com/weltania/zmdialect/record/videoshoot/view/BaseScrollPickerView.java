package com.weltania.zmdialect.record.videoshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：一次显示 3 项，居中的一项为选中项。比高宽的视图横向滚动，否则竖向滚动；
 * 拖动后停在最近的一项，点击某一项则选中它。选中项因用户操作改变时通知 OnSelectedListener。
 */
public abstract class BaseScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(BaseScrollPickerView<?> view, int position);
    }

    private static final int VISIBLE_COUNT = 3;

    private final List<T> data = new ArrayList<>();
    private final int touchSlop;
    private int selectedPosition;
    private int positionAtDown;
    private float offset;
    private float downPos;
    private float lastPos;
    private OnSelectedListener onSelectedListener;

    public BaseScrollPickerView(Context context) {
        this(context, null);
    }

    public BaseScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 画一项。fraction 为该项离中心的距离占一项大小的比例（0 为居中），(x, y) 为该项的中心。
     */
    protected abstract void drawItem(Canvas canvas, T item, float fraction, float x, float y);

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        selectedPosition = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    /** 直接选中某项（不通知监听）；超出范围的位置被忽略 */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        offset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    private boolean isHorizontal() {
        return getWidth() > getHeight();
    }

    private int itemSize() {
        return Math.max(1, (isHorizontal() ? getWidth() : getHeight()) / VISIBLE_COUNT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean horizontal = isHorizontal();
        float size = itemSize();
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < data.size(); i++) {
            float pos = center + (i - selectedPosition) * size + offset;
            if (pos < -size || pos > 2 * center + size) {
                continue;
            }
            float fraction = Math.abs(pos - center) / size;
            if (horizontal) {
                drawItem(canvas, data.get(i), fraction, pos, getHeight() / 2f);
            } else {
                drawItem(canvas, data.get(i), fraction, getWidth() / 2f, pos);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float pos = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downPos = pos;
                lastPos = pos;
                positionAtDown = selectedPosition;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(pos - lastPos);
                lastPos = pos;
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(pos - downPos) < touchSlop) {
                    float center = (isHorizontal() ? getWidth() : getHeight()) / 2f;
                    int tapped = selectedPosition + Math.round((pos - center) / itemSize());
                    selectedPosition = Math.max(0, Math.min(tapped, data.size() - 1));
                }
                offset = 0;
                invalidate();
                if (selectedPosition != positionAtDown && onSelectedListener != null) {
                    onSelectedListener.onSelected(this, selectedPosition);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float delta) {
        int size = itemSize();
        offset += delta;
        while (offset >= size / 2f && selectedPosition > 0) {
            selectedPosition--;
            offset -= size;
        }
        while (offset <= -size / 2f && selectedPosition < data.size() - 1) {
            selectedPosition++;
            offset += size;
        }
        if ((selectedPosition == 0 && offset > 0) || (selectedPosition == data.size() - 1 && offset < 0)) {
            offset = 0;
        }
        invalidate();
    }
}
