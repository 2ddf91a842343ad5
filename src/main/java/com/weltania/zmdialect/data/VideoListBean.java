/*
 * Holds a page of videos with the total count beside it. The fields are public and have plain
 * getters that return them as they are. Any field the answer leaves out stays at its default, null
 * or 0.
 */
package com.weltania.zmdialect.data;

import java.util.List;

/**
 * A page of the video list (calendar host: state 1 = done)
 */
public class VideoListBean {
    public int state;
    public String message;
    public DataBean data;

    /**
     * Returns the raw state; the class never checks it.
     */
    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ListBean> list;
        /**
         * Count given by the answer, kept apart from the size of list, which holds only this page.
         */
        public int total;
    
        public List<ListBean> getList() {
            return list;
        }
    
        public int getTotal() {
            return total;
        }
    
        /**
         * One video: its id, title, cover image, comment and praise counts, author name and
         * avatar, and play address.
         */
        public static class ListBean {
            public String id;
            public String title;
            public String cover;
            public int commentNum;
            public int praiseNum;
            public String author;
            public String authorImg;
            public String playUrl;
        
            public String getId() {
                return id;
            }
        
            public String getTitle() {
                return title;
            }
        
            public String getCover() {
                return cover;
            }
        
            public int getCommentNum() {
                return commentNum;
            }
        
            public int getPraiseNum() {
                return praiseNum;
            }
        
            public String getAuthor() {
                return author;
            }
        
            public String getAuthorImg() {
                return authorImg;
            }
        
            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
