/*
 * Loads feed ads for a placement and hands them to a FeedManagerListener as ZADFeedView objects.
 * The constructor chooses the source at once. When the placement has no first ad id, a
 * FeedLoadDispatcher picks among the other loaders and returns FeedAdData; otherwise the Tencent
 * express loader returns NativeExpressADView objects. Both paths rebuild the shared feedViews list
 * on each result and report an empty result as error 10020. On the express path, exposure, click
 * and close events are matched back to their wrapper through that list and passed to the wrapper's
 * action listener.
 */
package com.ixvotix.sdk.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import app.ad.data.AdError2;
import app.ad.data.AdType;
import report.ClickEventReporter;
import report.ImpressionTracker;

public class FeedManager {
    private Activity activity;
    /**
     * Holds only the wrappers from the latest result: it is cleared before each rebuild. The
     * express path's event callbacks search it by reference, so a view dropped by a later load no
     * longer receives events.
     */
    List<ZADFeedView> feedViews = new ArrayList<>();
    private FeedManagerListener listener;
    private FeedPosConfig config;
    private FeedLoadDispatcher loader;

    public FeedManager(Activity activity, final String posId, FeedManagerListener listener) {
        this.activity = activity;
        this.listener = listener;

        this.config = new FeedPosConfig(activity);
        // An empty first ad id sends the request through the dispatcher; any non-empty value uses
        // the Tencent express loader. The id is also empty when the placement is not in the stored
        // list or the lookup throws.
        if (TextUtils.isEmpty(config.getPrimaryPosId(posId))) {
            loadFeedAds(posId);
        } else {
            loadExpressAds(posId);

        }
    }

    private void loadFeedAds(final String posId) {
        loader = new FeedLoadDispatcher(activity, posId, new FeedLoadListener() {
            @Override
            public void onAdLoaded(List<FeedAdData> adItems) {
                feedViews.clear();
                for (FeedAdData data : adItems) {
                    // Null entries are skipped, so the list handed on may be shorter than adItems;
                    // if every entry is null the no-ad error below is sent instead.
                    if (data != null) {
                        ZADFeedView feedView = new ZADFeedView(activity, data, posId, listener);
                        feedViews.add(feedView);
                    }
                }

                if (feedViews.size() > 0) {

                    if (listener != null) {
                        listener.onFeedViewsLoaded(feedViews);
                    }
                } else {
                    // Code 10020 is the same no-ad code the Toutiao loader sends when its
                    // image-mode filter leaves nothing.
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
                // Loader errors are passed through unchanged.
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });


    }

    private void loadExpressAds(final String posId) {
        new TencentFeedLoader(activity, posId, new TencentFeedListener() {
                    @Override
                    public void onAdLoaded(List<NativeExpressADView> data) {
                        feedViews.clear();
                        for (NativeExpressADView feedData : data) {
                            if (feedData != null) {
                                // Events below find this wrapper by comparing
                                // getNativeExpressADView() with the event's view using ==, so
                                // object identity, not equality, decides the match.
                                ZADFeedView feedView = new ZADFeedView(activity, feedData);
                                feedView.addView(feedData);
                                feedViews.add(feedView);
                            }
                        }

                        if (feedViews.size() > 0) {

                            if (listener != null) {
                                listener.onFeedViewsLoaded(feedViews);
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
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }

                    @Override
                    public void onExposed(NativeExpressADView adItem) {
                        // The impression record is created before the lookup, so it happens for
                        // every exposure, even if no wrapper matches or no action listener is set.
                        new ImpressionTracker(activity, AdType.BANNER, posId);

                        ZADFeedView feed = null;
                        for (ZADFeedView item : feedViews) {
                            if (item.getNativeExpressADView() == adItem) {
                                feed = item;
                                break;
                            }
                        }
                        // A missing wrapper or a null action listener drops the callback without
                        // any error.
                        if (feed != null && feed.getZADFeedUIAdActionListener() != null) {
                            feed.getZADFeedUIAdActionListener().onExposed();
                        }
                    }

                    @Override
                    public void onClicked(NativeExpressADView adItem) {
                        // As with exposure, the click record does not depend on finding a wrapper.
                        new ClickEventReporter(activity, AdType.BANNER, posId);
                        ZADFeedView feed = null;
                        for (ZADFeedView item : feedViews) {
                            if (item.getNativeExpressADView() == adItem) {
                                feed = item;
                                break;
                            }
                        }
                        if (feed != null && feed.getZADFeedUIAdActionListener() != null) {

                            feed.getZADFeedUIAdActionListener().onClicked();

                        }
                    }

                    @Override
                    public void onClosed(NativeExpressADView adItem) {
                        // Close events create no tracking record; they only reach the wrapper's
                        // action listener.
                        ZADFeedView feed = null;
                        for (ZADFeedView item : feedViews) {
                            if (item.getNativeExpressADView() == adItem) {
                                feed = item;
                                break;
                            }
                        }
                        if (feed != null && feed.getZADFeedUIAdActionListener() != null) {

                            feed.getZADFeedUIAdActionListener().onClosed();

                        }
                    }
                }

        );
    }

    /**
     * Stores the host's listener on the given view through setZADFeedAdActionListener. Nothing
     * here checks for null or whether the view came from this manager.
     */
    public void bindActionListener(ZADFeedView feedView, FeedAdActionListener listener) {
        feedView.setZADFeedAdActionListener(listener);
    }
}
