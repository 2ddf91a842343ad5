/*
 * Chooses one splash ad source for a slot and forwards its events to an AdListener. The
 * constructors post message 2015 to a SplashHandler, whose handleMessage calls requestSplash;
 * retries for a missing app id and for Gdt error 2001 return through that handler after a delay.
 * requestSplash tries, in order, the path through ensureSdkReady, a SplashAD, a p_2 with an r_2
 * listener, and finally a SplashAdView, using AdConfig slot ids and app ids read from PrefsStore.
 * Separate counters bound the retries for a missing app id, for error 2001 and for exceptions
 * thrown during setup.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ad.data.AdError2;
import app.ad.data.AdType;
import app.util2.AdSdkHolder;
import app.util2.PrefsStore;
import com.baidu.mobads.p_2;
import com.baidu.mobads.r_2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import report.ClickEventReporter;
import report.ImpressionTracker;

class SplashAdController implements SplashADListener {

    private Activity activity;
    private AdListener listener;
    private ViewGroup container;
    /**
     * Optional; it decides which branch of requestSplash runs and is passed to SplashAD and
     * SplashAdView.
     */
    private View adView;
    SplashAD gdtSplashAd;
    private TTAdNative toutiaoAdNative;
    private boolean adLoaded;
    private String posId;
    private AdConfig config;
    private int retryCount = 0;
    private int errorRetryCount = 0;
    private int exceptionRetryCount = 0;
    private int timeoutMs = 5000;
    private SplashAdController.SplashHandler handler;
    /**
     * Message code that reruns ensureSdkReady; 2015 is the code that reruns requestSplash.
     */
    final int loadMessage = 1003;
    private static final int RETRY_LIMIT = 1;

    /**
     * Load timeout in ms for loadSplashAd, separate from timeoutMs (5000), which goes to SplashAD.
     */
    private static final int TIMEOUT_MS = 2000;

    public SplashAdController(Activity activity, ViewGroup container, View view, String posId, AdListener listener) {
        this.activity = activity;
        this.container = container;
        this.adView = view;
        this.posId = posId;
        this.listener = listener;
        // Handler's no-argument constructor binds to the calling thread's Looper, so this must be
        // constructed on a thread that has one, such as the main thread.
        this.handler = new SplashAdController.SplashHandler();
        this.config = new AdConfig(activity);
        // Selection starts asynchronously: requestSplash runs on a later pass of the message loop,
        // after the constructor has returned.
        handler.sendEmptyMessage(2015);
    }

    public SplashAdController(Activity activity, ViewGroup container, String posId, AdListener listener) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.listener = listener;
        this.handler = new SplashAdController.SplashHandler();
        this.config = new AdConfig(activity);
        handler.sendEmptyMessage(2015);
    }

    private void requestSplash() {
        // Counts waits for a Toutiao app id: calls 1 to 3 with an empty id each reschedule 2015
        // after 1000 ms, and call 4 goes on with whatever sources remain.
        retryCount++;
        // With a null container nothing is requested and no listener callback is made.
        if (container != null) {

            if (TextUtils.isEmpty(getToutiaoAppId()) && retryCount < 4) {

                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(2015);
                    }
                }, 1000);
            } else {
                // Reset before choosing, so a later request starts its wait count from zero.
                retryCount = 0;
                if (adView != null) {
                    try {
                        // Priority: the Toutiao path wins when both its slot id and app id are
                        // set; otherwise Gdt needs both of its ids; the remaining branches depend
                        // on whether the slot has a Union id.
                        if (!TextUtils.isEmpty(config.getToutiaoPosId(posId)) && !TextUtils.isEmpty(getToutiaoAppId())) {

                            ensureSdkReady();
                        } else if (!TextUtils.isEmpty(config.getGdtPosId(posId)) && !TextUtils.isEmpty(getGdtAppId())) {
                            gdtSplashAd = new SplashAD(activity, adView, getGdtAppId(), config.getGdtPosId(posId), this, timeoutMs);
                            gdtSplashAd.fetchAndShowIn(container);
                        } else if (TextUtils.isEmpty(config.getUnionPosId(posId))) {
                            // This branch checks the Baidu id first and reports code 4001 with a
                            // fixed message when it is empty.
                            if (!TextUtils.isEmpty(config.getBaiduPosId(posId))) {
                                container.removeAllViews();
                                // Callback wiring: b reports dismissal, a(String) reports code
                                // 4001 with the message, a() reports presence and records an
                                // impression, c reports a click and a click event, and d does
                                // nothing.
                                r_2 splashListener = new r_2() {
                                    @Override
                                    public void b() {
                                        listener.onAdDismissed();
                                    }

                                    @Override
                                    public void a(String message) {
                                        AdError2 adError2 = new AdError2();
                                        adError2.setCode(4001);
                                        adError2.setMessage(message);
                                        listener.onAdError(adError2);
                                    }

                                    @Override
                                    public void a() {
                                        listener.onAdPresent();
                                        new ImpressionTracker(activity, AdType.SPLASH, posId);
                                    }

                                    @Override
                                    public void c() {
                                        listener.onAdClicked();
                                        new ClickEventReporter(activity, AdType.INTERSTITIAL, posId);
                                    }

                                    @Override
                                    public void d() {

                                    }
                                };
                                new p_2(activity, this.container, splashListener, config.getBaiduPosId(posId), true);
                            } else {
                                AdError2 adError2 = new AdError2();
                                adError2.setCode(4001);
                                adError2.setMessage("传入的参数有错误");
                                listener.onAdError(adError2);
                            }

                        } else {
                            container.removeAllViews();
                            // SplashAdView receives the same listener and takes over reporting for
                            // this request.
                            new SplashAdView(activity, container, adView, posId, listener);
                        }
                    } catch (Exception e) {
                        // An exception reruns the whole selection immediately on the same call
                        // stack, with retryCount already reset to 0 (see retryAfterException).
                        e.printStackTrace();
                        retryAfterException();
                    }
                } else {
                    // Same priority as above, with a null adView passed to SplashAD; here the p_2
                    // path runs even when getBaiduPosId is empty.
                    try {
                        if (!TextUtils.isEmpty(config.getToutiaoPosId(posId)) && !TextUtils.isEmpty(getToutiaoAppId())) {

                            ensureSdkReady();
                        } else if (!TextUtils.isEmpty(config.getGdtPosId(posId)) && !TextUtils.isEmpty(getGdtAppId())) {
                            gdtSplashAd = new SplashAD(activity, adView, getGdtAppId(), config.getGdtPosId(posId), this, timeoutMs);
                            gdtSplashAd.fetchAndShowIn(container);
                        } else if (TextUtils.isEmpty(config.getUnionPosId(posId))) {
                            container.removeAllViews();
                            r_2 splashListener = new r_2() {
                                @Override
                                public void b() {
                                    listener.onAdDismissed();
                                }

                                @Override
                                public void a(String message) {
                                    AdError2 adError2 = new AdError2();
                                    adError2.setCode(4001);
                                    adError2.setMessage(message);
                                    listener.onAdError(adError2);
                                }

                                @Override
                                public void a() {
                                    listener.onAdPresent();
                                    new ImpressionTracker(activity, AdType.SPLASH, posId);

                                }

                                @Override
                                public void c() {
                                    listener.onAdClicked();
                                    new ClickEventReporter(activity, AdType.INTERSTITIAL, posId);
                                }

                                @Override
                                public void d() {

                                }
                            };
                            new p_2(activity, this.container, splashListener, config.getBaiduPosId(posId), true);
                        } else {
                            container.removeAllViews();
                            new SplashAdView(activity, container, adView, posId, listener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        retryAfterException();
                    }
                }
            }
        }
    }

    /**
     * Reruns the selection RETRY_LIMIT times after a throwing setup; the next one goes to the
     * listener as code 6000 and clears the count.
     */
    private void retryAfterException() {
        // Post-increment: with RETRY_LIMIT 1, the first failure compares 0 < 1 and reruns; the
        // second compares 1 < 1, then resets and reports.
        if (exceptionRetryCount++ < RETRY_LIMIT) {
            requestSplash();
        } else {
            exceptionRetryCount = 0;
            AdError2 adError2 = new AdError2();
            adError2.setCode(6000);
            adError2.setMessage("未知错误");
            listener.onAdError(adError2);
        }
    }

    /**
     * Polls every 1000 ms through loadMessage until AdSdkHolder.initialized is true, with no upper
     * limit; only then is the native ad object created and the load started.
     */
    private void ensureSdkReady() {
        if (!AdSdkHolder.initialized) {
            handler.sendEmptyMessageDelayed(loadMessage, 1000);
        } else {
            toutiaoAdNative = AdSdkHolder.get().createAdNative(activity);
            loadToutiaoSplash();
        }

    }

    private void loadToutiaoSplash() {
        String splashPosId = config.getToutiaoPosId(posId);
        // Requests a 1080 x 1920 image with deep links allowed, for the slot's fourth ad id.
        AdSlot adSlot = new AdSlot.Builder()
                //必传参数，splash广告ID
                .setCodeId(splashPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Each outcome sets adLoaded; errors and timeouts reach the listener only when one is set,
        // and a timeout uses code 10020 with a fixed message.
        toutiaoAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    AdError2 adError2 = new AdError2();
                    adError2.setCode(code);
                    adError2.setMessage(message);
                    listener.onAdError(adError2);
                }
                adLoaded = true;
                onSplashFinished();
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    AdError2 adError2 = new AdError2();
                    adError2.setCode(10020);
                    adError2.setMessage("没有广告");
                    listener.onAdError(adError2);
                }
                adLoaded = true;
                onSplashFinished();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                adLoaded = true;
                // A null ad returns here with no listener call, so the caller hears nothing for
                // this request.
                if (ttSplashAd == null) {
                    return;
                }

                View view = ttSplashAd.getSplashView();
                // The splash view replaces all existing children of the container.
                container.removeAllViews();
                container.addView(view);
                //设置广告互动监听回调
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }

                        new ClickEventReporter(activity, AdType.REWARD_VIDEO, posId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdExposure();
                        }

                        new ImpressionTracker(activity, AdType.REWARD_VIDEO, posId);
                    }

                    @Override
                    public void onAdSkip() {
                        onSplashFinished();
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        onSplashFinished();
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }
                });


            }
        }, TIMEOUT_MS);

    }

    private void onSplashFinished() {

    }

    /**
     * Only code 2001 is retried: errorRetryCount values 1 to 3 repost 2015 after 1000 ms, and the
     * 4th resets the count and reports the error. Any other code resets the count and reports at
     * once, so a later 2001 gets a fresh three retries.
     */
    private void handleGdtError(AdError adError) {
        if (adError.getErrorCode() == 2001) {
            errorRetryCount++;
            if (errorRetryCount < 4) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(2015);
                    }
                }, 1000);
            } else {
                errorRetryCount = 0;
                AdError2 adError2 = new AdError2();
                adError2.setCode(adError.getErrorCode());
                adError2.setMessage(adError.getErrorMsg());
                listener.onAdError(adError2);
            }
        } else {
            errorRetryCount = 0;
            AdError2 adError2 = new AdError2();
            adError2.setCode(adError.getErrorCode());
            adError2.setMessage(adError.getErrorMsg());
            listener.onAdError(adError2);
        }
    }

    /**
     * Returns "" without reading further when "key" is empty; otherwise it reads the prefixed "a"
     * entry.
     */
    private String getGdtAppId() {
        String key = (String) PrefsStore.getInstance(activity).get("key", "");
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            return (String) PrefsStore.getInstance(activity).get(key + "a", "");
        }
    }


    /**
     * Same as getGdtAppId but reads the prefixed "d" entry; requestSplash waits on this value.
     */
    private String getToutiaoAppId() {
        String key = (String) PrefsStore.getInstance(activity).get("key", "");
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            return (String) PrefsStore.getInstance(activity).get(key + "d", "");
        }
    }

    /**
     * The SplashADListener callbacks call listener without a null check, so a SplashAD path needs
     * a non-null listener.
     */
    @Override
    public void onADDismissed() {
        listener.onAdDismissed();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Error 5004 switches to SplashAdView for the same slot instead of retrying or reporting.
        if (adError.getErrorCode() == 5004) {
            container.removeAllViews();
            new SplashAdView(activity, container, adView, posId, listener);
        } else {
            handleGdtError(adError);
        }
    }

    @Override
    public void onADPresent() {
        listener.onAdPresent();
    }

    @Override
    public void onADClicked() {
        listener.onAdClicked();
        new ClickEventReporter(activity, AdType.SPLASH, posId);

    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
        listener.onAdExposure();
        new ImpressionTracker(activity, AdType.SPLASH, posId);
    }

    /**
     * Routes 2015 to requestSplash and loadMessage to ensureSdkReady and ignores other codes; as
     * an inner class it reaches the controller's fields directly.
     */
    @SuppressLint("HandlerLeak")
    class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2015:
                    requestSplash();
                    break;
                case loadMessage:
                    ensureSdkReady();
                    break;
                default:
                    break;
            }

        }
    }

}
