/*
 * Stand-in for the short-video SDK's JSON helper (the SDK is not served by any registry). The
 * media store takes one; nothing is called on it.
 */
package com.aliyun.jasonparse;

public class JSONSupportImpl {
}
