/*
 * Only status and msg are read from this answer; it carries no data.
 */
package com.weltania.zmdialect.data.personal;

/**
 * The answer to a watched reward video
 */
public class ReadSpecialVideoPlusBean {
    public int status;
    public String msg;
}
