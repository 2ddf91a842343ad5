package com.weltania.zmdialect.data.rxbus;

/**
 * RxBus event: the hub turns to the page at position
 */
public class HomeBean {
    public int position;

    public HomeBean(int position) {
        this.position = position;
    }
}
