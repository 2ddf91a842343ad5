package com.weltania.zmdialect.record.soundtrack.data;

/**
 * 应用到视频上的一个特效（配乐）：时间均为毫秒，startTime/endTime 为在视频上的区间，
 * streamStartTime/streamEndTime 为截取的音乐区间，musicWeight 为配乐音量
 */
public class EffectInfo {
    public int id;
    public UIEditorPage type;
    public int musicWeight;
    public long startTime;
    public long endTime;
    public long streamStartTime;
    public long streamEndTime;
    public String zmtMusicId;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
