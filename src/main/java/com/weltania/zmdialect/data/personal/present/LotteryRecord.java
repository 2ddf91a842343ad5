/*
 * Public-field holder for one lottery win; money and created_at are strings.
 */
package com.weltania.zmdialect.data.personal.present;

/**
 * One lottery win
 */
public class LotteryRecord {
    public String id;
    public String prizeName;
    public String img_url;
    public String money;
    public int num;
    public String created_at;
}
