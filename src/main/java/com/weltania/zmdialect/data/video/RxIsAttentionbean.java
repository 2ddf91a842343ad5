/*
 * Event pairing a blogger's openid with the new follow flag.
 */
package com.weltania.zmdialect.data.video;

/**
 * The follow state of a blogger changed
 */
public class RxIsAttentionbean {
    public boolean isAttentation;
    public String bloggerOpenId;
}
