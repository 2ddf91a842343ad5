/*
 * Public-field holder for the guard score page: status and msg report the call, and data carries
 * the totals, the tips numbers and one date and score per chart day.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * The guard score page: totals, today, the conversion rate and the last seven days
 */
public class GuardIndexBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * The totals and today's score come as strings, unlike the int score of each chart day.
         */
        public String totalScore;
        public String totalIncome;
        public String todayScore;
        public TipsConfigBean tipsConfig;
        public List<SevenDayChartBean> sevenDayChart;
    
        public static class TipsConfigBean {
            public int scoreNum;
            public int redNum;
        }
    
        public static class SevenDayChartBean {
            public String date;
            public int score;
        }
    }
}
