/*
 * Holds the state, the message and one shareUrl string under data.
 */
package com.weltania.zmdialect.data.main;

/**
 * The user's share link (calendar host)
 */
public class ShareLinkUrlBean {
    public int state;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String shareUrl;
    }
}
