/*
 * Stand-in for the short-video player SDK's URL source (the SDK is not served by any registry).
 */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
