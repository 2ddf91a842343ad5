/*
 * A small pill-shaped badge that shows a seconds counter and the text 跳过, and ends the splash when
 * its countdown finishes or the view leaves its window. The constructor sets up the paints and
 * starts a CountDownTimer straight away. The timer runs for 7000 ms, and each tick decrements
 * remainingSeconds and redraws. onFinish and onDetachedFromWindow both lead to the single guarded
 * call of the listener's onSkip, so the listener must be set before either happens to have any
 * effect.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.view.View;

class CountdownSkipView extends View {

    private Paint bgPaint, dividerPaint;
    private TextPaint textPaint;

    private CountDownTimer timer;
    private SkipListener listener;
    /**
     * Starting value shown before the first tick; each tick subtracts one with no lower bound.
     */
    private int remainingSeconds = 6;
    private boolean finished;

    CountdownSkipView(Context context) {
        super(context);
        initPaints();
        // The countdown starts at construction, before the view is attached or a listener is set.
        // onFinish therefore reads the listener at call time rather than capturing it.
        startCountdown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画圆角矩形背景
        RectF backgroundRect = new RectF();
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        // The background spans 83 by 30 dp, matching the layout size SplashAdView gives this view.
        // The 50 dp corner radius is larger than half the 30 dp height, which gives fully rounded
        // ends.
        backgroundRect.right = dp2px(getContext(), 83);
        backgroundRect.bottom = dp2px(getContext(), 30);
        canvas.drawRoundRect(backgroundRect, dp2px(getContext(), 50), dp2px(getContext(), 50), bgPaint);

        // 画秒数与“跳过”之间的分隔线
        RectF dividerRect = new RectF();
        // A 2 dp wide, 20 dp tall bar at x 28 to 30 dp, separating the digit on the left from 跳过
        // on the right.
        dividerRect.left = dp2px(getContext(), 28);
        dividerRect.top = dp2px(getContext(), 5);
        dividerRect.right = dp2px(getContext(), 30);
        dividerRect.bottom = dp2px(getContext(), 25);
        canvas.drawRoundRect(dividerRect, dp2px(getContext(), 50), dp2px(getContext(), 50), dividerPaint);

        // 画左边秒数
        canvas.drawText(String.valueOf(remainingSeconds), dp2px(getContext(), 13), dp2px(getContext(), 22), textPaint);

        // 画右边“跳过”
        canvas.drawText("跳过", dp2px(getContext(), 36), dp2px(getContext(), 22), textPaint);
    }


    private void initPaints() {
        // 画圆角矩形背景Paint
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setTextAlign(Paint.Align.CENTER);
        // Semi-transparent black backdrop; the 66 alpha byte lets the ad image show through.
        bgPaint.setColor(Color.parseColor("#66000000"));

        // 画分隔线Paint
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#66FFFFFF"));

        // 文本paint
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        // sp2px uses scaledDensity, so the text grows with the user's font-size setting while the
        // dp-sized background does not.
        textPaint.setTextSize(sp2px(getContext(), 18));
        textPaint.setAntiAlias(true);
    }

    private void startCountdown() {
        // Seven seconds in total with a tick every second; onFinish fires when the 7000 ms elapse.
        timer = new CountDownTimer(7 * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // invalidate only schedules onDraw, which reads the new value on the next frame.
                remainingSeconds--;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Runs once, so a detach after the end (or by the listener's own removal of the
                // view) fires onSkip no second time. If no listener is set, finishing does nothing.
                if (finished)
                    return;
                // finished is set before calling the listener, so a detach caused by the listener
                // itself returns early at the check above.
                finished = true;
                if (getListener() != null)
                    getListener().onSkip();
            }
        };
        timer.start();
    }

    interface SkipListener {
        void onSkip();
    }

    SkipListener getListener() {
        return listener;
    }

    void setListener(SkipListener listener) {
        this.listener = listener;
    }

    /**
     * 从Window移除时候调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calling onFinish directly means leaving the window fires onSkip even mid-countdown,
        // unless the countdown already finished. cancel then stops any further ticks.
        timer.onFinish();
        timer.cancel();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 30 dp at density
     * 2.75 gives 82.5 + 0.5 = 83 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dp2px but with the font-scaled density. For example, 18 sp at scaledDensity
     * 3.0 gives 54.5, truncated to 54 px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
