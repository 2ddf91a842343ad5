/*
 * Unlike the other answers here, this one reports state and message, and both of its counts are
 * strings.
 */
package com.weltania.zmdialect.data.personal;

/**
 * The city ranking shown when the lottery chances are used up (calendar host)
 */
public class UserTopBean {
    public int state;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String personNum;
        public String quotaNum;
    }
}
