/*
 * Receives exposure and click events for an ad whose views were registered for interaction.
 */
package com.ixvotix.sdk.feed;

public interface FeedAdInteractionListener {
    void onExposed();
    void onClicked();
}
