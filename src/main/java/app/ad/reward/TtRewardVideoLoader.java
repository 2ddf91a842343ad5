/*
 * Loads one TT rewarded-video ad for a position and reports the outcome through
 * TtRewardListener.onLoadResult. If construction finds both ids, it starts initAdNative, which
 * polls the Handler every 200 ms until AdSdkHolder is initialized and then calls loadTtAd. A
 * loaded ad waits in rewardVideoAd until showTtAd plays it and drops it. Shows and bar clicks are
 * forwarded and also reported through ImpressionTracker and ClickEventReporter. There is no public
 * reload, so each new ad needs a new loader.
 */
package app.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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

public class TtRewardVideoLoader {
    private Activity activity;
    private TTAdNative adNative;
    /**
     * Loaded ad waiting for showTtAd. It is null before loading finishes, after a show, or when
     * the SDK returned none.
     */
    private TTRewardVideoAd rewardVideoAd;
    private TtRewardListener listener;
    private String posId;
    private AdRequestHelper idHelper;
    /**
     * Drives the initAdNative retries. It is created in the constructor, so it binds to that
     * thread's Looper, which must exist.
     */
    private Handler handler;
    /**
     * Message code the Handler treats as a request to run initAdNative again.
     */
    final int retryMessage = 1004;
    private boolean downloading = false;
    private String tag = "ZADRewardBuild";

    /**
     * Every listener call is null-checked, so a null listener only silences the results.
     */
    public TtRewardVideoLoader(Activity activity, String posId, TtRewardListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
        idHelper = new AdRequestHelper(activity);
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
            // Reported synchronously from the constructor, before the caller can hold the object,
            // when entry 3 or the TT app id is empty.
            AdError2 adError2 = new AdError2();
            // Code 4001 marks missing ids; nothing is loaded in this case.
            adError2.setCode(4001);
            adError2.setMessage("传入的参数有错误");
            if (listener != null) {
                listener.onLoadResult(false, adError2);
            }
        } else {
            // Reached only when both the entry-3 id and the TT app id are present.
            initAdNative();
        }
    }

    /**
     * Same lookup as in RewardVideoController: the service name plus "d", or "" when no service
     * name is stored.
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
        if (!AdSdkHolder.initialized) {
            // Polls every 200 ms, with no limit, until the SDK is ready.
            handler.sendEmptyMessageDelayed(retryMessage, 200L);
        } else {
            // 步骤1. 获得单例广告对象
            adNative = AdSdkHolder.get().createAdNative(activity);
            // Uses the index-3 id as the code id, with orientation 2.
            loadTtAd(idHelper.getToutiaoPosId(posId), 2);
        }
    }

    private void loadTtAd(String id, int orientation) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user" + idHelper.getToutiaoPosId(posId))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //设置横竖屏
                .build();

        // 步骤3. 加载广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // The SDK's error code and message go to onLoadResult with false.
                AdError2 adError2 = new AdError2();
                adError2.setCode(code);
                adError2.setMessage(message);
                if (listener != null) {
                    listener.onLoadResult(false, adError2);
                }
            }

            // 步骤4. 广告预加载完成回调
            @Override
            public void onRewardVideoCached() {

            }

            // 步骤4. 广告加载完成回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Assigned before the null check, so a null response also drops an earlier unshown
                // ad.
                rewardVideoAd = ad;
                //广告为空错误
                if (rewardVideoAd == null) {
                    AdError2 adError2 = new AdError2();
                    adError2.setCode(10020);
                    adError2.setMessage("没有广告");
                    if (listener != null) {
                        listener.onLoadResult(false, adError2);
                    }
                    return;
                }
                // Success is reported with a fresh AdError2 whose code is 0 and message null, so
                // callers must check the boolean, not the error.
                if (listener != null) {
                    AdError2 adError2 = new AdError2();
                    listener.onLoadResult(true, adError2);
                }
                //激励视频广告调用该接口
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Forwards the show and creates an ImpressionTracker for posId with the
                        // reward-video type.
                        if (listener != null) {
                            listener.onAdShown();
                        }
                        //上报曝光
                        new ImpressionTracker(activity, AdType.REWARD_VIDEO, posId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Forwards the bar click and creates a ClickEventReporter for posId.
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

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    // 广告奖励已验证回调
                    @Override
                    public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName) {

                    }
                });
                //激励视频广告下载监听器
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Download tracking works as in RewardVideoController: set on the first
                        // active report, cleared on idle.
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
     * One show per load; later calls do nothing because the reference is cleared after showing.
     */
    public void showTtAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            rewardVideoAd = null;
        }
    }


}
