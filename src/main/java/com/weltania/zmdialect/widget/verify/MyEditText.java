/*
 * Keeps the caret pinned to the end of the text after every selection change, and drops any
 * touch-down that comes less than 500 ms after the previous one. Every other touch goes to the
 * normal EditText handler.
 */
package com.weltania.zmdialect.widget.verify;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyEditText extends AppCompatEditText {
    /**
     * Epoch milliseconds of the last ACTION_DOWN; starting at 0 lets the first tap through.
     */
    private long lastTouchTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 光标无法定位，始终停在末尾
     *
     * @param selStart
     * @param selEnd
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        setSelection(text.length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            //小于500毫秒则不生效
            if (currentTime - lastTouchTime < 500) {
                // Updated even when a tap is dropped, so downs 300 ms and then 400 ms apart are
                // both dropped.
                lastTouchTime = currentTime;
                return true;
            }
            lastTouchTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
