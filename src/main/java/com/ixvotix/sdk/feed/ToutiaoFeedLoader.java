/*
 * Loads one Toutiao feed ad for a placement and returns it to a FeedLoadListener as FeedAdData.
 * The constructor starts loading at once. Until AdSdkHolder reports initialization, it reposts
 * itself on a Handler every 200 ms, then creates a TTAdNative and requests the placement's fourth
 * ad id. Results are filtered by image mode and wrapped. Once views are registered, the wrappers
 * create click and impression records under the caller's posId before notifying the interaction
 * listener. An empty result after filtering is reported as error 10020.
 */
package com.ixvotix.sdk.feed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

import app.ad.data.AdError2;
import app.ad.data.AdType;
import app.util2.AdSdkHolder;
import report.ClickEventReporter;
import report.ImpressionTracker;
import video.VideoController;

public class ToutiaoFeedLoader {
    /**
     * Message code that the handler maps back to loadAd; messages with any other code are ignored.
     */
    final int loadMessageWhat = 1005;
    private boolean loadRequested = false;

    private Activity activity;
    private FeedLoadListener listener;
    /**
     * One flag for the whole loader, shared by every wrapper it creates. Only the first onAdShow
     * among all of them creates an impression record and calls onExposed.
     */
    private boolean exposed;
    private String logTag = "ZADRewardBuild";
    private TTAdNative adNative;
    private Handler handler;
    /**
     * The caller's placement id. Click and impression records use it, while the SDK request uses
     * the fourth ad id derived from it.
     */
    private String posId;
    private FeedPosConfig config;

