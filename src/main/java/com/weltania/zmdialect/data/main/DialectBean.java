/*
 * Plain data holders in three levels: DialectBean carries status, msg and a DataBeanX; DataBeanX
 * carries a flag, a UserInfoBean and a list of DataBean; each DataBean carries per-item fields
 * plus nested AuthorInfoBean, DialectCatBean and VideoDetailBean. There is no logic: getters
 * return the stored value or reference and setters store what they are given without checks.
 * Fields never set keep the Java defaults of 0, false or null, so callers must null-check object
 * fields and lists.
 */
package com.weltania.zmdialect.data.main;

import java.util.List;

public class DialectBean {

    private int status;
    private String msg;
    /**
     * The name data repeats at two levels: getData() here returns the DataBeanX wrapper, and that
     * object's getData() returns the item list.
     */
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private boolean is_all;
        private UserInfoBean user_info;
        /**
         * Null until set; iterate only after a null check.
         */
        private List<DataBean> data;

        /**
         * The accessor adds the boolean "is" prefix to a field that already starts with is_,
         * giving isIs_all.
         */
        public boolean isIs_all() {
            return is_all;
        }

        public void setIs_all(boolean is_all) {
            this.is_all = is_all;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class UserInfoBean {

            private String name;
            /**
             * Separate from DataBean.dialect_id; setting one does not change the other.
             */
            private int dialect_id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDialect_id() {
                return dialect_id;
            }

            public void setDialect_id(int dialect_id) {
                this.dialect_id = dialect_id;
            }
        }
    }

    public static class DataBean {

        /**
         * id is a String while dialect_id below is an int, so comparing them needs a conversion.
         */
        private String id;
        private String openid;
        private int type;
        private String name;
        private String cover;
        private String cover_play;
        /**
         * Typed as Object, so callers must check the runtime type before casting.
         */
        private Object intro;
        private int complaint_count;
        private int dialect_id;
        private String tencent_id;
        /**
         * These four counts are Strings, unlike complaint_count, so they need parsing before
         * arithmetic, and Integer.parseInt throws on null or non-numeric text.
         */
        private String play_count;
        private String praise_count;
        private String despise_count;
        private String comment_count;
        private String zm_vid;
        private String author;
        private String author_faceurl;
        private int sub_type;
        /**
         * Both nested beans are null until set, so a chain such as
         * getAuthor_info().getDialect_cat().getSub_cat() needs a null check at each step.
         */
        private AuthorInfoBean author_info;
        private boolean is_self;
        private boolean is_attention;
        private VideoDetailBean video_detail;
        private boolean canShare;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCover_play() {
            return cover_play;
        }

        public void setCover_play(String cover_play) {
            this.cover_play = cover_play;
        }

        public Object getIntro() {
            return intro;
        }

        public void setIntro(Object intro) {
            this.intro = intro;
        }

        public int getComplaint_count() {
            return complaint_count;
        }

        public void setComplaint_count(int complaint_count) {
            this.complaint_count = complaint_count;
        }

        public int getDialect_id() {
            return dialect_id;
        }

        public void setDialect_id(int dialect_id) {
            this.dialect_id = dialect_id;
        }

        public String getTencent_id() {
            return tencent_id;
        }

        public void setTencent_id(String tencent_id) {
            this.tencent_id = tencent_id;
        }

        public String getPlay_count() {
            return play_count;
        }

        public void setPlay_count(String play_count) {
            this.play_count = play_count;
        }

        public String getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(String praise_count) {
            this.praise_count = praise_count;
        }

        public String getDespise_count() {
            return despise_count;
        }

        public void setDespise_count(String despise_count) {
            this.despise_count = despise_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getZm_vid() {
            return zm_vid;
        }

        public void setZm_vid(String zm_vid) {
            this.zm_vid = zm_vid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_faceurl() {
            return author_faceurl;
        }

        public void setAuthor_faceurl(String author_faceurl) {
            this.author_faceurl = author_faceurl;
        }

        public int getSub_type() {
            return sub_type;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }

        /**
         * Unlike the other fields this one is public, so it can be written directly as well as
         * through setLocal_play.
         */
        public boolean local_play;

        public boolean isLocal_play() {
            return local_play;
        }

        public void setLocal_play(boolean local_play) {
            this.local_play = local_play;
        }

        public AuthorInfoBean getAuthor_info() {
            return author_info;
        }

        public void setAuthor_info(AuthorInfoBean author_info) {
            this.author_info = author_info;
        }

        public boolean isIs_self() {
            return is_self;
        }

        public void setIs_self(boolean is_self) {
            this.is_self = is_self;
        }

        public boolean isIs_attention() {
            return is_attention;
        }

        public void setIs_attention(boolean is_attention) {
            this.is_attention = is_attention;
        }

        public VideoDetailBean getVideo_detail() {
            return video_detail;
        }

        public void setVideo_detail(VideoDetailBean video_detail) {
            this.video_detail = video_detail;
        }

        public boolean isCanShare() {
            return canShare;
        }

        public void setCanShare(boolean canShare) {
            this.canShare = canShare;
        }

        public static class AuthorInfoBean {

            private DialectCatBean dialect_cat;

            public DialectCatBean getDialect_cat() {
                return dialect_cat;
            }

            public void setDialect_cat(DialectCatBean dialect_cat) {
                this.dialect_cat = dialect_cat;
            }

            public static class DialectCatBean {

                private String parent_cat;
                private String sub_cat;

                public String getParent_cat() {
                    return parent_cat;
                }

                public void setParent_cat(String parent_cat) {
                    this.parent_cat = parent_cat;
                }

                public String getSub_cat() {
                    return sub_cat;
                }

                public void setSub_cat(String sub_cat) {
                    this.sub_cat = sub_cat;
                }
            }
        }

        public static class VideoDetailBean {

            private boolean has_praise;
            private boolean has_reward;
            private boolean show_red;
            private int red_num;
            /**
             * Elements are untyped, so readers must cast each one to whatever type was stored.
             */
            private List<?> video_comment_list;

            public boolean isHas_praise() {
                return has_praise;
            }

            public void setHas_praise(boolean has_praise) {
                this.has_praise = has_praise;
            }

            public boolean isHas_reward() {
                return has_reward;
            }

            public void setHas_reward(boolean has_reward) {
                this.has_reward = has_reward;
            }

            public boolean isShow_red() {
                return show_red;
            }

            public void setShow_red(boolean show_red) {
                this.show_red = show_red;
            }

            public int getRed_num() {
                return red_num;
            }

            public void setRed_num(int red_num) {
                this.red_num = red_num;
            }

            public List<?> getVideo_comment_list() {
                return video_comment_list;
            }

            public void setVideo_comment_list(List<?> video_comment_list) {
                this.video_comment_list = video_comment_list;
            }
        }
    }
}
