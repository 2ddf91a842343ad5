/*
 * ViewFlipper that cycles a list of item views upward, each new item sliding in from below while
 * the old one slides out the top. Timing and an auto-start flag come from XML attributes in the
 * constructor, which builds the in and out animations once; setViews then replaces the children,
 * wires clicks to the shared listener and starts flipping.
 */
package com.weltania.zmdialect.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.weltania.zmdialect.R;

import java.util.List;

public class VerticalMarqueeView extends ViewFlipper {

    /**
     * When true, a fade is added to both slides; the flag does not decide whether flipping starts.
     */
    private boolean autoStart = true;
    /**
     * Defaults are in milliseconds: a new item every 5000, with each slide lasting 2000.
     */
    private int flipInterval = 5000;
    private int animDuration = 2000;

    private OnItemClickListener onItemClickListener;

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.VerticalMarqueeView, defStyleAttr, 0);
        // Any missing attribute keeps its field default, and both times are in milliseconds.
        autoStart = attributes.getBoolean(R.styleable.VerticalMarqueeView_marqueeIsAutoStart, autoStart);
        flipInterval = attributes.getInteger(R.styleable.VerticalMarqueeView_marqueeInterval, flipInterval);
        animDuration = attributes.getInteger(R.styleable.VerticalMarqueeView_marqueeAnimDuration, animDuration);

        setFlipInterval(flipInterval);
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        inAlphaAnimation.setDuration(animDuration);
        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        outAlphaAnimation.setDuration(animDuration);

        // Starts one own height below and ends in place, the entering item's motion.
        TranslateAnimation animationDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // Moves from place to one own height above, the leaving item's motion.
        TranslateAnimation animationUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animationDown.setDuration(animDuration);
        animationUp.setDuration(animDuration);
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet animationSetIn = new AnimationSet(false);
        animationSetIn.addAnimation(animationDown);
        AnimationSet animationSetOut = new AnimationSet(false);
        animationSetOut.addAnimation(animationUp);
        if (autoStart) {
            animationSetIn.addAnimation(inAlphaAnimation);
            animationSetOut.addAnimation(outAlphaAnimation);
        }
        setInAnimation(animationSetIn);
        setOutAnimation(animationSetOut);
    }


    public void setViews(final List<View> views) {
        // A null or empty list leaves the current children and flipping as they are.
        if (views == null || views.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // The copied index lets each click report its own position.
            final int index = i;
            // This replaces any click listener the caller had set on the item view.
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, views.get(index));
                    }
                }
            });
            // Each view must not already have a parent, or addView throws.
            addView(views.get(i));
        }
        startFlipping();
    }


    /**
     * The listener is read at click time, so setting it after setViews still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

}
