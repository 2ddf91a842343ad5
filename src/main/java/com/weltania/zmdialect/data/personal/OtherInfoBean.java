/*
 * Holds a user's page as public fields: data.author_info carries the profile texts, five counts as
 * ints and a follow flag, and every getter just returns its field unchanged.
 */
package com.weltania.zmdialect.data.personal;

/**
 * A user's page: profile and counts
 */
public class OtherInfoBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public AuthorInfoBean author_info;
    
        /**
         * img_url and headimgurl are two separate image fields, and both are kept as given.
         */
        public static class AuthorInfoBean {
            public String openid;
            public String img_url;
            public String headimgurl;
            public String nickname;
            public String introduce;
            public String dialect_name;
            public String city_name;
            /**
             * A count absent from the data stays at the int default 0, never null.
             */
            public int praise_num;
            public int attention_num;
            public int fans_num;
            public int self_video_num;
            public int like_video_num;
            public boolean is_attention;
        
            /**
             * Getters add no logic; their names keep the underscores of the fields, so callers
             * must use these exact spellings.
             */
            public String getOpenid() {
                return openid;
            }
        
            public String getImg_url() {
                return img_url;
            }
        
            public String getHeadimgurl() {
                return headimgurl;
            }
        
            public String getNickname() {
                return nickname;
            }
        
            public String getIntroduce() {
                return introduce;
            }
        
            public String getDialect_name() {
                return dialect_name;
            }
        
            public String getCity_name() {
                return city_name;
            }
        
            public int getPraise_num() {
                return praise_num;
            }
        
            public int getAttention_num() {
                return attention_num;
            }
        
            public int getFans_num() {
                return fans_num;
            }
        
            public int getSelf_video_num() {
                return self_video_num;
            }
        
            public int getLike_video_num() {
                return like_video_num;
            }
        
            /**
             * Named isIs_attention because the bean pattern puts is before a boolean field that
             * already starts with is.
             */
            public boolean isIs_attention() {
                return is_attention;
            }
        }
    }
}
