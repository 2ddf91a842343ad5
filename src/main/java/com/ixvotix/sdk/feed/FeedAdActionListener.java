/*
 * Callbacks a host sets on a feed view for exposure, click and close.
 */
package com.ixvotix.sdk.feed;

public interface FeedAdActionListener {
    void onExposed();
    void onClicked();
    void onClosed();
}
