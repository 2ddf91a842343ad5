/*
 * Event with one mutable int, position, set by the constructor.
 */
package com.weltania.zmdialect.data.rxbus;

/**
 * The video pager closed at this index of the video cache
 */
public class VideoRxBus {
    public int position;

    public VideoRxBus(int position) {
        this.position = position;
    }
}
