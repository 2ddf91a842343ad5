/*
 * Wraps the LotteryBeanData of one spin with status and msg for the whole call.
 */
package com.weltania.zmdialect.data.personal.present;

/**
 * The answer to a spin
 */
public class LotteryBean {
    public int status;
    public String msg;
    public LotteryBeanData data;
}
