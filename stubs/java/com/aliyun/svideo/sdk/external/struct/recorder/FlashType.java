/*
 * Stand-in for the short-video SDK's light modes (the SDK is not served by any registry).
 */
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    ON, OFF, TORCH
}
