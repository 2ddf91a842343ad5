/*
 * Wraps the page data of ConvertPrizeAndBasicInfoBeanData with the usual status and msg.
 */
package com.weltania.zmdialect.data.personal.present;

/**
 * The lottery page answer
 */
public class ConvertPrizeAndBasicInfoBean {
    public int status;
    public String msg;
    public ConvertPrizeAndBasicInfoBeanData data;
}
