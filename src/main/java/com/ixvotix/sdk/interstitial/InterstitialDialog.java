/*
 * Shows an image interstitial in a full-screen, borderless AlertDialog that every instance shares
 * through a static field, and reports its life cycle to an InterstitialListener. loadAd builds a
 * request, sends it, and on a response downloads the first image into the shared image view. Only
 * when that image has arrived are onAdLoaded, the impression tracking URL and the click handler
 * set up. showDialog or showDialogNoDim then displays the dialog, and dismissing it clears the
 * static dialog so the next instance builds a fresh one. Only the instance that found the static
 * dialog null owns the layout and image holder.
 */
package com.ixvotix.sdk.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ad.data.AdCallback;
import app.ad.data.AdError2;
import app.ad.data.AdRequest;
import app.ad.data.AdType;
import app.util2.AppUtils;
import report.ClickEventReporter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class InterstitialDialog {
    private Activity activity;
    /**
     * Built only by the instance that creates the dialog; it becomes the window content when a
     * show method runs.
     */
    private LinearLayout contentLayout;
    /**
     * Shared by all instances, so at most one dialog is held at a time; the dismiss listener and
     * release set it back to null, which lets the next constructed instance build a new one.
     */
    private static AlertDialog dialog = null;
    /**
     * Null unless this instance built the dialog, and nulled again by release; showImage checks it
     * before and after the asynchronous image load.
     */
    private ImageViewHolder imageHolder;
    private DisplayImageOptions imageOptions;
    private String placementId;

    private InterstitialListener listener;

    InterstitialDialog(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        initDialog();
    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        // Images are fetched after a 1000 ms delay, never cached in memory or on disk, downsampled
        // by powers of two and decoded as ARGB_8888; the Handler created here is the one the
        // loader uses for its display callbacks, bound to the constructing thread.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        // Only an instance created while no dialog exists builds the layout, dialog and image
        // holder; later instances share the dialog but keep null layout and holder fields.
        if (dialog == null) {
            contentLayout = new LinearLayout(activity);
            ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(contentParams);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
            // The 40 dp padding on each side is why showImage sizes the image from the screen
            // width minus 80 dp.
            contentLayout.setPadding(dpToPx(40), dpToPx(40), dpToPx(40), dpToPx(40));
            contentLayout.setBackgroundColor(Color.parseColor("#00000000"));

            dialog = new AlertDialog.Builder(activity).create();
            // Not cancelable, so back presses and outside touches do not close it; only the close
            // button, dismissDialog or release do.
            dialog.setCancelable(false);

            // The holder must be created after contentLayout, because its constructor adds its
            // root view to contentLayout.
            imageHolder = new ImageViewHolder();
            imageHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        // The dismiss listener that showDialog installs tells the listener.
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Builds the ad view tree inside contentLayout: a full-width image with a 25 dp square close
     * button pinned to the top-right corner over it.
     */
    class ImageViewHolder {
        public RelativeLayout root;
        public ImageView imageView;
        public ZMDDeletedView closeButton;
        public RelativeLayout closeContainer;

        public ImageViewHolder() {
            root = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.addView(root);

            imageView = new ImageView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(imageView);

            closeContainer = new RelativeLayout(activity);
            RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(
                    AppUtils.dp2px(activity, 25.0F), AppUtils.dp2px(activity, 25.0F));
            closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeContainer.setLayoutParams(closeParam);

            closeButton = new ZMDDeletedView(activity);
            closeContainer.addView(closeButton, new RelativeLayout.LayoutParams(
                    AppUtils.dp2px(activity, 25.0F), AppUtils.dp2px(activity, 25.0F)));
            root.addView(closeContainer);
        }
    }

    public void showDialog() {
        // Does nothing once the shared dialog has been dismissed or released, since both set it to
        // null; onAdOpened and onAdExposed fire right after show, before the window is resized.
        if (dialog != null) {
            dialog.show();
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdExposed();
            }
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // The window spans the full screen width and the screen height minus the navigation
            // bar, with no margins.
            windowParams.width = AppUtils.getScreenWidth(activity);
            windowParams.height = AppUtils.getScreenHeight(activity)
                    - AppUtils.getNavigationBarHeight(activity);
            windowParams.horizontalMargin = 0;
            windowParams.verticalMargin = 0;
            window.setAttributes(windowParams);

            window.setGravity(Gravity.CENTER);
            // A transparent background plus zero dim leaves only the padded image and close button
            // visible over the activity.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(contentLayout, windowParams);
            window.setDimAmount(0.0f);

            // Installed on each show; it clears the shared dialog before reporting onAdClosed, so
            // a dismissed dialog is never shown again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InterstitialDialog.dialog = null;
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
    }

    /**
     * Same as showDialog except that it never sets the dim amount, leaving it at the dialog
     * theme's value instead of zero.
     */
    public void showDialogNoDim() {
        if (dialog != null) {
            dialog.show();
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdExposed();
            }
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = AppUtils.getScreenWidth(activity);
            windowParams.height = AppUtils.getScreenHeight(activity)
                    - AppUtils.getNavigationBarHeight(activity);
            windowParams.horizontalMargin = 0;
            windowParams.verticalMargin = 0;
            window.setAttributes(windowParams);

            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(contentLayout, windowParams);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InterstitialDialog.dialog = null;
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
    }

    /**
     * Goes through the dismiss listener, so if a show method installed one, the shared dialog is
     * cleared and the listener gets onAdClosed.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Two asynchronous steps: AdRequestBuilder hands the built request to onResult, then
     * AdRequestSender delivers the server reply; the sender's errors reach the listener as
     * onAdFailed, and a success continues in showImage.
     */
    public void loadAd() {
        AdRequestBuilder requestBuilder = new AdRequestBuilder(activity);
        requestBuilder.loadAd(placementId, new AdCallback() {
            @Override
            public void onResult(AdRequest adRequest) {
                AdRequestSender sender = new AdRequestSender();
                sender.requestAd(adRequest, new AdLoadListener() {
                    @Override
                    public void onResponse(AdResponse rsp) {
                        showImage(rsp);
                    }

                    @Override
                    public void onError(AdError2 error) {
                        if (listener != null) {
                            listener.onAdFailed(error);
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showImage(final AdResponse response) {
        String imgUrl = "";
        try {
            // A missing ad, material or image list leaves the URL empty instead of throwing.
            imgUrl = response.getAds().get(0).getMaterials().get(0).getImageSrcs().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // tracking event type 1 is reported once the image is shown
        String impressionUrl = "";
        int impressionMethod = 0;
        // Scans every tracking entry of the first ad and keeps the last one with event type 1, so
        // entries [1:A, 0:B, 1:C] give C; an exception, such as a missing list or an empty URL
        // list, stops the scan but keeps what was already found.
        for (int k = 0; ; k++) {
            try {
                if (k >= response.getAds().get(0).getTracking().size()) {
                    break;
                }
                AdResponse.Ad.AdTracking adTracking = response.getAds().get(0).getTracking().get(k);
                if (adTracking.getTrackingEventType() == 1) {
                    impressionMethod = adTracking.getMethodType();
                    impressionUrl = adTracking.getTrackingUrls().get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Copied into final locals so the anonymous listener below can capture them.
        final String reportUrl = impressionUrl;
        final int reportMethod = impressionMethod;
        // An instance made while another's dialog was shown, or released before the answer came,
        // has no image holder to show into.
        if (imageHolder == null) {
            reportImageError();
            return;
        }

        // The callbacks arrive later, so the holder may be released in between; onLoadingComplete
        // checks it again.
        ImageLoader.getInstance().displayImage(imgUrl, imageHolder.imageView, imageOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason reason) {
                        reportImageError();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (imageHolder == null) {
                            reportImageError();
                            return;
                        }

                        ViewGroup.LayoutParams imageLayoutParams = imageHolder.imageView.getLayoutParams();
                        // Scales the image to the visible width, which is the screen width minus
                        // the 80 dp of side padding, while keeping the aspect ratio: on a 1080 px
                        // screen at density 3 the width is 840 px, so a 600 x 400 image gets
                        // height 840 * 400 / 600 = 560; multiplying before dividing keeps integer
                        // precision.
                        imageLayoutParams.height = (AppUtils.getScreenWidth(activity) - dpToPx(80)) * loadedImage.getHeight() / loadedImage.getWidth();
                        imageHolder.imageView.setLayoutParams(imageLayoutParams);
                        imageHolder.imageView.setImageBitmap(loadedImage);
                        // onAdLoaded and impression tracking are both skipped when no listener is
                        // set, but the click action is still installed below.
                        if (listener != null) {
                            listener.onAdLoaded();
                            if (!TextUtils.isEmpty(reportUrl)) {
                                reportTracking(reportMethod, reportUrl);
                            }
                        }
                        // Runs only after a successful image load, so a failed image leaves the
                        // image view without a click handler.
                        handleAdResponse(response);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * Reads the first material's interaction type and landing URL, defaulting to 0 and an empty
     * string, then the click tracking entry, and installs the click handler from them.
     */
    private void handleAdResponse(AdResponse response) {
        int interactionType = 0;
        try {
            interactionType = response.getAds().get(0).getMaterials().get(0).getInteractionType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String landingUrl = "";
        try {
            landingUrl = response.getAds().get(0).getMaterials().get(0).getLandingUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // tracking event type 0 is reported on click
        int method = 0;
        String url = "";
        // As in the impression scan, the last entry with event type 0 wins; if there is none,
        // method stays 0 and url stays empty.
        for (int j = 0; ; j++) {
            try {
                if (j >= response.getAds().get(0).getTracking().size()) {
                    break;
                }
                AdResponse.Ad.AdTracking adTracking = response.getAds().get(0).getTracking().get(j);
                if (adTracking.getTrackingEventType() == 0) {
                    method = adTracking.getMethodType();
                    url = adTracking.getTrackingUrls().get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        setClickAction(method, url, interactionType, landingUrl);
    }

    /**
     * Both branches leave the image unclickable unless the landing URL is non-empty and passes
     * AppUtils.isHttpUrl; interaction type 0 only reports the click, while any other type also
     * opens the landing URL through an ACTION_VIEW intent.
     */
    private void setClickAction(final int method, final String url,
                                int interactionType, final String landingUrl) {
        if (interactionType == 0) {
            if (!TextUtils.isEmpty(landingUrl) && AppUtils.isHttpUrl(landingUrl)) {
                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        new ClickEventReporter(activity, AdType.INTERSTITIAL, placementId);
                        reportTracking(method, url);
                    }
                });
            }
        } else {
            if (!TextUtils.isEmpty(landingUrl) && AppUtils.isHttpUrl(landingUrl)) {
                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        new ClickEventReporter(activity, AdType.INTERSTITIAL, placementId);
                        reportTracking(method, url);
                        Uri uri = Uri.parse(landingUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    // method type 0 sends the tracking url as GET, anything else as POST
    private void reportTracking(int methodType, String url) {
        AdRequestSender sender = new AdRequestSender();
        if (methodType == 0) {
            sender.getTracking(url);
        } else {
            sender.postTracking(url);
        }
    }

    /** Tells the listener, if any, that the image could not be shown (5008). */
    private void reportImageError() {
        AdError2 error = new AdError2();
        error.setCode(5008);
        error.setMessage("图片加载错误");
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public void release() {
        // Dismisses first so that an installed dismiss listener still reports onAdClosed before
        // the listener is cleared; it then clears the shared dialog so the next instance builds
        // its own, and drops the holder so pending image callbacks stop without drawing.
        if (dialog != null) {
            dialog.dismiss();
        }
        listener = null;
        imageHolder = null;
        dialog = null;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    private int dpToPx(int dp) {
        return AppUtils.dp2px(activity, dp);
    }

}
