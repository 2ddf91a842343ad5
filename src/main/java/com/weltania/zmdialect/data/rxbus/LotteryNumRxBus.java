package com.weltania.zmdialect.data.rxbus;

/**
 * The lottery chances changed (posted when a lottery pop-up closes)
 */
public class LotteryNumRxBus {
}
