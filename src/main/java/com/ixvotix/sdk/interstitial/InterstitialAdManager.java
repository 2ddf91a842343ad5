/*
 * Picks one of four ad backends for a placement when constructed and routes loadAd, showAd,
 * showAsPopup, close and destroy to whichever was created. The pick depends on backend ids from
 * AdRequestBuilder and on app ids stored under the prefix kept at "key". At most one of nativeAd,
 * iad, interstitialDialog and baiduAd is non-null at a time. The GDT backend reports through this
 * class's listener methods, and onNoAD can replace it at runtime with the dialog or the Baidu
 * backend.
 */
package com.ixvotix.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mobads.m_2;
import com.baidu.mobads.n_2;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.ad.data.AdError2;
import app.ad.data.AdType;
import report.ClickEventReporter;
import report.ImpressionTracker;
import app.util2.PrefsStore;

import java.util.HashMap;
import java.util.Map;

class InterstitialAdManager implements com.qq.e.ads.interstitial2.UnifiedInterstitialADListener {
    private InterstitialListener listener;
    private Activity activity;
    private String posId;
    private AdRequestBuilder builder;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the manager must be built
     * on a thread with a Looper; the Baidu polling then runs on that thread.
     */
    private Handler handler = new Handler();
    private NativeInterstitialAd nativeAd;
    private UnifiedInterstitialAD iad;
    private InterstitialDialog interstitialDialog;
    private m_2 baiduAd;


