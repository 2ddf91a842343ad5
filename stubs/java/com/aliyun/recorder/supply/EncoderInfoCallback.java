/*
 * Stand-in for the short-video SDK's encoder report callback (the SDK is not served by any
 * registry). The stand-in recorder has no encoder, so it never calls it.
 */
package com.aliyun.recorder.supply;

public interface EncoderInfoCallback {
    void onEncoderInfoBack();
}
