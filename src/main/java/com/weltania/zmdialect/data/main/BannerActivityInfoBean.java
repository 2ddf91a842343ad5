/*
 * Nests the top banner under data.top: an avaliable flag, an image, a type and a jump_url, all as
 * plain public fields.
 */
package com.weltania.zmdialect.data.main;

/**
 * The campaign banners; top is the one over the channel list
 */
public class BannerActivityInfoBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public TopBean top;
    
        public static class TopBean {
            public int avaliable;
            public String img;
            public int type;
            public String jump_url;
        }
    }
}
