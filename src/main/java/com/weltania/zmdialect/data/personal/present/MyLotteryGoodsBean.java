/*
 * Status, msg and a plain list of LotteryGoodsData, one per prize.
 */
package com.weltania.zmdialect.data.personal.present;

import java.util.List;

/**
 * The user's prizes
 */
public class MyLotteryGoodsBean {
    public int status;
    public String msg;
    public List<LotteryGoodsData> data;
}
