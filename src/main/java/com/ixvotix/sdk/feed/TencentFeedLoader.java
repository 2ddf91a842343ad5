/*
 * Requests Tencent native express ads for a placement and forwards the results and per-view events
 * to a TencentFeedListener. The request starts from the constructor. It uses the app id stored
 * under the "key" prefix plus "a" and the placement's first ad id from FeedPosConfig. Load
 * results, no-ad errors, exposures, clicks and closes are passed straight on; render, overlay and
 * leave-app events are not acted on here.
 */
package com.ixvotix.sdk.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.ad.data.AdError2;
import app.util2.PrefsStore;

public class TencentFeedLoader implements NativeExpressAD.NativeExpressADListener {
    private int maxVideoDuration = 30;
    private Activity activity;
    private TencentFeedListener listener;
    private NativeExpressAD nativeAd;
    /**
     * Passed to loadAD as the number of ads requested.
     */
    private int loadCount = 1;
    private String logTag = "ZADRewardBuild";
    private FeedPosConfig config;
    private String posId;

    public TencentFeedLoader(Activity activity, String posId, TencentFeedListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;

        this.config = new FeedPosConfig(activity);
        // The request is sent from the constructor, so there is no separate start call and each
        // new instance makes exactly one request.
        loadAd();
    }

    //加载广告
    private void loadAd() {
        //1. 确定广告尺寸  -1-宽度自适应
        ADSize adSize = new ADSize(-1, -2);
        //2.创建广告对象  传appId和posId去第三方平台
        nativeAd = new NativeExpressAD(activity, adSize, getGdtAppId(), config.getPrimaryPosId(posId), TencentFeedLoader.this);
        //3. 设置最大视频时长
        nativeAd.setMaxVideoDuration(maxVideoDuration);
        //4. 加载
        nativeAd.loadAD(loadCount);
    }

    @Override
    public void onNoAD(AdError adError) {
        // SDK errors are converted to AdError2 with the same code and message; without a listener
        // they are dropped.
        if (listener != null) {
            AdError2 error = new AdError2();
            error.setCode(adError.getErrorCode());
            error.setMessage(adError.getErrorMsg());
            listener.onError(error);
        }
    }
    private String getGdtAppId() {
        String key = (String) PrefsStore.getInstance(activity).get("key", "");
        // With no stored prefix the app id is "", rather than a lookup under "a" alone.
        if (TextUtils.isEmpty(key)) return "";
        return (String) PrefsStore.getInstance(activity).get(key + "a", "");
    }
    /**
     * The list is passed on as received, without null filtering; FeedManager skips null entries
     * itself.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (listener != null) {
            listener.onAdLoaded(adList);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }


    /**
     * Exposure, click and close all forward the same view instance the SDK reports, which
     * FeedManager uses for its identity lookup.
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            listener.onExposed(nativeExpressADView);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            listener.onClicked(nativeExpressADView);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            listener.onClosed(nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
