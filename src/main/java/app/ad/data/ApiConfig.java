/*
 * Holds the ad-fetch endpoint URL as a package-visible static field.
 */
package app.ad.data;

public class ApiConfig {
    protected static String adUrl = "http://adalliance.example/mobads/v5/getAd.do";//广告拉取接口
}
