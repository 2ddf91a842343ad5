package com.weltania.zmdialect.record.soundtrack.data;

/**
 * The play address of one of the user's works
 */
public class GetUserProductVideoPlayurlBean {
    public int status;
    public String msg;
    public String zm_vid;
    public String url;
}
