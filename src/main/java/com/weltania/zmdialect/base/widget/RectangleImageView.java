/*
 * Image view whose measured height is derived from its measured width by two integer ratio parts,
 * read from XML attributes when the view is inflated.
 */
package com.weltania.zmdialect.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.weltania.zmdialect.R;

/**
 * Description:宽高比默认为16:9的长方形ImageView
 */
public class RectangleImageView extends AppCompatImageView{

    // 宽度比例
    private int ratioWidth = 16;
    // 高度比例
    private int ratioHeight = 9;


    /**
     * All constructors end in this three-argument one, so attributes are read in one place.
     */
    public RectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public RectangleImageView(Context context) {
        this(context, null);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A view created from code has no attrs and keeps 16:9.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Attributes absent from the XML keep 16 and 9, and recycle must come after the last read.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RectangleImageView);
        ratioWidth = attributes.getInteger(R.styleable.RectangleImageView_ratioWidth, 16);
        ratioHeight = attributes.getInteger(R.styleable.RectangleImageView_ratioHeight, 9);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                ratioHeight * widthMeasureSpec / ratioWidth);
        int width = getMeasuredWidth();

        // Integer math truncates: width 1080 at 16:9 gives 1080 * 9 / 16 = 607, not 607.5;
        // ratioWidth must not be 0 or the division throws.
        setMeasuredDimension(width, width * ratioHeight / ratioWidth);
    }
}
