/*
 * Holds the status, the message and a single dialectInfo string under data.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

/**
 * The answer to becoming the guardian of a dialect
 */
public class ConfirmDialectBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String dialectInfo;
    }
}
