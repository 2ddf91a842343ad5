/*
 * Draws a round close button: a mostly transparent black 25dp circle with a white X, both placed
 * from the view's top-left corner rather than from its measured size.
 */
package com.ixvotix.sdk.interstitial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.util2.AppUtils;

public class ZMDDeletedView extends View {

    private Paint backgroundPaint;
    private Paint crossPaint;

    public ZMDDeletedView(Context context) {
        super(context);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF bgRect = new RectF();
        bgRect.left = 0;
        bgRect.top = 0;
        // The oval fills a fixed 25dp square, so a view smaller than 25dp clips it and a larger
        // view leaves empty space around it.
        bgRect.right = AppUtils.dp2px(getContext(), 25.0F);
        bgRect.bottom = AppUtils.dp2px(getContext(), 25.0F);
        canvas.drawOval(bgRect, backgroundPaint);

        // The endpoints at 6dp and 19dp are symmetric about 12.5dp, the circle's centre, so the X
        // is centred with 6dp margins.
        canvas.drawLine(dpToPx(6),dpToPx(6),dpToPx(19),dpToPx(19),crossPaint);
        canvas.drawLine(dpToPx(19),dpToPx(6),dpToPx(6),dpToPx(19),crossPaint);
    }

    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setTextAlign(Paint.Align.CENTER);
        // Alpha 0x11 out of 0xFF gives about 7% opacity.
        backgroundPaint.setColor(Color.parseColor("#11000000"));
        backgroundPaint.setAntiAlias(true);

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.FILL);
        crossPaint.setTextAlign(Paint.Align.CENTER);
        crossPaint.setStrokeWidth(dpToPx(2));
        crossPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    private int dpToPx(int dp) {
        return AppUtils.dp2px(getContext(), dp);
    }

}
