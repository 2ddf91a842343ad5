/*
 * Stand-in for the short-video SDK's download record (the SDK is not served by any registry).
 */
package com.aliyun.downloader;

/**
 * Holds a download's fields; setTaskId is package-private, so only DownloaderManager.addTask
 * assigns the id.
 */
public class FileDownloaderModel {
    private int taskId;
    private String url;
    private String download;
    private String name;
    private int isunzip;
    private String path;
    private String description;
    private int effectType;

    public int getTaskId() {
        return taskId;
    }

    void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The resource id the record was downloaded for. */
    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsunzip(int isunzip) {
        this.isunzip = isunzip;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }
}
