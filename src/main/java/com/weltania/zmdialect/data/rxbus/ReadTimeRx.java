package com.weltania.zmdialect.data.rxbus;

/**
 * Reading time is due to be reported (the hub reports it)
 */
public class ReadTimeRx {
}
