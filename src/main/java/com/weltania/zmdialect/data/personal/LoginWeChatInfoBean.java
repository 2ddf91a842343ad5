/*
 * Holds the WeChat sign-in answer as public fields; data carries the token fields and a nested
 * info profile whose getters only return their fields as they are.
 */
package com.weltania.zmdialect.data.personal;

/**
 * The WeChat sign-in answer: loginStatus 5 with the credentials, 4 with a temporary token only
 */
public class LoginWeChatInfoBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int loginStatus;
        public String appZmTmpToken;
        public String appZmToken;
        public String appZmSig;
        public InfoBean info;
    
        public static class InfoBean {
            public String openid;
            public String app_openid;
            public String pure_tel;
            public String nickname;
            public String headimgurl;
            /**
             * uid is a long, so ids beyond the int range keep their value.
             */
            public long uid;
            public boolean is_guarder;
        
            /**
             * Plain getters with no logic; their names keep the field names' underscores, so
             * callers must use these exact spellings.
             */
            public String getOpenid() {
                return openid;
            }
        
            public String getApp_openid() {
                return app_openid;
            }
        
            public String getPure_tel() {
                return pure_tel;
            }
        
            public String getNickname() {
                return nickname;
            }
        
            public String getHeadimgurl() {
                return headimgurl;
            }
        
            public long getUid() {
                return uid;
            }
        
            /**
             * Named isIs_guarder because the bean pattern puts is before a boolean field that
             * already starts with is.
             */
            public boolean isIs_guarder() {
                return is_guarder;
            }
        }
    }
}
