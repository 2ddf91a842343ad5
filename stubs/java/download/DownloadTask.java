/*
 * Stand-in for the download task type that the short-video SDK's downloader hands to
 * FileDownloaderCallback.onError (not served by any registry).
 */
package download;

public class DownloadTask {

    public DownloadTask(int id, String url, String path) {
    }
}
