/*
 * Holds the three values as given; for example, row 2 and column 3 make a grid of six cards, of
 * which cardNumber 4 are collected.
 */
package com.weltania.zmdialect.data.personal.present;

/**
 * The card progress of one prize: its cards form a grid of row by column, and the first
 * cardNumber of them are collected
 */
public class PresentProgressBean {
    public int row;
    public int column;
    public int cardNumber;

    public PresentProgressBean(int row, int column, int cardNumber) {
        this.row = row;
        this.column = column;
        this.cardNumber = cardNumber;
    }
}
