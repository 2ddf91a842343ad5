/*
 * Public-field holder for a spin: list gives one LotteryItem per draw, and each item carries its
 * own status and msg besides those of the call.
 */
package com.weltania.zmdialect.data.personal.present;

import java.util.List;

/**
 * The result of a spin: what was drawn, the new score and chances, how many draws won
 */
public class LotteryBeanData {
    public List<LotteryItem> list;
    public long totalScore;
    public long redNum;
    public int successNum;

    public static class LotteryItem {
        public int status;
        public String msg;
        public String prizeId;
        public String money;
        public int num;
        public String img_url;
        public String prizeName;
    }
}
