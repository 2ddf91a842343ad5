/*
 * Public-field holder: data lists one ListBean per invited friend, with video_num set against the
 * cap max_num, and money as a string.
 */
package com.weltania.zmdialect.data.personal.upload;

import java.util.List;

/**
 * The friends invited to upload videos: how many of theirs passed review, the cap, and what they
 * earned the user
 */
public class InviteFriendsUploadVideoBean {
    public int status;
    public String msg;
    public List<ListBean> data;

    public static class ListBean {
        public String headimgurl;
        public String nickname;
        public String money;
        public int max_num;
        public int video_num;
    }
}
