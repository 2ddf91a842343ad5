/*
 * Draws a half-transparent dark wedge over the image that shrinks clockwise from 12 o'clock as an
 * ObjectAnimator drives sweepAngle from 0 to 360, so the uncovered part grows like a countdown or
 * progress dial. The animator is built lazily by initAnimator and then shared by the start, seek,
 * pause, resume, cancel and release methods. One AnimatorListenerAdapter forwards end and repeat
 * events to the optional callbacks. Because cancelAnimation strips every listener, the start paths
 * re-add the adapter whenever the listener list comes back empty.
 */
package com.weltania.zmdialect.base.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.ArrayList;

public class ProgressImageView extends AppCompatImageView {

    private Paint paint;

    private RectF rect;

    private float sweepAngle = 0;

    private ObjectAnimator animator;

    /**
     * Default length in milliseconds: 2 * 60 * 1000 = 120000, two minutes. It is applied only when
     * setCurrentPlayTime or startFromPlayTime has to create the animator; startAnimation takes its
     * own duration.
     */
    private long progressDuration = 2 * 60 * 1000;

    private OnAnimatorEndListener endListener;

    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, getWidth(), getHeight());
        // Canvas angles count from 3 o'clock, so sweepAngle - 90 starts the wedge at 12 o'clock at
        // first, and useCenter true fills it as a pie slice. For example, with sweepAngle 90 the
        // arc starts at 0 (3 o'clock) and covers 270 degrees back round to 12 o'clock, leaving the
        // top-right quarter clear; at 360 nothing is drawn.
        canvas.drawArc(rect, sweepAngle - 90, 360 - sweepAngle, true, paint);
        super.onDraw(canvas);
    }

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // ARGB colour with alpha 0x7F, so black at about half opacity.
        paint.setColor(Color.parseColor("#7F000000"));
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        // ObjectAnimator reaches this setter through the "sweepAngle" property name on each frame,
        // and invalidate makes every step redraw.
        invalidate();
    }

    public float getSweepAngle(float factor) {
        return this.sweepAngle;
    }

    private AnimatorListenerAdapter listenerAdapter;

    private OnAnimatorRepeatListener repeatListener;

    private void initAnimator() {
        // With explicit start and end values, each frame passes a value between 0 and 360 to
        // setSweepAngle.
        animator = ObjectAnimator.ofFloat(this, "sweepAngle", 0, 360);
        listenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (endListener != null) endListener.onAnimatorEnd(animator);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                if (repeatListener != null) repeatListener.onAnimatorRepeat(animator);
            }
        };
        animator.addListener(listenerAdapter);
    }

    public void startAnimation(long duration) {
        if (animator != null) {
            // cancelAnimation removes all listeners, so the list is empty afterwards and the check
            // below restores the adapter. Without it, end and repeat callbacks would stop after
            // the first restart.
            cancelAnimation();
            ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
            if (listeners == null || listeners.size() == 0) animator.addListener(listenerAdapter);
            animator.setDuration(duration);
            // start() begins again from the first value, so every call redraws the full cover at
            // sweepAngle 0.
            animator.start();
        } else {
            initAnimator();
            animator.setDuration(duration);
            animator.start();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Listeners go before cancel, so the cancel's own end event never reaches endListener;
            // only a natural finish does.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public void pauseAnimation() {
        if (animator != null) animator.pause();
    }

    public void resumeAnimation() {
        if (animator != null) animator.resume();
    }

    public void setOnAnimatorEndListener(OnAnimatorEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnAnimatorEndListener {
        void onAnimatorEnd(Animator animator);
    }


    public void setOnAnimatorRepeatListener(OnAnimatorRepeatListener repeatListener) {
        this.repeatListener = repeatListener;
    }

    public interface OnAnimatorRepeatListener {
        void onAnimatorRepeat(Animator animation);
    }


    public void release(){
        cancelAnimation();
        // Dropping the animator makes the next start or seek build a fresh one through
        // initAnimator.
        animator = null;
    }

    public void setCurrentPlayTime(long milliSecond) {
        if (animator == null) {
            initAnimator();
            animator.setDuration(progressDuration);
        }
        // Seeking sets the time and applies the matching sweepAngle at once, whether or not the
        // animator is running, so the dial can be shown at a position without starting it.
        animator.setCurrentPlayTime(milliSecond);
    }

    /**
     * 启动动画并跳到指定的播放时间
     */
    public void startFromPlayTime(long milliSecond) {
        if (animator != null) {
            ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
            if (listeners == null || listeners.size() == 0) animator.addListener(listenerAdapter);
        } else {
            initAnimator();
            animator.setDuration(progressDuration);
        }
        // start() must come first: it resets the time to 0, and the seek that follows moves the
        // running animation on to the requested point.
        animator.start();
        animator.setCurrentPlayTime(milliSecond);
    }

    public long getPackageProgressDuration() {
        return progressDuration;
    }

    public void setPackageProgressDuration(long progressDuration) {
        this.progressDuration = progressDuration;
    }
}
