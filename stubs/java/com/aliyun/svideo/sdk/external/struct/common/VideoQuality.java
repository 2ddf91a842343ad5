/*
 * Stand-in for the short-video SDK's video quality levels (the SDK is not served by any registry).
 */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    SSD, HD
}
