/*
 * Stand-in for the short-video player SDK's error codes (the SDK is not served by any registry):
 * the code the app checks and the one this stand-in reports for platform player errors.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(0x20000000),
    ERROR_SERVER_POP_UNKNOWN(0x20030000);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
