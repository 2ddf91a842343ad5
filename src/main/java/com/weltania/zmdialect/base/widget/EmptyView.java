/*
 * Shows a centred line of text in place of a list's content, chosen by State. setState swaps the
 * text and the visibility, and the constructor starts the view hidden, so nothing shows until a
 * caller reports an empty or failed load.
 */
package com.weltania.zmdialect.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltania.zmdialect.R;

/**
 * 列表的空状态视图：NO_ERROR 时隐藏，EMPTY 时显示“暂无数据”，ERROR 时显示“加载失败，点击重试”
 */
public class EmptyView extends FrameLayout {

    public enum State {
        NO_ERROR, EMPTY, ERROR
    }

    private final TextView textView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starting in NO_ERROR hides the view at once; the TextView stays without text until EMPTY
        // or ERROR is chosen.
        setState(State.NO_ERROR);
    }

    public void setState(State state) {
        switch (state) {
            case EMPTY:
                textView.setText(R.string.no_data);
                setVisibility(VISIBLE);
                break;
            case ERROR:
                textView.setText(R.string.load_error_retry);
                setVisibility(VISIBLE);
                break;
            case NO_ERROR:
            default:
                // Only visibility changes here, so the last message stays in the TextView until
                // the next EMPTY or ERROR.
                setVisibility(GONE);
                break;
        }
    }
}
