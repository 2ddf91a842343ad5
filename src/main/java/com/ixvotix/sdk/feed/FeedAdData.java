/*
 * Common view of one loaded feed ad, so callers can read its text, images and type and register
 * its views without knowing which network supplied it. In ToutiaoFeedLoader each implementation
 * forwards to a TTFeedAd. There, registerViewForInteraction is what routes clicks and the first
 * show to a FeedAdInteractionListener.
 */
package com.ixvotix.sdk.feed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

import video.VideoController;

public interface FeedAdData {

    // 基础信息接口
    String getTitle();
    String getDescription();
    String getSource();
    String getIconUrl();
    List<String> getImageUrls();

    FeedResponse.AdItem getAdInfo();
    /**
     * The Toutiao wrapper returns the fixed value 1 here.
     */
    int getAdType();
    Bitmap getAdLogo();
    int getInteractionType();
    int getMaterialType();
    /**
     * Non-null in the Toutiao wrapper only for image mode 5.
     */
    View getAdView();

    VideoController getVideoController();

    /**
     * 注册广告交互事件
     * @param container    父容器
     * @param clickViews   可点击区域
     * @param creativeViews 创意区域
     * @param listener     交互回调
     */
    void registerViewForInteraction(@NonNull ViewGroup container,
                                    @NonNull List<View> clickViews,
                                    @Nullable List<View> creativeViews,
                                    FeedAdInteractionListener listener);

    // 原始广告数据
    TTFeedAd getRawAd();

    // 广告来源标识
    String getAdSourceTag();
}
