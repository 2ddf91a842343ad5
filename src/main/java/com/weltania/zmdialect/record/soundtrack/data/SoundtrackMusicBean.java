package com.weltania.zmdialect.record.soundtrack.data;

import java.util.List;

/**
 * 推荐音乐 / 已使用音乐列表的返回
 */
public class SoundtrackMusicBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<MusicFileBean> list;
    }
}
