/*
 * Stand-in for the short-video SDK's display mode (the SDK is not served by any registry).
 */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL
}
