/*
 * Public-field holder for the wallet answer: the balance is a double, tips is one string, and the
 * amounts one may withdraw come as a list of strings.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * The wallet: balance, tips and the amounts one may withdraw
 */
public class MyWalletBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public double user_money;
        public String tips;
        public List<String> withdrawal_list;
    }
}
