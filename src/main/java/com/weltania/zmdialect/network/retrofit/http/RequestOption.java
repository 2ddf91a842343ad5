/*
 * Holds the settings that HttpManager reads for a request. showProgress gates the loading dialog;
 * cache turns on both the cache interceptor and the delivery of cached rows keyed by url. Ages are
 * compared in whole seconds: cookieNetWorkTime defaults to 60, and cookieNoNetWorkTime to
 * 24*60*60*30 = 2,592,000 seconds, which is 30 days. A fresh instance starts from these defaults,
 * with caching off.
 */
package com.weltania.zmdialect.network.retrofit.http;

/**
 * Options of the next request made through HttpManager: whether the loading dialog shows, and
 * whether the response is cached by url (in seconds: how long a cached row is used while online,
 * and how long it stands in for a failed request).
 */
public class RequestOption {

    public boolean showProgress = true;

    private boolean cache = false;

    private String url = "";

    private long cookieNetWorkTime = 60;

    private long cookieNoNetWorkTime = 24 * 60 * 60 * 30;

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCookieNetWorkTime() {
        return cookieNetWorkTime;
    }

    public void setCookieNetWorkTime(long cookieNetWorkTime) {
        this.cookieNetWorkTime = cookieNetWorkTime;
    }

    public long getCookieNoNetWorkTime() {
        return cookieNoNetWorkTime;
    }

    public void setCookieNoNetWorkTime(long cookieNoNetWorkTime) {
        this.cookieNoNetWorkTime = cookieNoNetWorkTime;
    }
}
