/*
 * Holds the state, the message and a data block with the pop-up type, a lottery count and a list
 * of VoBean entries, each pairing an invited phone with two lottery numbers.
 */
package com.weltania.zmdialect.data.common;

import java.util.List;

/**
 * The lottery pop-up a user is due (calendar host)
 */
public class DialogShowBean {
    public int state;
    public String message;
    public DataBean data;

    public static class DataBean {
        public int popupType;
        public int lotteryNum;
        public List<VoBean> vo;
    
        public static class VoBean {
            public String invitedPhone;
            public int lotteryNumber;
            public int phoneLotteryNumber;
        }
    }
}
