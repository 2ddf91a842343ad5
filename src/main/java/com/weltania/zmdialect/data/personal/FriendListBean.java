/*
 * Public-field holder for the friend list: status and msg report the call, and data.list gives
 * each friend's nickname, avatar, todayScore and its cap maxScore.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * The friends the user invited, with the guard score their reading gave today and its daily cap
 */
public class FriendListBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String nickname;
            public String headimgurl;
            public int maxScore;
            public int todayScore;
        }
    }
}
