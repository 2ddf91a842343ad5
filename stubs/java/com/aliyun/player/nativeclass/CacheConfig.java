/*
 * Stand-in for the short-video player SDK's cache settings (the SDK is not served by any
 * registry): the fields the app sets.
 */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public String mDir;
    public int mMaxSizeMB;
    public long mMaxDurationS;
}
