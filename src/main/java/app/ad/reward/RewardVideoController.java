/*
 * Drives one rewarded-video ad for a position on either the Baidu SDK or the TT SDK, and forwards
 * that SDK's events to a RewardVideoListener. The constructor starts the first load. On the TT
 * path, initAdNative polls through the Handler until AdSdkHolder is ready; loadTtAd then requests
 * the ad and, on success, installs interaction and download listeners. Shows and clicks also
 * create an ImpressionTracker and a ClickEventReporter for posId. Callers check isReady, then call
 * show; load starts a new fetch.
 */
package app.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.ad.data.AdError2;
import app.ad.data.AdType;

import app.util2.AdSdkHolder;
import app.util2.PrefsStore;

import report.ClickEventReporter;
import report.ImpressionTracker;

/**
 * 统一调用不同平台SDK
 * 统一接口，不同实现
 */

public class RewardVideoController {
    /**
     * Picks one platform on construction. If the entry-3 id or the stored TT app id is empty it
     * uses Baidu, otherwise TT. isReady, show and load follow that choice (baiduAd is set only for
     * Baidu), even if the stored ids change later.
     */
    private Activity activity;
    /**
     * Non-null only on the Baidu path; isReady, show and load use it as the platform switch.
     */
    public RewardVideoAd baiduAd;
    private TTAdNative adNative;
    /**
     * Holds the loaded TT ad until it is shown. showTtAd clears it, so isReady turns false after
     * each show.
     */
    private TTRewardVideoAd ttAd;
    private RewardVideoListener listener;
    private String posId;
    private AdRequestHelper idHelper;
    private int shownCount = 0;
    private int clickCount = 0;
    private int timeoutMs = 5000;
    private Handler handler;
    /**
     * Message code the Handler treats as a request to run initAdNative again.
     */
    final int retryMessage = 1004;
    private View view;
    /**
     * Number of Baidu reloads since the last load(); onAdFailed reloads only while it is below 4.
     */
    public int retryCount;
    /**
     * True while the TT ad's app download reports activity; set on the first active report and
     * cleared on idle.
     */
    private boolean downloading = false;
    private ViewGroup container;
    private String tag = "ZADRewardBuild";
    private boolean loading;
    /**
     * Must be built on a thread that has a Looper, because the no-argument Handler binds to the
     * current thread's Looper and throws without one.
     */
    public RewardVideoController(Activity activity, String posId, RewardVideoListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;

        idHelper = new AdRequestHelper(activity);
        // Retry loop for initAdNative: each delayed retryMessage runs it again on this Handler's
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == retryMessage) {
                    initAdNative();
                }
            }
        };
        //策略判断
        if (TextUtils.isEmpty(idHelper.getToutiaoPosId(posId)) || TextUtils.isEmpty(getToutiaoAppId())) {
            // Baidu fallback path: taken when entry 3 or the TT app id is empty.
            Log.e(tag, "mRewardVideoAd --> ");
            Log.e(tag, "zadGetIds.getId(posId) --> " + idHelper.getGdtPosId(posId));
            // The Baidu ad is created with the index-2 id. Its listener maps a finished video
            // download to onAdLoaded, and maps show, click and close to the matching listener
            // calls.
            baiduAd = new RewardVideoAd(activity, idHelper.getBaiduPosId(posId), new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onVideoDownloadSuccess() {
                    Log.i(tag, "onVideoDownloadSuccess,isReady=" + baiduAd.isReady());
                    // Load success is signalled when the video has downloaded, not when the ad
                    // response arrives.
                    listener.onAdLoaded();
                }

                @Override
                public void onVideoDownloadFailed() {
                    Log.i(tag, "onVideoDownloadFailed");
                }

                @Override
                public void playCompletion() {
                    Log.i(tag, "playCompletion");
                }

                @Override
                public void onAdShow() {
                    Log.i(tag, "onAdShow");
                    // Show reports onAdShown and creates an ImpressionTracker for posId.
                    if (listener != null) {
                        listener.onAdShown();
                    }
                    //上报曝光
                    new ImpressionTracker(activity, AdType.INTERSTITIAL, posId);
                }

                @Override
                public void onAdClick() {
                    Log.i(tag, "onAdClick");
                    // Click reports onAdClicked and creates a ClickEventReporter for posId.
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    //上报点击
                    new ClickEventReporter(activity, AdType.INTERSTITIAL, posId);
                }

                @Override
                public void onAdClose(float playProgress) {
                    Log.i(tag, "onAdClose" + playProgress);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailed(String reason) {
                    Log.i(tag, "onAdFailed --> " + retryCount);
                    // At most four reloads. With retryCount starting at 0, failures 1 to 4 each
                    // reload and raise it to 4, and the fifth failure reports code 10020 instead.
                    if (retryCount < 4) {
                        baiduAd.load();
                        retryCount++;
                    } else {
                        AdError2 adError2 = new AdError2();
                        adError2.setCode(10020);
                        adError2.setMessage("没有广告");
                        listener.onAdError(adError2);
                    }
                }
            }, false);
            // Starts the first Baidu load from the constructor.
            baiduAd.load();
        }else{
            // TT path: loading waits for the shared TT SDK instance through initAdNative.
            initAdNative();
        }
    }

    /**
     * Reads the TT app id stored under the service name plus "d". It returns "" when no service
     * name is stored, which sends the constructor to the Baidu path.
     */
    private String getToutiaoAppId() {
        String serviceName = (String) PrefsStore.getInstance(activity).get("key", "");
        if (TextUtils.isEmpty(serviceName)) {
            return "";
        }
        return (String) PrefsStore.getInstance(activity).get(serviceName + "d", "");
    }

    //初始化，TT平台未就绪时通过Handler延迟重试
    private void initAdNative() {
        // Polls once a second, with no limit, until AdSdkHolder.initialized is true. Each load()
        // call while waiting starts its own poll chain, and each chain ends in its own ad request.
        if (!AdSdkHolder.initialized) {
            handler.sendEmptyMessageDelayed(retryMessage, 1000L);
        } else {
            // 步骤1. 获得单例广告对象
            adNative = AdSdkHolder.get().createAdNative(activity);
            // Uses the index-3 id as the code id and passes orientation 2.
            loadTtAd(idHelper.getToutiaoPosId(posId), 2);
        }
    }

    private void loadTtAd(String id, int orientation) {
        // All slot values except the code id and orientation are fixed: 1080x1920 image size,
        // reward name, amount 3, and a constant user id and media extra.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //设置横竖屏
                .build();

        // 步骤3. 加载广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // A load failure passes the SDK's code and message straight to onAdError.
                AdError2 adError2 = new AdError2();
                adError2.setCode(code);
                adError2.setMessage(message);
                listener.onAdError(adError2);
            }

            // 步骤4. 广告预加载完成回调
            @Override
            public void onRewardVideoCached() {

            }

            // 步骤4. 广告加载完成回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored before the null check, so a null result also drops any earlier unshown
                // ad.
                ttAd = ad;
                //广告为空错误
                if (ttAd == null) {
                    // A null ad is reported with the same code 10020 as Baidu's final failure.
                    AdError2 adError2 = new AdError2();
                    adError2.setCode(10020);
                    adError2.setMessage("没有广告");
                    listener.onAdError(adError2);
                    return;
                }
                //广告加载成功
                listener.onAdLoaded();
                //激励视频广告调用该接口
                ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    // Show reports onAdShown and creates an ImpressionTracker for posId.
                    @Override
                    public void onAdShow() {
                        if (listener != null) {
                            listener.onAdShown();
                        }
                        //上报曝光
                        new ImpressionTracker(activity, AdType.REWARD_VIDEO, posId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Bar click reports onAdClicked and creates a ClickEventReporter for
                        // posId.
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        //上报点击
                        new ClickEventReporter(activity, AdType.REWARD_VIDEO, posId);
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoError() {
                        // Video playback failure is forwarded without any retry.
                        if (listener != null) {
                            listener.onVideoError();
                        }
                    }

                    // 广告奖励已验证回调
                    @Override
                    public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName) {
                        // Passes the SDK's validity flag, amount and name through unchanged.
                        if (listener != null) {
                            listener.onRewardVerify(isRewardValid, rewardAmount, rewardName);
                        }
                    }
                });
                //激励视频广告下载监听器
                ttAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Download tracking is local to this controller; it has no effect on load
                        // or show.
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                });

            }
        });
    }


    /**
     * Shows at most once per load. The reference is dropped after showRewardVideoAd, so a second
     * call does nothing until onRewardVideoAdLoad stores a new ad.
     */
    public void showTtAd() {
        if (ttAd != null) {
            ttAd.showRewardVideoAd(activity);
            ttAd = null;
        }
    }

    /**
     * Baidu readiness comes from the SDK. TT readiness means a loaded ad is held and has not yet
     * been shown.
     */
    public boolean isReady() {
        //策略判断
        if (baiduAd != null){
            return baiduAd.isReady();
        }else{
            return ttAd != null;
        }
    }

    /**
     * On the TT path with no ad loaded, this does nothing and raises no callback.
     */
    public void show() {
        //策略判断
        if (baiduAd != null){
            baiduAd.show();
        }else{
            showTtAd();
        }
    }

    public void load() {
        //策略判断
        if (baiduAd != null){
            // Resets the retry budget so the new Baidu load gets four fresh reloads.
            retryCount = 0;
            baiduAd.load();
        }else{
            // Goes through initAdNative, so a fresh TTAdNative is created and a new ad requested
            // even if one is already held.
            initAdNative();
        }

    }

}
