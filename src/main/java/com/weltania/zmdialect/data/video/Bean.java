/*
 * Models a nested response: a status and message wrapping a DataBean, which holds flags and
 * counters for one video plus a VideoInfoBean. That VideoInfoBean holds an AuthorInfoBean, which
 * in turn holds a DialectCatBean of parent and sub category names. Each level is a plain holder of
 * private fields with one getter and one setter per field. Data is reached only by walking
 * getData, getVideo_info, getAuthor_info and getDialect_cat in that order. Any nested reference
 * may be null, so each step of that walk needs a check.
 */
package com.weltania.zmdialect.data.video;

import java.util.List;

/**
 * status and msg sit beside data rather than inside it, so a caller can read them even when data
 * is null.
 */
public class Bean {

    /**
     * status : 1
     * msg : 成功
     */

    private int status;
    private String msg;
    /**
     * data has no initializer and stays null until setData runs, so callers must check getData
     * before going deeper.
     */
    private DataBean data;

    /**
     * status is an int with no initializer, so an unset status reads as 0. The sample listing
     * shows 1.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null when msg was never set.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without a Bean instance. It groups the boolean
     * flags, int lengths, play_url and comment list that sit next to video_info.
     */
    public static class DataBean {
        /**
         * has_praise : true
         * has_despise : false
         * has_reward : true
         * show_red : false
         * red_num : 5
         * canAddLen : true
         * readLen : 35
         * vidLen : 22
         * scoreLen : 33
         * canShare : true
         * version_pass : false
         * video_comment_list : []
         */

        private VideoInfoBean video_info;
        /**
         * has_praise and has_despise are independent booleans. Nothing here stops both from being
         * true at once, and both read false when unset.
         */
        private boolean has_praise;
        private boolean has_despise;
        private boolean has_reward;
        /**
         * show_red and red_num are stored separately, so a red_num of 5, as in the sample, can sit
         * beside a show_red of false. Any link between them is left to callers.
         */
        private boolean show_red;
        private int red_num;
        /**
         * play_url has no sample entry and stays null until it is set.
         */
        private String play_url;
        /**
         * canAddLen is only stored here. No method in this class reads it to decide anything.
         */
        private boolean canAddLen;
        /**
         * readLen, vidLen and scoreLen are three separate ints (35, 22 and 33 in the sample). No
         * method here sums or compares them.
         */
        private int readLen;
        private int vidLen;
        private int scoreLen;
        private boolean canShare;
        /**
         * version_pass reads false when unset, the same as an explicit false.
         */
        private boolean version_pass;
        /**
         * Typed List<?>, so elements come back as Object and only null can be added through this
         * reference. The sample shows an empty list.
         */
        private List<?> video_comment_list;

        /**
         * Returns the stored VideoInfoBean by reference, so changes made through it show up in
         * this DataBean.
         */
        public VideoInfoBean getVideo_info() {
            return video_info;
        }

        /**
         * Replaces the reference outright. Passing null clears it.
         */
        public void setVideo_info(VideoInfoBean video_info) {
            this.video_info = video_info;
        }

        public boolean isHas_praise() {
            return has_praise;
        }

        public void setHas_praise(boolean has_praise) {
            this.has_praise = has_praise;
        }

        public boolean isHas_despise() {
            return has_despise;
        }

