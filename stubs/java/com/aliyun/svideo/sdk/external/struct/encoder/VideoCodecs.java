/*
 * Stand-in for the short-video SDK's codec choice (the SDK is not served by any registry).
 */
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
