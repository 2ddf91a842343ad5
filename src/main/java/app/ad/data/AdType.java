package app.ad.data;

/**
 * Used as the placement label when reporting impressions and clicks.
 */
public enum AdType {
    SPLASH,    //开屏
    BANNER,    //banner条幅广告
    INTERSTITIAL, //插页全屏广告
    REWARD_VIDEO, //激励视屏
}
