/*
 * Builds a splash ad inside a caller-supplied ViewGroup. It adds a full-size RelativeLayout
 * holding a center-cropped ImageView, then requests an ad through AdConfig and AdLoader. On
 * success, the image is loaded with Universal Image Loader and click handling is bound from the
 * response. When the image arrives, the listener is told the ad is present, the tracking URL with
 * event type 1 is reported, and the countdown skip view is added; its end reports exposure and
 * dismissal. On error, code 201000 falls back to a BannerAdView in the same parent, and any other
 * error goes to the listener.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ad.data.AdCallback;
import app.ad.data.AdRequest;
import app.ad.data.AdError2;
import app.ad.data.AdType;
import app.util2.AppUtils;
import report.ClickEventReporter;
import report.ImpressionTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SplashAdView {

    private ViewGroup parentView;
    private RelativeLayout adContainer;

    private Activity activity;

    private AdLoader adLoader;
    private AdConfig adFetcher;
    private AdListener callback;

    private ImageView adImage;

    private String adId;

    private SplashAd.SplashHandler adEventListener;

    private View customView;


    private int displayedCount = 0;
    private int clickedCount = 0;
    private int durationMs = 5000;



    private DisplayImageOptions imageOptions;

    /**
     * The customView, when given, is placed exactly where the default countdown sits and replaces
     * it visually.
     */
    SplashAdView(Activity activity, ViewGroup adContainer, View customView, String adId, AdListener callback) {
        this.activity = activity;
        this.parentView = adContainer;
        this.customView = customView;
        this.adId = adId;
        this.callback = callback;
        initViews();
    }

    SplashAdView(Activity activity, ViewGroup adContainer, String adId, AdListener callback) {
        this.activity = activity;
        this.parentView = adContainer;
        this.adId = adId;
        this.callback = callback;
        initViews();
    }

    /**
     * The container is attached to parentView and the image view created before requestAd runs,
     * because the request callbacks use adImage and adContainer.
     */
    private void initViews() {

        adLoader = new AdLoader();

        adContainer = new RelativeLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(layoutParams);
        parentView.addView(adContainer);

        adImage = new ImageView(activity);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adImage.setLayoutParams(imageLayoutParams);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adContainer.addView(adImage);

        requestAd();
    }

    /**
     * Only called after the image has loaded, so the countdown starts together with the visible ad
     * rather than during the request.
     */
    private void addSkipView() {
        CountdownSkipView countdownSkipView = new CountdownSkipView(activity);
        // The 83 by 30 dp size matches the area CountdownSkipView draws; its corner margins place
        // it in the top right corner.
        RelativeLayout.LayoutParams skipViewParams = new RelativeLayout.LayoutParams(AppUtils.dp2px(activity, 83), AppUtils.dp2px(activity, 30));
        skipViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipViewParams.rightMargin = AppUtils.dp2px(activity, 7);
        skipViewParams.topMargin = AppUtils.dp2px(activity, 17);
        skipViewParams.leftMargin = AppUtils.dp2px(activity, 7);
        skipViewParams.bottomMargin = AppUtils.dp2px(activity, 17);
        adContainer.addView(countdownSkipView, skipViewParams);
        countdownSkipView.setListener(new CountdownSkipView.SkipListener() {
            @Override
            public void onSkip() {

                // Reached when the countdown ends or the skip view is detached from its window, so
                // both exposure and dismissal are reported at that point rather than when the
                // image first appears.
                callback.onAdExposure();
                callback.onAdDismissed();

                // The ImpressionTracker is constructed only for its side effects; the instance is
                // not kept.
                new ImpressionTracker(activity, AdType.BANNER, adId);
            }
        });


        // 使用自定义跳过按钮时隐藏默认倒计时
        if (customView != null) {
            // The same LayoutParams object is reused for customView. The hidden countdown keeps
            // running while GONE, so its end still dismisses the ad.
            adContainer.addView(customView, skipViewParams);
            countdownSkipView.setVisibility(View.GONE);
        }

    }

    private void requestAd() {
        // AdConfig builds the AdRequest asynchronously; only once onResult delivers it is the
        // actual ad request sent through adLoader.
        new AdConfig(activity).requestAd(adId, new AdCallback() {
            @Override
            public void onResult(AdRequest adRequest) {
                adLoader.requestAds(adRequest, new AdCallback2() {
                    @Override
                    public void onSuccess(AdResponse adResponse) {
                        if (adImage != null) {
                            loadImage(adResponse);
                            parseAction(adResponse);
                        }
                    }

                    @Override
                    public void onError(AdError2 adError) {
                        // Code 201000 hands the same parent, custom view, id and listener to a
                        // BannerAdView instead of reporting an error. Every other code is
                        // forwarded to onAdError unchanged.
                        if (adError.getCode() == 201000) {
                            if (customView != null) {
                                new BannerAdView(activity, parentView, customView, adId, callback);
                            } else {
                                new BannerAdView(activity, parentView, adId, callback);
                            }

                        } else {
                            callback.onAdError(adError);
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadImage(AdResponse adResponse) {

        // 解析响应数据
        String imageUrl = "";
        // Any missing level (null or empty ads, material or image list) is caught, and imageUrl
        // stays empty.
        try {
            imageUrl = adResponse.getAds().get(0).getMaterialMetas().get(0).getImageSrcs().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int methodType = 0;
        String actionUrl = "";
        try {
            // Entries are scanned in order and a later match overwrites an earlier one. With event
            // types [1, 0, 1], the third entry's method and first URL win.
            for (int i = 0; i < adResponse.getAds().get(0).getAdTracking().size(); i++) {
                AdResponse.Ad.TrackingInfo tracking = adResponse.getAds().get(0).getAdTracking().get(i);
                if (tracking.getTrackingEventType() == 1) {
                    methodType = tracking.getMethodType();
                    actionUrl = tracking.getTrackingUrls().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing is cached in memory or on disk, and loading waits one second. The new Handler
        // binds to the current thread's Looper, which here is the thread AdLoader dispatched
        // onSuccess on.
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)   //  是否缓存内存中
                .delayBeforeLoading(1000)   //  加载前延迟
                .cacheOnDisk(false) //  是否缓存磁盘中
                .resetViewBeforeLoading(false)  //  加载前是否重置View
                .considerExifParams(false)   //  是否考虑JPEG镜像和旋转
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)  //  图片解码格式
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        final String reportUrl = actionUrl;
        final int reportMethodType = methodType;
        ImageLoader.getInstance().displayImage(imageUrl, adImage, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                AdError2 error = new AdError2();
                error.setCode(5008);
                error.setMessage("图片加载错误");
                // A load failure reports code 5008 and never adds the skip view, so the countdown
                // and dismissal path never start for a failed image.
                if (callback != null) {
                    callback.onAdError(error);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) {
                    callback.onAdPresent();

                    // The exposure URL is reported only when one was found; an empty string from
                    // the parse above skips reporting.
                    if (!TextUtils.isEmpty(reportUrl)) {
                        reportEvent(reportMethodType, reportUrl);
                    }
                }

                // Added even when callback is null, but then its skip listener will call methods
                // on a null callback.
                addSkipView();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void reportEvent(int methodType, String url) {
        // Method type 0 goes to getTracking (a GET) and any other value to postTracking (an empty
        // POST).
        if (methodType == 0) {
            adLoader.getTracking(url);
        } else {
            adLoader.postTracking(url);
        }
    }

    /**
     * Mirrors the tracking scan in loadImage but picks event type 0, the URL reported on each
     * click, along with the first material's interaction type and landing URL.
     */
    private void parseAction(AdResponse adResponse) {
        int interactionType = 0;
        try {
            interactionType = adResponse.getAds().get(0).getMaterialMetas().get(0).getInteractionType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String landingPage = "";
        try {
            landingPage = adResponse.getAds().get(0).getMaterialMetas().get(0).getLandingUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int methodType = 0;
        String actionUrl = "";
        try {
            for (int i = 0; i < adResponse.getAds().get(0).getAdTracking().size(); i++) {
                AdResponse.Ad.TrackingInfo tracking = adResponse.getAds().get(0).getAdTracking().get(i);
                if (tracking.getTrackingEventType() == 0) {
                    methodType = tracking.getMethodType();
                    actionUrl = tracking.getTrackingUrls().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults of 0 and empty strings reach bindClick when any lookup fails, which leads to no
        // click listener being set because landingUrl is empty.
        bindClick(methodType, actionUrl, interactionType, landingPage);
    }

    private void bindClick(final int methodType, final String trackingUrl, final int interactionType, final String landingUrl) {
        // Both branches require a non-empty HTTP landing URL; without one, no click listener is
        // set at all, even when interactionType is 0 and only reporting is needed.
        if (interactionType == 0) {    // 仅上报点击
            if (!TextUtils.isEmpty(landingUrl) && AppUtils.isHttpUrl(landingUrl)) {
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                        // Each click constructs a new ClickEventReporter for its side effects, and
                        // also sends the event type 0 tracking URL.
                        new ClickEventReporter(activity, AdType.BANNER, adId);

                        reportEvent(methodType, trackingUrl);
                    }
                });
            }
        } else {    // 上报点击并打开落地页
            if (!TextUtils.isEmpty(landingUrl) && AppUtils.isHttpUrl(landingUrl)) {
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                        new ClickEventReporter(activity, AdType.BANNER, adId);

                        reportEvent(methodType, trackingUrl);

                        // The landing page is opened with an ACTION_VIEW intent, after all the
                        // click reporting above has already been done.
                        Uri uri = Uri.parse(landingUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
            }
        }

    }


}
