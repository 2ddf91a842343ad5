/*
 * Loads one native feed ad for a slot and wraps it for display. The constructor asks FeedPosConfig
 * for an ad request for the slot and passes the AdRequest it gets to FeedModelImpl.requestFeed. It
 * then turns the first material of the first ad item into a FeedAdData for the listener, or
 * reports an AdError2 when nothing usable comes back. The wrapped ad maps server codes to its own
 * interaction and material types. When the host registers its views, it sends impression tracking
 * at once, and on each container click it sends click tracking and navigates; every tracking URL
 * goes through sendTracking.
 */
package com.ixvotix.sdk.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import app.ad.data.AdCallback;
import app.ad.data.AdError2;
import app.ad.data.AdRequest;
import app.ad.data.AdType;
import util.AppUtils;
import video.VideoController;
import report.ClickEventReporter;
import report.ImpressionTracker;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {
    private FeedPosConfig requester;
    /**
     * Used by the feed request and by every tracking call the wrapped ad makes later.
     */
    private FeedModelImpl model;

    private Activity activity;
    private FeedLoadListener listener;
    private String slotId;
    /**
     * Tag for the two log lines that sendTracking writes for each tracking URL.
     */
    private String logTag = "ZADRewardBuild";

    /**
     * Stores its arguments before starting the request, because the callbacks and the wrapped ad
     * read activity, slotId and listener. A null listener is allowed; results are then dropped.
     */
    public FeedAdLoader(Activity activity, String slotId, FeedLoadListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.slotId = slotId;

        requester = new FeedPosConfig(activity);
        model = new FeedModelImpl();
        requestAds();
    }


    private void requestAds() {
        FeedPosConfig configHandler = new FeedPosConfig(activity);
        configHandler.requestAd(slotId, new AdCallback() {
            @Override
            public void onResult(AdRequest request) {
                //广告请求成功
                model.requestFeed(request, new FeedCallback() {
                    @Override
                    public void onResponse(FeedResponse response) {
                        // Only the first ad item is used, even if the response holds several. A
                        // null response, a null list or an empty list all end in error 10020.
                        if (response != null && response.getAds() != null && response.getAds().size() > 0) {
                            List<FeedAdData> adsResult = buildAds(response.getAds().get(0));
                            // buildAds returns an empty list when the item has no materials, and
                            // that case gets the same 10020 code as an empty response.
                            if (adsResult.size() <= 0) {
                                AdError2 error = new AdError2();
                                error.setCode(10020);
                                error.setMessage("没有广告");
                                if (listener != null) {
                                    listener.onError(error);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onAdLoaded(adsResult);
                                }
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

                    @Override
                    public void onError(AdError2 error) {
                        // Errors from the model pass through unchanged with their own codes, such
                        // as 5004 or 6000.
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds at most one FeedAdData, from the item's first material. The getters read that meta
     * each time they are called, and the item is kept for tracking and getAdInfo.
     */
    private List<FeedAdData> buildAds(final FeedResponse.AdItem adItem) {
        List<FeedAdData> data = new ArrayList<>();

        if (adItem.getMaterialMetas().size() > 0) {
            final FeedResponse.AdItem.MaterialMeta meta = adItem.getMaterialMetas().get(0);
            FeedAdData feedAdData = new FeedAdData() {
                @Override
                public String getTitle() {
                    return meta.getTitle();
                }

                @Override
                public String getDescription() {
                    return meta.getDesc();
                }

                @Override
                public String getIconUrl() {
                    // Returns an empty string, not null, when the server sent no icons.
                    if (meta.getIconSrcs() != null && meta.getIconSrcs().size() > 0) {
                        return (String) meta.getIconSrcs().get(0);
                    }
                    return "";
                }

                @Override
                public List<String> getImageUrls() {
                    // Copies into a new list, so callers can change the result without touching
                    // the parsed meta. A null source gives an empty list.
                    List<String> imgSrc = new ArrayList<>();
                    for (int i = 0; meta.getImageSrcs() != null && i < meta.getImageSrcs().size(); i++) {
                        imgSrc.add(meta.getImageSrcs().get(i));
                    }
                    return imgSrc;
                }

                @Override
                public int getInteractionType() {
                    // Maps the server's interaction code to the feed ad's own code: 0 stays 0, 1
                    // stays 1, 2 becomes 3, 6 becomes 5, and any other value, such as 4, falls
                    // back to 6. For example, a server code of 2 is reported as 3.
                    int interactionType = 6;
                    if (meta.getInteractionType() == 0) {
                        interactionType = 0;//选择0：没有交互指令
                    } else if (meta.getInteractionType() == 1) {
                        interactionType = 1;//1：打开网页
                    } else if (meta.getInteractionType() == 2) {
                        interactionType = 3;//2：下载安装
                    } else if (meta.getInteractionType() == 6) {
                        interactionType = 5;//6：电话号码，即点击后客服回拨电话
                    }
                    return interactionType;
                }

                @Override
                public int getMaterialType() {
                    // Three or more images give type 4. Zero, one or two images, or a null list,
                    // give 1.
                    int materialType = 1;
                    //多于两张图片时为组图
                    if (meta.getImageSrcs() != null && meta.getImageSrcs().size() > 2) {
                        materialType = 4;
                    }
                    return materialType;
                }

                @Override
                public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickableViews,
                                                       @Nullable List<View> creativeViews, final FeedAdInteractionListener adListener) {
                    // Exposure is counted as soon as the views are registered, not when they
                    // become visible, so registering twice reports twice.
                    new ImpressionTracker(activity, AdType.BANNER, slotId);
                    if (adListener != null) {//广告展示
                        adListener.onExposed();
                    }
                    //曝光上报
                    int reportMethod = 0;
                    List<String> urlList = null;
                    // Scans every tracking entry and keeps the last one with event type 1. With
                    // two impression entries, only the later one's URLs and method are used. A
                    // null tracking list throws inside the try, and reporting is simply skipped.
                    try {
                        for (int i = 0; i < adItem.getAdTracking().size(); i++) {
                            FeedResponse.AdItem.AdTracking adTracking = adItem.getAdTracking().get(i);
                            if (adTracking.getTrackingEventType() == 1) {//1.曝光上报
                                reportMethod = adTracking.getMethodType();
                                urlList = adTracking.getTrackingUrls();
                            }
                        }
                        if (urlList != null && urlList.size() > 0) {
                            for (String url : urlList) {
                                sendTracking(reportMethod, url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Setting the listener on the container replaces any earlier one, so
                    // registering again does not add a second click handler.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ClickEventReporter(activity, AdType.BANNER, slotId);

                            if (adListener != null) {//点击事件
                                adListener.onClicked();
                            }

                            //点击上报
                            int reportMethod = 0;
                            List<String> urlList = null;
                            try {
                                // Same last-match scan as for impressions, but for event type 0.
                                for (int i = 0; i < adItem.getAdTracking().size(); i++) {
                                    FeedResponse.AdItem.AdTracking adTracking = adItem.getAdTracking().get(i);
                                    if (adTracking.getTrackingEventType() == 0) {//0.点击上报
                                        reportMethod = adTracking.getMethodType();
                                        urlList = adTracking.getTrackingUrls();
                                    }
                                }
                                if (urlList != null && urlList.size() > 0) {
                                    for (String url : urlList) {
                                        sendTracking(reportMethod, url);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //获取跳转类型
                            int interactionType = 0;
                            try {
                                interactionType = adItem.getMaterialMetas().get(0).getInteractionType();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //获取落地页链接
                            String landUrl = "";
                            try {
                                landUrl = adItem.getMaterialMetas().get(0).getLandingUrl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //如果跳转类型为0
                            if (interactionType == 0) {
                                return;
                            }


                            // In news mode the landing page opens in the in-app detail activity,
                            // passed in the LANDING_URL extra. Otherwise a VIEW intent lets the
                            // system choose a handler for the URI.
                            if (AppUtils.isNewsMode()) {
                                Intent intent = new Intent();
                                intent.setClass(activity, OppoNewsDetalActivity.class);
                                intent.putExtra("LANDING_URL", landUrl);
                                activity.startActivity(intent);
                            } else {
                                Uri landingUri = Uri.parse(landUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, landingUri);
                                activity.startActivity(intent);
                            }

                        }
                    });
                }

                // Returns the whole parsed item, including its tracking entries and all materials,
                // not just the first material.
                @Override
                public FeedResponse.AdItem getAdInfo() {
                    return adItem;
                }

                // This accessor and the ones below return fixed empty or null values for every ad
                // built here, so callers must handle null for the logo, view, raw ad and video
                // controller.
                @Override
                public String getAdSourceTag() {
                    return "";
                }

                @Override
                public Bitmap getAdLogo() {
                    return null;
                }

                @Override
                public int getAdType() {
                    return 3;
                }

                @Override
                public String getSource() {
                    return "";
                }

                @Override
                public View getAdView() {
                    return null;
                }

                @Override
                public TTFeedAd getRawAd() {
                    return null;
                }

                @Override
                public VideoController getVideoController() {
                    return null;
                }

            };
            data.add(feedAdData);
        }
        return data;
    }

    /**
     * Method 0 sends the URL as a GET through reportTracking. Any other value, such as 1, POSTs an
     * empty body through postTracking. Both paths first log the method and the URL at error level.
     */
    private void sendTracking(int method, String url) {
        Log.e(logTag, "type --> " + method);
        Log.e(logTag, "url --> " + url);
        if (method == 0) {
            model.reportTracking(url);
        } else {
            model.postTracking(url);
        }
    }


}
