/*
 * Carries only status and msg; a complaint answer has no data.
 */
package com.weltania.zmdialect.data.video;

/**
 * The answer to a complaint about a video
 */
public class ShenshuBean {
    public int status;
    public String msg;
}
