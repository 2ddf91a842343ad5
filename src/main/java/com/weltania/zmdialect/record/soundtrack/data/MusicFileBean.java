package com.weltania.zmdialect.record.soundtrack.data;

/**
 * 一首配乐：服务端返回 id、title、artist、url、cover，下载后 path 为本地文件
 */
public class MusicFileBean {
    private String id;
    private int databaseId;
    private String title;
    private String artist;
    private String url;
    private String cover;
    private String path;

    public String getId() {
        return id;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
