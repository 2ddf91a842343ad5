package com.weltania.zmdialect.data;

import java.util.List;

/**
 * A page of the wallet's withdrawals
 */
public class WithdrawRecordBean {
    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String type;
        public String nickname;
        public String money;
        public String created_at;
        public String status;
    }
}
