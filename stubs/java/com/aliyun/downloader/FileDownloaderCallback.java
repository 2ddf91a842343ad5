/*
 * Stand-in for the short-video SDK's download callback (the SDK is not served by any registry).
 * Called on the main thread.
 */
package com.aliyun.downloader;

import download.DownloadTask;

public class FileDownloaderCallback {
    public void onStart(int taskId, long soFarBytes, long totalBytes, int status) {
    }

    public void onProgress(int taskId, long soFarBytes, long totalBytes, long deltaSoFarBytes, int progress) {
    }

    public void onFinish(int taskId, String path) {
    }

    public void onError(DownloadTask task, Throwable throwable) {
    }
}