    public ToutiaoFeedLoader(Activity activity, String posId, FeedLoadListener listener) {

        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
        this.config = new FeedPosConfig(activity);
        // The no-argument Handler binds to the looper of the constructing thread. The loader must
        // therefore be built on a thread that has a looper, such as the main thread, or this
        // constructor throws.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == loadMessageWhat) {
                    loadAd();
                }
            }
        };

        // The first attempt runs synchronously in the constructor; only retries go through the
        // handler.
        loadAd();
    }

    private void loadAd() {
        // SDK未初始化时每200ms重试一次
        if (!AdSdkHolder.initialized) {
            // There is no retry limit. If the SDK never initializes, a message is posted every 200
            // ms for as long as the handler's thread runs.
            handler.sendEmptyMessageDelayed(loadMessageWhat, 200);
        } else {

            // A TTAdNative is created for this activity on the first attempt that finds the SDK
            // ready.
            adNative = AdSdkHolder.get().createAdNative(activity);
            // The SDK code id is the placement's fourth ad id, not posId itself.
            loadFeed(config.getQuaternaryPosId(posId));
        }
    }


    /**
     * The parameter posId is the SDK code id and shadows the field. The wrappers built in
     * toFeedAdItems read the field, so their reports carry the caller's id.
     */
    private void loadFeed(String posId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AdError2 error = new AdError2();
                error.setCode(code);
                error.setMessage(message);
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Filtering can drop every ad. For example, a single ad with an unlisted image
                // mode gives an empty list and the 10020 error below.
                List<FeedAdData> adList = toFeedAdItems(list);
                if (adList.size() > 0) {
                    if (listener != null) {
                        listener.onAdLoaded(adList);
                    }
                } else {
                    AdError2 error = new AdError2();
                    error.setCode(10020);
                    error.setMessage("没有广告");
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            }
        });
    }

    /**
     * Keeps only image modes 3, 16, 2, 4 and 5, and drops all others. Each wrapper reads from the
     * TTFeedAd on every call rather than copying its fields.
     */
    private List<FeedAdData> toFeedAdItems(List<TTFeedAd> ttAds) {
        List<FeedAdData> feedAds = new ArrayList<>();
        for (TTFeedAd ad : ttAds) {
            if (ad.getImageMode() == 3 || ad.getImageMode() == 16
                    || ad.getImageMode() == 2 || ad.getImageMode() == 4
                    || ad.getImageMode() == 5
            ) {


                // The anonymous class captures the loop variable ad, which is a new effectively
                // final variable on each iteration, so each wrapper refers to its own TTFeedAd.
                feedAds.add(new FeedAdData() {


                    @Override
                    public Bitmap getAdLogo() {
                        return ad.getAdLogo();
                    }

                    @Override
                    public String getTitle() {
                        return ad.getTitle();
                    }

                    @Override
                    public String getDescription() {
                        return ad.getDescription();
                    }

                    @Override
                    public String getSource() {
                        return ad.getSource();
                    }

                    @Override
                    public String getIconUrl() {
                        return ad.getIcon().getImageUrl();
                    }

                    @Override
                    public List<String> getImageUrls() {
                        // A fresh list is built on each call, in the order the SDK returns its
                        // images.
                        List<String> urls = new ArrayList<>();
                        for (TTImage image : ad.getImageList()) {
                            urls.add(image.getImageUrl());
                        }
                        return urls;
                    }

                    @Override
                    public int getInteractionType() {
                        return ad.getInteractionType();
                    }

                    // Maps image mode to a material type: 3 gives 1, 16 gives 2, 2 gives 3, 4
                    // gives 4 and 5 gives 5. Any other mode also gives 3.
                    @Override
                    public int getMaterialType() {
                        if (ad.getImageMode() == 3)
                            return 1;
                        if (ad.getImageMode() == 16)
                            return 2;
                        if (ad.getImageMode() == 2)
                            return 3;
                        if (ad.getImageMode() == 4)
                            return 4;
                        if (ad.getImageMode() == 5)
                            return 5;
                        return 3;
                    }

                    @Override
                    public View getAdView() {
                        // Only mode 5 returns the SDK's own view; for the other four kept modes
                        // the caller gets null.
                        if (ad.getImageMode() == 5) {
                            return ad.getAdView();
                        } else {
                            return null;
                        }

                    }


                    @Override
                    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickableViews, @Nullable List<View> creativeViews, FeedAdInteractionListener interactionListener) {
                        // Registration is forwarded to the TTFeedAd with the same containers. The
                        // SDK callback below is where reporting and the caller's interaction
                        // listener are joined.
                        ad.registerViewForInteraction(container, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                if (ad != null) {
                                    new ClickEventReporter(activity, AdType.BANNER, posId);
                                }
                                if (interactionListener != null) {
                                    interactionListener.onClicked();
                                }
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                if (ad != null) {
                                    new ClickEventReporter(activity, AdType.BANNER, posId);
                                }
                                if (interactionListener != null) {
                                    interactionListener.onClicked();
                                }
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                // Because of the shared exposed flag, this fires once per loader,
                                // not once per ad or per registration; later shows are ignored.
                                if (!exposed) {
                                    if (ad != null) {
                                        new ImpressionTracker(activity, AdType.BANNER, posId);
                                    }
                                    if (interactionListener != null) {
                                        interactionListener.onExposed();
                                    }
                                    // The flag is set even when neither the record nor the
                                    // listener call ran, so a first show with a null ad and no
                                    // listener still blocks later ones.
                                    exposed = true;
                                }
                            }
                        });
                    }

                    @Override
                    public TTFeedAd getRawAd() {
                        // Gives callers the underlying SDK object for anything the wrapper does
                        // not forward.
                        return ad;
                    }

                    // This and the members below return fixed values: an empty source tag, no
                    // video controller, no ad info and ad type 1.
                    @Override
                    public String getAdSourceTag() {
                        return "";
                    }

                    @Override
                    public VideoController getVideoController() {
                        return null;
                    }

                    @Override
                    public FeedResponse.AdItem getAdInfo() {
                        return null;
                    }


                    @Override
                    public int getAdType() {
                        return 1;
                    }
                });
            }
        }
        return feedAds;
    }
}
