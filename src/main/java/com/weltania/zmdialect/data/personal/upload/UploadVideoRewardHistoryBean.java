/*
 * Public-field holder: data lists each reward's title, money and creation time, all as strings.
 */
package com.weltania.zmdialect.data.personal.upload;

import java.util.List;

/**
 * The rewards for uploaded videos
 */
public class UploadVideoRewardHistoryBean {
    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String title;
        public String money;
        public String created_at;
    }
}
