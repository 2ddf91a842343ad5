/*
 * Public-field holder for one prize: its card counts and the row and column of its card grid match
 * the values PresentProgressBean takes.
 */
package com.weltania.zmdialect.data.personal.present;

/**
 * A prize the user collects cards for, or the cash prize ("1007")
 */
public class LotteryGoodsData {
    public String id;
    public double money;
    public String picturePath;
    public int cardNumber;
    public int requiredGiftCardNumber;
    public int row;
    public int column;
    public String name;
    public String icon_gift_path;
}
