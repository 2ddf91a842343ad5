/*
 * Holds the status, the message and the balance after withdrawal as a double.
 */
package com.weltania.zmdialect.data;

/**
 * The answer to a withdrawal: the new balance
 */
public class WithdrawResponseBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public double user_money;
    }
}
