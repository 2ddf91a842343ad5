/*
 * Callback for one image request, given either the loaded resource or a failure message.
 */
package com.weltania.zmdialect.record.videoshoot.media;

public interface LoadListener<R> {
     boolean onResourceReady(R resource, boolean isFirstResource);

     boolean onLoadFailed(String loadFailedMessage, boolean isFirstResource);
}
