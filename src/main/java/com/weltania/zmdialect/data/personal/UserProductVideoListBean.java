/*
 * Holds one page of the user's works: data.data lists the videos, and only has_praise and
 * praise_num have setters, the two fields a caller can change in place.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * A page of the user's own works
 */
public class UserProductVideoListBean {
    public int status;
    public String msg;
    public DataBeanX data;

    /**
     * DataBeanX wraps the list, so the videos sit at data.data.
     */
    public static class DataBeanX {
        public List<DataBean> data;
    
        public static class DataBean {
            public String vid;
            public String zm_vid;
            public String title;
            public String cover;
            /**
             * cover and cover_url are kept as two separate fields.
             */
            public String cover_url;
            public int status;
            public String headimgurl;
            public String nickname;
            public String big_dialect_name;
            public String small_dialect_name;
            /**
             * praise_num and comment_count are strings, so a changed count is written back as text
             * through setPraise_num.
             */
            public String praise_num;
            public String comment_count;
            public boolean has_praise;
            public boolean can_share;

            public boolean isHas_praise() {
                return has_praise;
            }

            public void setHas_praise(boolean has_praise) {
                this.has_praise = has_praise;
            }

            public boolean isCan_share() {
                return can_share;
            }

            public void setPraise_num(String praise_num) {
                this.praise_num = praise_num;
            }
        }
    }
}
