/*
 * Holds one page of wins in data.list, with totalCount as a separate count beside the list.
 */
package com.weltania.zmdialect.data.personal.present;

import java.util.List;

/**
 * A page of the lottery wins
 */
public class LotteryRecordBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int totalCount;
        public List<LotteryRecord> list;
    }
}
