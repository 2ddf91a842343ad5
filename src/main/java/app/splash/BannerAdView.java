/*
 * Shows a banner ad inside a caller-supplied container and adapts its callbacks to AdListener. The
 * constructor resolves the slot through AdConfig.getBaiduPosId and hands it to p_2, with this
 * object as the q_2 callback. When a() runs, it overlays a countdown skip control, or the caller's
 * extraView in its place.
 */
package app.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ad.data.AdError2;
import app.ad.data.AdType;
import app.util2.AppUtils;
import com.baidu.mobads.p_2;
import com.baidu.mobads.q_2;
import report.ImpressionTracker;

class BannerAdView implements q_2 {

    private Activity activity;
    private RelativeLayout layout;
    private ViewGroup parent;
    private View extraView;
    private String posId;
    private AdConfig config;
    private AdListener listener;

    private int retries = 0;
    private int failures = 0;
    private int timeoutMs = 5000;
    private SplashAdController.SplashHandler handler;

    /**
     * Like the other constructor, and also stores extraView for a() to use.
     */
    BannerAdView(Activity activity, ViewGroup container, View view, String posId, AdListener listener) {
        this.activity = activity;
        this.parent = container;
        this.extraView = view;
        this.posId = posId;
        this.config = new AdConfig(activity);
        this.listener = listener;
        loadAd();
    }

    BannerAdView(Activity activity, ViewGroup container, String posId, AdListener listener) {
        this.activity = activity;
        this.parent = container;
        this.posId = posId;
        this.config = new AdConfig(activity);
        this.listener = listener;
        loadAd();
    }

    /**
     * The layout becomes parent's last child once p_2's constructor returns, and the skip control
     * later goes into this layout.
     */
    private void loadAd() {
        layout = new RelativeLayout(this.activity);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(p);

        // Empty when the slot has no third ad id; it is passed on unchanged.
        String bannerPosId = config.getBaiduPosId(posId);
        new p_2(this.activity, this.parent, this, bannerPosId, true);
        this.parent.addView(layout);

    }

    @Override
    public void a() {
        if (this.listener != null) {
            this.listener.onAdPresent();
        }

        final CountdownSkipView skipView = new CountdownSkipView(BannerAdView.this.activity);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(AppUtils.dp2px(this.activity, 83), AppUtils.dp2px(this.activity, 30));
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p.rightMargin = AppUtils.dp2px(activity, 7);
        p.topMargin = AppUtils.dp2px(activity, 17);
        p.leftMargin = AppUtils.dp2px(activity, 7);
        p.bottomMargin = AppUtils.dp2px(activity, 17);
        layout.addView(skipView, p);

        // The skip path reports exposure and then dismissal, in that order, and then records an
        // impression for this banner slot.
        skipView.setListener(new CountdownSkipView.SkipListener() {
            @Override
            public void onSkip() {
                if (listener != null) {
                    listener.onAdExposure();
                    listener.onAdDismissed();
                }

                new ImpressionTracker(activity, AdType.BANNER, posId);

            }
        });
        // A tap reports only dismissal: no exposure and no impression.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {

                    listener.onAdDismissed();
                }
            }
        });


        // extraView gets the same layout params, so it sits where the skip control would be, and
        // GONE hides the skip control so it takes no space and cannot be tapped.
        if (this.extraView != null) {
            layout.addView(extraView, p);
            skipView.setVisibility(View.GONE);
        }

    }

    /**
     * Every error from here is reported with code 6000 and the given message; nothing happens when
     * there is no listener.
     */
    @Override
    public void a(String message) {
        if (listener != null) {
            AdError2 adError2 = new AdError2();
            adError2.setMessage(message);
            adError2.setCode(6000);
            listener.onAdError(adError2);
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

}
