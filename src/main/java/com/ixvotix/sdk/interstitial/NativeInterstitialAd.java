/*
 * Loads a native ad through the ad SDK held by AdSdkHolder and shows it in a dialog 250 dp tall,
 * reporting events to an InterstitialListener. loadAd retries every second through a Handler until
 * the SDK is initialized, then requests one ad with the code id given to loadAdWithCode and stores
 * the first result. showAd fills a ZmtTInterstitialView with the ad's title, description and first
 * image, registers it for clicks and impressions, and opens the dialog only once the image
 * download succeeds. destroy cancels pending retries and closes a showing dialog.
 */
package com.ixvotix.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ixvotix.sdk.view.ZmtTInterstitialView;

import java.util.ArrayList;
import java.util.List;

import aquery.ImageAQueryLoader;
import app.ad.data.AdError2;
import app.ad.data.AdType;
import app.util2.AdSdkHolder;
import report.ClickEventReporter;
import report.ImpressionTracker;

public class NativeInterstitialAd {
    private Activity activity;
    private TTAdNative adNative;
    private String placementId;
    private String codeId;
    private boolean loading = false;
    private InterstitialListener listener;

    private TTNativeAd nativeAd;
    private Handler handler;
    private Dialog dialog;
    /**
     * Message code for the one-second retry in loadAd; the handler reacts to no other code.
     */
    final int retryMessage = 1002;

    public NativeInterstitialAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        // The handler binds to the constructing thread's Looper, so the object must be built on a
        // thread that has one, and retries run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == retryMessage) {
                    loadAd();
                }

            }
        };
    }

    /**
     * Retries have no limit and stop only once the SDK is initialized or destroy removes the
     * pending message; without a prior loadAdWithCode the slot is built with a null code id.
     */
    public void loadAd() {
        // retry every second until the ad SDK is initialized
        if (!AdSdkHolder.initialized) {
            handler.sendEmptyMessageDelayed(retryMessage, 1000);
        } else {
            adNative = AdSdkHolder.get().createAdNative(activity);
            requestNativeAd();
        }

    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        // Calling showAd before onAdLoaded reports error 6001 instead of showing anything.
        if (nativeAd == null) {
            if (listener != null) {
                AdError2 error = new AdError2();
                error.setCode(6001);
                error.setMessage("没有广告");
                listener.onAdFailed(error);
            }
            return;
        }
        final ZmtTInterstitialView iv = new ZmtTInterstitialView(activity);

        // Only the first image is used, and its width is passed to the loader.
        TTImage image = nativeAd.getImageList().get(0);
        int width = image.getWidth();
        String url = image.getImageUrl();

        ImageAQueryLoader imageLoader = new ImageAQueryLoader(activity);
        ((ImageAQueryLoader) imageLoader.id(iv.getIvBanner())).image(url, true, true, width, 0, new BitmapAjaxCallback() {

            @Override
            protected void callback(String url, ImageView view,
                                    Bitmap bm, AjaxStatus status) {
                super.callback(url, view, bm, status);
                // The dialog opens only on status 200; any other status leaves the ad unshown with
                // no listener call.
                if (status.getCode() == 200) {
                    showInDialog(iv);
                }
            }
        });
        // Text is filled and interaction registered right away, while the image may still be
        // downloading.
        iv.getTvTitle().setText(nativeAd.getTitle());
        iv.getTvDescription().setText(nativeAd.getDescription());

        List<View> clickView = new ArrayList<View>();
        clickView.add(iv);

        List<View> createView = new ArrayList<View>();
        createView.add(iv);
        nativeAd.registerViewForInteraction(iv, clickView, createView, iv.getCloseTxt(), new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                // Any click closes the dialog after notifying the listener.
                dialog.dismiss();
                new ClickEventReporter(activity, AdType.INTERSTITIAL, placementId);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                dialog.dismiss();
                new ClickEventReporter(activity, AdType.INTERSTITIAL, placementId);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (listener != null) {
                    listener.onAdExposed();
                }
                // Exposure and the ImpressionTracker come from the SDK's onAdShow, not from the
                // dialog opening.
                new ImpressionTracker(activity, AdType.INTERSTITIAL, placementId);
            }
        });
    }

    public void showInDialog(ZmtTInterstitialView iv) {
        // A fresh Dialog is made on each call and replaces the field, so destroy and the click
        // handlers reach only the latest one.
        dialog = new Dialog(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(250)
        );
        dialog.setContentView(iv, layoutParams);
        dialog.show();
        iv.getCloseTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cancel or dismiss listener is installed, so closing this way reports nothing
                // to the listener.
                dialog.cancel();
            }
        });
    }

    public int dpToPx(float dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 250 dp at density 2.75 gives 687.5 + 0.5 = 688 px.
        return (int) (dp * density + 0.5f);
    }


    public void loadAdWithCode(String codeId) {
        this.codeId = codeId;
        loadAd();
    }

    private void requestNativeAd() {
        loading = true;
        // Asks for images sized 1080 x 1920 and native ad type 2, with deep links allowed.
        AdSlot nativeAdSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2)
                .build();

        adNative.loadNativeAd(nativeAdSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                loading = false;
                if (listener != null) {
                    AdError2 error = new AdError2();
                    error.setCode(code);
                    error.setMessage(msg);
                    listener.onAdFailed(error);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                loading = false;
                // A null first element returns without any listener call and leaves nativeAd as it
                // was.
                if (list.get(0) == null) {
                    return;
                }
                // Only the first ad is kept, and it replaces any earlier one.
                nativeAd = list.get(0);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        if (handler != null) {
            // Passing null removes every pending message, which ends the retry loop in loadAd.
            handler.removeCallbacksAndMessages(null);
        }
        // Only a showing dialog is dismissed and cleared; nativeAd stays set.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
