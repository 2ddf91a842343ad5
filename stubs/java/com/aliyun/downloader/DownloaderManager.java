/*
 * Stand-in for the short-video SDK's downloader (the SDK is not served by any registry). It
 * fetches the URL of a task with HttpURLConnection into the task's path on a worker thread and
 * reports start, progress, finish or error on the main thread. The records of finished downloads
 * are kept for the life of the process (the SDK keeps them in a database).
 */
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * addTask keys each model by the hash of its URL and path, and startTask marks that id running and
 * downloads it on a new thread. The thread clears the running mark and, on success, replaces any
 * earlier record for that id in DbController before posting onFinish; on failure it deletes the
 * partial file and posts onError. Progress is posted only when the whole percent changes, and it
 * stays 0 when the server sends no length.
 */
public class DownloaderManager {

    private static final DownloaderManager INSTANCE = new DownloaderManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, FileDownloaderModel> tasks = new ConcurrentHashMap<>();
    private final Set<Integer> running = new HashSet<>();
    private final DbController dbController = new DbController();

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public DbController getDbController() {
        return dbController;
    }

    /** Registers the task; the same URL and path give the same task id. */
    public FileDownloaderModel addTask(FileDownloaderModel model, String url) {
        model.setUrl(url);
        int id = (url + "|" + model.getPath()).hashCode();
        model.setTaskId(id);
        tasks.put(id, model);
        return model;
    }

    public synchronized boolean isDownloading(int taskId, String path) {
        FileDownloaderModel model = tasks.get(taskId);
        return running.contains(taskId) && model != null && model.getPath().equals(path);
    }

    public void startTask(final int taskId, final FileDownloaderCallback callback) {
        final FileDownloaderModel model = tasks.get(taskId);
        if (model == null) {
            return;
        }
        synchronized (this) {
            running.add(taskId);
        }
        new Thread(() -> download(model, callback), "downloader-" + taskId).start();
    }

    public void deleteTaskByTaskId(int taskId) {
        tasks.remove(taskId);
    }

    private void download(FileDownloaderModel model, FileDownloaderCallback callback) {
        int taskId = model.getTaskId();
        File target = new File(model.getPath());
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(model.getUrl()).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + model.getUrl());
            }
            final long total = connection.getContentLengthLong();
            main.post(() -> callback.onStart(taskId, 0, total, 1));
            long soFar = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    int progress = total > 0 ? (int) (soFar * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long done = soFar;
                        final long delta = n;
                        main.post(() -> callback.onProgress(taskId, done, total, delta, progress));
                    }
                }
            }
            dbController.save(model);
            finished(taskId);
            main.post(() -> callback.onFinish(taskId, model.getPath()));
        } catch (final IOException e) {
            target.delete();
            finished(taskId);
            main.post(() -> callback.onError(new download.DownloadTask(taskId, model.getUrl(), model.getPath()), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized void finished(int taskId) {
        running.remove(taskId);
    }

    /** The records of finished downloads. */
    public static class DbController {
        private final List<FileDownloaderModel> records = new ArrayList<>();

        synchronized void save(FileDownloaderModel model) {
            deleteTask(model.getTaskId());
            records.add(model);
        }

        public synchronized List<FileDownloaderModel> getResourceByType(int effectType) {
            List<FileDownloaderModel> result = new ArrayList<>();
            for (FileDownloaderModel model : records) {
                if (model.getEffectType() == effectType) {
                    result.add(model);
                }
            }
            return result;
        }

        public synchronized void deleteTask(int taskId) {
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).getTaskId() == taskId) {
                    records.remove(i);
                }
            }
        }
    }
}
