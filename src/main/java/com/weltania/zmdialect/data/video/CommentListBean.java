/*
 * Holds the comments in comment, each with its replies in list; comment ids are ints while reply
 * ids are strings.
 */
package com.weltania.zmdialect.data.video;

import java.util.List;

/**
 * 视频评论：每条评论带它的回复
 */
public class CommentListBean {
    public List<CommentBean> comment;

    public static class CommentBean {
        public int id;
        public String text;
        public List<ReplyBean> list;
    }

    public static class ReplyBean {
        public String id;
        public String text;
    }
}
