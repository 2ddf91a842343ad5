/*
 * Stand-in for the download task type that the short-video SDK's downloader hands to
 * FileDownloaderCallback.onError (not served by any registry).
 */
package download;

public class DownloadTask {
    private final int id;
    private final String url;
    private final String path;

    public DownloadTask(int id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
