/*
 * Each winner line arrives as one ready-made text, txt.
 */
package com.weltania.zmdialect.data.personal.present;

/**
 * One line of the recent winners
 */
public class OpenRedData {
    public String txt;
}
