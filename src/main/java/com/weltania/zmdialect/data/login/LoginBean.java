package com.weltania.zmdialect.data.login;

/**
 * A sign-in result kept for the hub, which copies the user's id, phone, nickname and credentials into its settings
 */
public class LoginBean {
    public DataBean data;

    public static class DataBean {
        public String userId;
        public String phone;
        public String nickname;
        public String appZmToken;
        public String appZmSig;
    }
}
