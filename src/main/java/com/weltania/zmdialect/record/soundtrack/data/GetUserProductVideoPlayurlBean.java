package com.weltania.zmdialect.record.soundtrack.data;

/**
 * 作品播放地址的返回：zm_vid 为请求的视频，url 为播放地址
 */
public class GetUserProductVideoPlayurlBean {
    public int status;
    public String msg;
    public String zm_vid;
    public String url;
}
