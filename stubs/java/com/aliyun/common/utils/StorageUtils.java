/*
 * Stand-in for the short-video SDK's storage helper (the SDK is not served by any registry).
 */
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /** The app's external files folder, or its internal one when no external storage is there. */
    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