    public InterstitialAdManager(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        this.builder = new AdRequestBuilder(activity);
        // The order sets which backend serves the placement. First NativeInterstitialAd (id 3 plus
        // a stored Toutiao app id), then UnifiedInterstitialAD (id 0 plus a stored GDT app id),
        // then InterstitialDialog (id 1), then m_2 (id 2). Reordering these checks changes the
        // backend.
        if (!TextUtils.isEmpty(builder.getToutiaoPosId(posId)) && !TextUtils.isEmpty(getToutiaoAppId()) ) {
            // The Toutiao id itself is not passed here; loadAd passes it later through
            // loadAdWithCode.
            nativeAd = new NativeInterstitialAd(activity, posId);
        } else if (!TextUtils.isEmpty(builder.getGdtPosId(posId)) && !TextUtils.isEmpty(getGdtAppId())) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            // This class is passed as the listener, so every GDT event arrives in the on*
            // overrides below.
            iad = new UnifiedInterstitialAD(activity, getGdtAppId(), builder.getGdtPosId(posId), this, map);
        }else if (!TextUtils.isEmpty(builder.getUnionPosId(posId))) {
            interstitialDialog=new InterstitialDialog(activity,posId);
        } else {
            if (TextUtils.isEmpty(builder.getBaiduPosId(posId))) {
                if (listener != null) {
                    AdError2 adError = new AdError2();
                    adError.setCode(4001);
                    adError.setMessage("传入的参数有错误");
                    listener.onAdFailed(adError);
                }
            } else {
                com.baidu.mobads.b_2.a(true);
                baiduAd = new m_2(activity, builder.getBaiduPosId(posId));
            }
        }

    }

    /**
     * Returns "" without a second read when the prefix is empty; otherwise returns the value under
     * the prefix plus "a", for example "abca" for prefix "abc".
     */
    private String getGdtAppId() {
        String key = (String) PrefsStore.getInstance(activity).get("key", "");
        String appId = "";
        if (TextUtils.isEmpty(key)) {
            return appId;
        } else {
            appId = (String) PrefsStore.getInstance(activity).get(key + "a", "");
            return appId;
        }
    }

    /**
     * Same as getGdtAppId but with the suffix "d".
     */
    private String getToutiaoAppId() {
        String key = (String) PrefsStore.getInstance(activity).get("key", "");
        String appId = "";
        if (TextUtils.isEmpty(key)) {
            return appId;
        } else {
            appId = (String) PrefsStore.getInstance(activity).get(key + "d", "");
            return appId;
        }
    }


    /**
     * GDT needs no forwarding, because its events come through this class, which reads the
     * listener field when each event fires. When no other backend exists, the Baidu callbacks are
     * bound here, and that does nothing if baiduAd is null.
     */
    public void setListener(InterstitialListener listener) {
        this.listener = listener;
        if (nativeAd != null) {
            nativeAd.setListener(listener);
        } else {
            if (iad == null) {
                if (interstitialDialog!=null){
                    interstitialDialog.setListener(this.listener);
                }else {
                    bindBaiduCallbacks();
                }
            }
        }
    }

    /**
     * Checks iad before nativeAd, the reverse of the constructor's order; since at most one is
     * set, the order matters only after onNoAD swaps backends.
     */
    public void loadAd() {
        if (iad != null) {
            iad.loadAD();
        } else if (nativeAd != null) {
            nativeAd.loadAdWithCode(builder.getToutiaoPosId(posId));
        } else if (interstitialDialog!=null){
            interstitialDialog.loadAd();
        } else if (baiduAd != null) {
            waitForBaiduReady();
        } else if (TextUtils.isEmpty(builder.getGdtPosId(posId))) {
            if (listener != null) {
                AdError2 adError = new AdError2();
                adError.setCode(4001);
                adError.setMessage("传入的参数有错误");
                listener.onAdFailed(adError);
            }
        }
    }

    /**
     * Calls b() and then checks a(). While a() returns false, it reposts itself every 1000 ms with
     * no limit on attempts, until a() is true or destroy() clears the handler.
     */
    public void waitForBaiduReady() {
        baiduAd.b();
        if (!baiduAd.a()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForBaiduReady();
                }
            }, 1000);
        }
    }


    public void showAd() {
        if (iad != null) {
            iad.show();
        } else if (nativeAd != null) {
            nativeAd.showAd();
        } else if (interstitialDialog!=null){
            interstitialDialog.showDialog();
        } else if (baiduAd != null && baiduAd.a()) {
            baiduAd.a(activity);
            listener.onAdOpened();
        }
    }

    private void bindBaiduCallbacks() {
        if (baiduAd != null) {
            // Each callback reads the listener field when it fires, so it reaches whatever
            // listener is set by then.
            baiduAd.a(new n_2() {
                @Override
                public void a() {
                    listener.onAdLoaded();
                }

                @Override
                public void b() {
                    listener.onAdExposed();
                }

                @Override
                public void a(m_2 ad) {
                    listener.onAdClicked();
                }

                @Override
                public void c() {
                    listener.onAdClosed();
                }

                @Override
                public void a(String reason) {
                    AdError2 adError = new AdError2();
                    adError.setMessage("没有广告");
                    // Every Baidu failure maps to code 6000 with a fixed message, whatever reason
                    // string arrives.
                    adError.setCode(6000);
                    listener.onAdFailed(adError);
                }
            });
        }
    }

    public void destroy() {
        if (iad != null) {
            iad.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (interstitialDialog!=null){
            interstitialDialog.release();
        }
        if (baiduAd!=null){
            baiduAd.c();
        }
        // Removing all handler messages stops the one-second Baidu polling loop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void showAsPopup() {
        if (iad != null) {
            iad.showAsPopupWindow();
        }else {
            interstitialDialog.showDialogNoDim();
        }
    }

    public void close() {
        if (iad != null) {
            iad.close();
        }else {
            interstitialDialog.dismissDialog();
        }
    }

    @Override
    public void onADReceive() {
        listener.onAdLoaded();
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        // Code 5004 falls back to InterstitialDialog and code 201000 to the Baidu backend. Any
        // other code goes to the listener with the GDT code and message copied.
        if (adError.getErrorCode() == 5004) {
            iad.destroy();
            // Setting iad to null matters: loadAd, showAd, showAsPopup and close all test iad
            // first, and would otherwise keep using the destroyed GDT ad.
            iad = null;
            interstitialDialog=new InterstitialDialog(activity, posId);
            interstitialDialog.setListener(listener);
            interstitialDialog.loadAd();
        } else if (adError.getErrorCode() == 201000) {
            iad.destroy();
            iad = null;
            if (interstitialDialog != null) {
                interstitialDialog.release();
            }
            interstitialDialog=null;
            com.baidu.mobads.b_2.a(true);
            baiduAd = new m_2(activity, builder.getBaiduPosId(posId));
            bindBaiduCallbacks();
            // With iad, nativeAd and interstitialDialog all null, loadAd now reaches
            // waitForBaiduReady. The callbacks are bound first so that events from this load reach
            // the listener.
            loadAd();
        } else {
            if (listener != null) {
                AdError2 adError2 = new AdError2();
                adError2.setCode(adError.getErrorCode());
                adError2.setMessage(adError.getErrorMsg());
                listener.onAdFailed(adError2);
            }
        }
    }

    @Override
    public void onADOpened() {
        listener.onAdOpened();
        // Reports an impression for this placement when GDT opens the ad; the click report in
        // onADClicked works the same way.
        new ImpressionTracker(activity, AdType.INTERSTITIAL, posId);
    }

    @Override
    public void onADExposure() {
        listener.onAdExposed();
    }

    @Override
    public void onADClicked() {
        listener.onAdClicked();
        new ClickEventReporter(activity, AdType.INTERSTITIAL, posId);
    }

    @Override
    public void onADLeftApplication() {
        listener.onAdLeftApplication();
    }

    @Override
    public void onADClosed() {
        listener.onAdClosed();
    }

}
