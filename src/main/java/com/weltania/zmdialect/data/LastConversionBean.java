/*
 * Holds the answer's state, its message and a data block with the address, user name and
 * telephone.
 */
package com.weltania.zmdialect.data;

/**
 * The delivery details of the last exchange (calendar host)
 */
public class LastConversionBean {
    public int state;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String address;
        public String userName;
        public String telephone;
    }
}
