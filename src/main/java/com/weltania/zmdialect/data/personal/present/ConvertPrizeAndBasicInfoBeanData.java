/*
 * Public-field holder for the lottery page: score and chances are longs, and redOpenList gives one
 * OpenRedData line per recent winner.
 */
package com.weltania.zmdialect.data.personal.present;

import java.util.List;

/**
 * The lottery page: recent winners, score, chances and the conversion rate
 */
public class ConvertPrizeAndBasicInfoBeanData {
    public List<OpenRedData> redOpenList;
    public long totalScore;
    public long lotteryNum;
    public TipsConfig tipsConfig;
    public String roll_bg;

    public static class TipsConfig {
        public int scoreNum;
        public int lotteryNum;
    }
}