        public void setHas_despise(boolean has_despise) {
            this.has_despise = has_despise;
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

        /**
         * Reads 0 when unset, which looks the same as a real count of zero.
         */
        public int getRed_num() {
            return red_num;
        }

        public void setRed_num(int red_num) {
            this.red_num = red_num;
        }

        /**
         * Null until setPlay_url runs.
         */
        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public boolean isCanAddLen() {
            return canAddLen;
        }

        public void setCanAddLen(boolean canAddLen) {
            this.canAddLen = canAddLen;
        }

        /**
         * readLen, vidLen and scoreLen getters each return their own field. None is derived from
         * another.
         */
        public int getReadLen() {
            return readLen;
        }

        public void setReadLen(int readLen) {
            this.readLen = readLen;
        }

        public int getVidLen() {
            return vidLen;
        }

        public void setVidLen(int vidLen) {
            this.vidLen = vidLen;
        }

        public int getScoreLen() {
            return scoreLen;
        }

        public void setScoreLen(int scoreLen) {
            this.scoreLen = scoreLen;
        }

        public boolean isCanShare() {
            return canShare;
        }

        public void setCanShare(boolean canShare) {
            this.canShare = canShare;
        }

        public boolean isVersion_pass() {
            return version_pass;
        }

        public void setVersion_pass(boolean version_pass) {
            this.version_pass = version_pass;
        }

        /**
         * Returns the list itself, not a copy, so the caller shares it with this bean.
         */
        public List<?> getVideo_comment_list() {
            return video_comment_list;
        }

        /**
         * Stores the given list by reference. Later changes the caller makes to it are seen here.
         */
        public void setVideo_comment_list(List<?> video_comment_list) {
            this.video_comment_list = video_comment_list;
        }

        /**
         * Holds one video's record: ids, text, URL strings, counters, time strings and a nested
         * author_info. Most numbers are int and most text is String, but intro is typed Object.
         */
        public static class VideoInfoBean {
            /**
             * id : 577
             * audio_id : 886
             * intro : 80
             * time_length : 2099
             * browse_count : 0
             * play_count : 0
             * praise_count : 145
             * despise_count : 5
             * share_count : 76
             * complaint_count : 0
             * type : 17
             * checked : 0
             * recommand : 0
             * release_date : 2020-05-09 00:00:00
             * created_at : 2020-05-09 00:00:00
             * tencent_id :
             * dialect_id : 60
             * url_id : 0
             * comment_count : 0
             * tags :
             * transaction_id : 0
             * article_id : 0
             * ori_author_faceurl :
             * ori_cover :
             * is_legal : 0
             * has_detail : 1
             * retry_times : 0
             * recommend_weight : 0
             * recommend_hit : 0
             * zm_vid :
             * zm_time_length : 0
             * zm_file_size : 0
             * class_id : 0
             * sub_type : 100
             * score : 0
             * publish_time : 2020-05-09 00:00:00
             */

            private int id;
            /**
             * name and author are plain Strings with no sample values, and both are null until
             * set.
             */
            private String name;
            private String author;
            private String author_faceurl;
            private int audio_id;
            private String cover;
            private String cover_play;
            /**
             * intro is typed Object although the sample shows the number 80. Callers must check
             * its runtime type before casting.
             */
            private Object intro;
            /**
             * time_length is an int with no unit stated here (2099 in the sample). zm_time_length
             * further down is a separate int that is not kept in step with it.
             */
            private int time_length;
            private String openid;
            /**
             * These six counters are stored independently. No method keeps them consistent or
             * rejects negative values.
             */
            private int browse_count;
            private int play_count;
            private int praise_count;
            private int despise_count;
            private int share_count;
            private int complaint_count;
            /**
             * type, checked and recommand are plain int codes (17, 0 and 0 in the sample), and no
             * constants are defined for them here.
             */
            private int type;
            private int checked;
            private int recommand;
            /**
             * Timestamps are kept as raw strings, so ordering or arithmetic needs parsing first.
             * Nothing here validates their format.
             */
            private String release_date;
            private String created_at;
            /**
             * video_url lives here while play_url lives on DataBean. They are separate fields and
             * nothing copies one into the other.
             */
            private String video_url;
            /**
             * Empty in the sample. It is kept as a String, while dialect_id below is an int.
             */
            private String tencent_id;
            /**
             * dialect_id is an int here, but VideoListData and ConfirmParamterBean hold dialect_id
             * as a String. Passing it between them needs a conversion such as String.valueOf.
             */
            private int dialect_id;
            private int url_id;
            /**
             * comment_count is separate from video_comment_list on DataBean, so the count need not
             * equal that list's size.
             */
            private int comment_count;
            /**
             * tags is one String, empty in the sample. No splitting into separate tags happens
             * here.
             */
            private String tags;
            private int transaction_id;
            private int article_id;
            private String ori_author_faceurl;
            private String ori_cover;
            /**
             * is_legal and has_detail are ints rather than booleans (0 and 1 in the sample), so
             * callers compare them against numbers.
             */
            private int is_legal;
            private int has_detail;
            private int retry_times;
            /**
             * recommend_weight and recommend_hit are independent ints, both 0 in the sample, and
             * nothing here combines them.
             */
            private int recommend_weight;
            private int recommend_hit;
            /**
             * zm_vid, zm_time_length and zm_file_size form their own group. zm_file_size is an
             * int, so it cannot hold values above 2,147,483,647.
             */
            private String zm_vid;
            private int zm_time_length;
            private int zm_file_size;
            private int class_id;
            /**
             * sub_type is 100 in the sample. Like class_id, it is an unchecked int.
             */
            private int sub_type;
            private int score;
            private String publish_time;
            /**
             * author_info has no sample entry and stays null until setAuthor_info runs.
             */
            private AuthorInfoBean author_info;

            /**
             * id reads 0 when unset. The sample shows 577.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public int getAudio_id() {
                return audio_id;
            }

            public void setAudio_id(int audio_id) {
                this.audio_id = audio_id;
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

            /**
             * Returns Object, so check its type with instanceof before casting.
             */
            public Object getIntro() {
                return intro;
            }

            /**
             * Accepts any object, including null. Nothing checks its type.
             */
            public void setIntro(Object intro) {
                this.intro = intro;
            }

            /**
             * Returns the raw int with no unit conversion.
             */
            public int getTime_length() {
                return time_length;
            }

            public void setTime_length(int time_length) {
                this.time_length = time_length;
            }

            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public int getBrowse_count() {
                return browse_count;
            }

            public void setBrowse_count(int browse_count) {
                this.browse_count = browse_count;
            }

            public int getPlay_count() {
                return play_count;
            }

            public void setPlay_count(int play_count) {
                this.play_count = play_count;
            }

            public int getPraise_count() {
                return praise_count;
            }

            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }

            public int getDespise_count() {
                return despise_count;
            }

            public void setDespise_count(int despise_count) {
                this.despise_count = despise_count;
            }

            public int getShare_count() {
                return share_count;
            }

            public void setShare_count(int share_count) {
                this.share_count = share_count;
            }

            public int getComplaint_count() {
                return complaint_count;
            }

            public void setComplaint_count(int complaint_count) {
                this.complaint_count = complaint_count;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public int getRecommand() {
                return recommand;
            }

            public void setRecommand(int recommand) {
                this.recommand = recommand;
            }

            public String getRelease_date() {
                return release_date;
            }

            public void setRelease_date(String release_date) {
                this.release_date = release_date;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getTencent_id() {
                return tencent_id;
            }

            public void setTencent_id(String tencent_id) {
                this.tencent_id = tencent_id;
            }

            /**
             * Returns the int form. String-based holders elsewhere need it converted.
             */
            public int getDialect_id() {
                return dialect_id;
            }

            public void setDialect_id(int dialect_id) {
                this.dialect_id = dialect_id;
            }

            public int getUrl_id() {
                return url_id;
            }

            public void setUrl_id(int url_id) {
                this.url_id = url_id;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public int getTransaction_id() {
                return transaction_id;
            }

            public void setTransaction_id(int transaction_id) {
                this.transaction_id = transaction_id;
            }

            public int getArticle_id() {
                return article_id;
            }

            public void setArticle_id(int article_id) {
                this.article_id = article_id;
            }

            public String getOri_author_faceurl() {
                return ori_author_faceurl;
            }

            public void setOri_author_faceurl(String ori_author_faceurl) {
                this.ori_author_faceurl = ori_author_faceurl;
            }

            public String getOri_cover() {
                return ori_cover;
            }

            public void setOri_cover(String ori_cover) {
                this.ori_cover = ori_cover;
            }

            public int getIs_legal() {
                return is_legal;
            }

            public void setIs_legal(int is_legal) {
                this.is_legal = is_legal;
            }

            public int getHas_detail() {
                return has_detail;
            }

            public void setHas_detail(int has_detail) {
                this.has_detail = has_detail;
            }

            public int getRetry_times() {
                return retry_times;
            }

            public void setRetry_times(int retry_times) {
                this.retry_times = retry_times;
            }

            public int getRecommend_weight() {
                return recommend_weight;
            }

            public void setRecommend_weight(int recommend_weight) {
                this.recommend_weight = recommend_weight;
            }

            public int getRecommend_hit() {
                return recommend_hit;
            }

            public void setRecommend_hit(int recommend_hit) {
                this.recommend_hit = recommend_hit;
            }

            public String getZm_vid() {
                return zm_vid;
            }

            public void setZm_vid(String zm_vid) {
                this.zm_vid = zm_vid;
            }

            public int getZm_time_length() {
                return zm_time_length;
            }

            public void setZm_time_length(int zm_time_length) {
                this.zm_time_length = zm_time_length;
            }

            /**
             * Returns the int as stored. A size above the int range cannot reach this field.
             */
            public int getZm_file_size() {
                return zm_file_size;
            }

            public void setZm_file_size(int zm_file_size) {
                this.zm_file_size = zm_file_size;
            }

            public int getClass_id() {
                return class_id;
            }

            public void setClass_id(int class_id) {
                this.class_id = class_id;
            }

            public int getSub_type() {
                return sub_type;
            }

            public void setSub_type(int sub_type) {
                this.sub_type = sub_type;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public void setPublish_time(String publish_time) {
                this.publish_time = publish_time;
            }

            /**
             * Null when unset, which ends the walk before getDialect_cat.
             */
            public AuthorInfoBean getAuthor_info() {
                return author_info;
            }

            public void setAuthor_info(AuthorInfoBean author_info) {
                this.author_info = author_info;
            }

            /**
             * Holds the author's nickname, avatar URL string and dialect category. nickname and
             * headimgurl here are separate from author and author_faceurl on VideoInfoBean and are
             * not synced.
             */
            public static class AuthorInfoBean {

                private String nickname;
                private String headimgurl;
                private DialectCatBean dialect_cat;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getHeadimgurl() {
                    return headimgurl;
                }

                public void setHeadimgurl(String headimgurl) {
                    this.headimgurl = headimgurl;
                }

                /**
                 * Null when unset. Callers must check it before reading the category names.
                 */
                public DialectCatBean getDialect_cat() {
                    return dialect_cat;
                }

                public void setDialect_cat(DialectCatBean dialect_cat) {
                    this.dialect_cat = dialect_cat;
                }

                /**
                 * Two strings for a parent category and a sub category. The sample pairs a broader
                 * group with a narrower one, but nothing here checks that sub_cat belongs to
                 * parent_cat.
                 */
                public static class DialectCatBean {
                    /**
                     * parent_cat : 西南官话
                     * sub_cat : 广西桂林话
                     */

                    private String parent_cat;
                    private String sub_cat;

                    /**
                     * Returns the broader category string, or null when unset.
                     */
                    public String getParent_cat() {
                        return parent_cat;
                    }

                    public void setParent_cat(String parent_cat) {
                        this.parent_cat = parent_cat;
                    }

                    /**
                     * Returns the narrower category string, or null when unset.
                     */
                    public String getSub_cat() {
                        return sub_cat;
                    }

                    /**
                     * Sets sub_cat alone. parent_cat is left unchanged, so callers must update
                     * both together to keep the pair consistent.
                     */
                    public void setSub_cat(String sub_cat) {
                        this.sub_cat = sub_cat;
                    }
                }
            }
        }
    }
}
