/*
 * Holds only a data block: user id, phone, nickname and two app credentials, appZmToken and
 * appZmSig.
 */
package com.weltania.zmdialect.data.login;

/**
 * A login result kept until the hub copies it into the settings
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
