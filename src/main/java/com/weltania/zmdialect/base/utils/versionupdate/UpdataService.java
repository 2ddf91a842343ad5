/*
 * Downloads an APK from the URL in the start intent through the system DownloadManager to a fixed
 * file on external storage, and then hands it to the system installer once its package name and
 * signing certificates match the installed app. onStartCommand deletes any older copy, registers a
 * completion receiver and calls startDownload, which registers a content observer and enqueues the
 * request. The first change that the observer sees starts a once-a-second poll; each poll queries
 * byte counts and posts them to handler, which passes a 0 to 1 fraction to the static
 * progressListener. Failures reach the same listener as ERROR_PROGRESS. onDestroy unregisters the
 * receiver and the observer and stops the poll.
 */
package com.weltania.zmdialect.base.utils.versionupdate;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.util.LogUtils;
import app.util.NumberParser;
import app.util.ToastUtil2;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpdataService extends Service {
    private static final String APK_URL_KEY = "apkUrl";
    private String downloadUrl;
    /**
     * Holds the id returned by enqueue; the completion receiver and every progress query are keyed
     * on it.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * This relative directory is used both as the public download directory and appended to the
     * external storage root, giving for example root + "/dialect_file_path/zmdialect.apk", so its
     * leading and trailing slashes matter.
     */
    private String savePath = "/dialect_file_path/" ;
    private DownloadReceiver downloadReceiver;
    public static final int MSG_PROGRESS = 1;
    /**
     * Value 2 lies outside the 0 to 1 range of real progress, so listeners can tell a failure from
     * progress.
     */
    public static final float ERROR_PROGRESS = 2;
    private ScheduledExecutorService scheduler;
    /**
     * The field is static, so a listener set through any instance, including one reached over the
     * binder, is shared by all of them.
     */
    public static ProgressListener progressListener;
    private DownloadBinder binder ;
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * handler here to execute callback directly
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is bytes so far and arg2 the total size; both are -1 when no row is found, so
            // arg2 > 0 drops those and avoids dividing by zero. For example, 512000 / 2048000
            // reports 0.25.
            if (progressListener != null && MSG_PROGRESS == msg.what && msg.arg1 >= 0 && msg.arg2 > 0) {
                progressListener.onProgress((float) msg.arg1 / msg.arg2);
            }
            LogUtils.d("Updataapk arg1",msg.arg1+"");
            LogUtils.d("Updataapk arg2",msg.arg2+"");
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            reportProgress();
        }
    };

    public UpdataService() {

    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Without a non-empty URL extra, nothing is registered or downloaded.
            if (intent != null && (NumberParser.isNotEmpty(intent.getStringExtra(APK_URL_KEY)))) {
                downloadUrl = intent.getStringExtra(APK_URL_KEY);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + savePath+ "zmdialect.apk";
                Log.d("UpdataService", "onstartCommand" + path);
                File apkFile = new File(path);
                // Removing the old file means the install step, which on Android 7.0 and above
                // reads this fixed path, opens the new download.
                if (apkFile.exists()) {
                    apkFile.delete();
                    Log.d("UpdataService", "文件存在");
                }
                downloadReceiver = new DownloadReceiver();
                // The receiver is registered before the enqueue so that a fast completion is not
                // missed.
                registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//注册广播，用于监听app是否下载完成
                startDownload();
            }

        } catch (Exception e) {
            if (progressListener != null) {
                progressListener.onProgress(ERROR_PROGRESS);
            }
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
        }

        // If the process is killed, the system restarts the service with the same intent, which
        // begins the download again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Lets bound clients reach the service instance, for example to call setProgressListener.
     */
    public class DownloadBinder extends Binder {
        public UpdataService getService() {
            return UpdataService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        binder = new DownloadBinder();
        return binder;
    }

    private void startDownload() {
        // 创建下载请求
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Building the observer also creates the scheduler that the poll runs on; it is registered
        // before the enqueue so that the first change is seen.
        downloadObserver = new DownloadObserver();//监听下载进度
        registerDownloadObserver();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The MIME type comes from the URL's file extension; for example, ".apk" maps to
        // application/vnd.android.package-archive.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        LogUtils.d("UpdataService", type);
        request.setMimeType(type);
        // 在通知栏中显示
        request.setTitle("好乡音");
        request.setDescription("新版本下载中");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // This second call replaces the first, so the notification stays visible while downloading
        // and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//下载完成后，通知栏是否显示，默认会显示
        request.setVisibleInDownloadsUi(true);//显示在系统的Downloads文件夹中，默认显示
        request.allowScanningByMediaScanner();//是否允许MediaScanner扫描到此下载文件,默认值为true。

        // The destination is the same file that onStartCommand deletes and that openDownloadedApk
        // reads on Android 7.0 and above.
        request.setDestinationInExternalPublicDir(savePath, "zmdialect.apk");

        Log.d("UpdataService", "下载完成"+savePath + "zmdialect.apk");
        // 入队，开始下载
        downloadId = downloadManager.enqueue(request);
    }

    @Override
    public void onDestroy() {
        Log.d("UpdataService", "service onDestory");
        super.onDestroy();
        // The receiver and the observer are removed first, and then the scheduler is shut down and
        // queued messages are dropped, so no progress arrives after destruction.
        unregisterDownloadReceiver();
        unregisterDownloadObserver();
        stopScheduler();
    }

    // 注销下载广播
    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    // 下载任务监听器
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("UpdataService", "收到通知");
            try {
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    Log.d("UpdataService", "下载完成");
                    // 获取下载任务 ID
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // getUriForDownloadedFile returns null unless the download succeeded. On
                    // success, polling stops before the installer opens, and stopSelf then leads
                    // to onDestroy. A completion carrying any other id takes the failure branch.
                    if (id == downloadId && downloadManager.getUriForDownloadedFile(id) != null) {
                        stopScheduler();
                        openDownloadedApk(id, context);
                        stopSelf();
                    } else {
                        ToastUtil2.instance.show("下载失败，请稍后再试");
                        if (progressListener != null) {
                            progressListener.onProgress(ERROR_PROGRESS);
                        }
                    }
                }
            } catch (Exception e) {
                if (progressListener != null) {
                    progressListener.onProgress(ERROR_PROGRESS);
                }
                e.printStackTrace();
                Log.d("UpdataService", e.toString());
                Log.d("UpdataService", e.getMessage());
                ToastUtil2.instance.show("下载失败，请稍后再试");
            }
        }
    }

    /**
     * Before Android 7.0 the file is found by querying DownloadManager, and from 7.0 onward by the
     * fixed path. An APK that fails the signer check is reported as an error and never offered to
     * the installer.
     */
    private void openDownloadedApk(long id, Context context) {
        try {
            File apkFile = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    ? getDownloadedFile(context, id)
                    : new File(Environment.getExternalStorageDirectory().getAbsolutePath() + savePath + "zmdialect.apk");
            if (!hasSameSigner(context, apkFile)) {
                if (progressListener != null) {
                    progressListener.onProgress(ERROR_PROGRESS);
                }
                ToastUtil2.instance.show("下载失败，请稍后再试");
                return;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Android 6.0 以下系统
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                uri = downloadManager.getUriForDownloadedFile(id);
                // Android 6.X 系统
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(getDownloadedFile(context, id));
                // Android 7.0 及以上系统
            } else {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + savePath+ "zmdialect.apk");
                LogUtils.d("UpdataService", "安装7.0"+file.getAbsolutePath());
                uri = FileProvider.getUriForFile(context, "com.weltania.zmdialect.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            if (progressListener != null) {
                progressListener.onProgress(ERROR_PROGRESS);
            }
            e.printStackTrace();
            Log.d("UpdataService", e.toString());
            Log.d("UpdataService", e.getMessage());
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false for a missing file, an unparsable archive, a different package name, an
     * archive without signatures, or an installed package that cannot be found. Arrays.equals
     * compares the signatures element by element and in order.
     */
    private boolean hasSameSigner(Context context, File apk) {
        if (apk == null || !apk.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 获取下载的 apk
    public File getDownloadedFile(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = null;
        if (downloadId != -1L) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloadManager.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String filename = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(filename)) {
                        file = new File(Uri.parse(filename).getPath());
                    }
                }
                cur.close();
            }
        }
        return file;
    }

    /*******************监听器***********************/
    private DownloadObserver downloadObserver;

    private class DownloadObserver extends ContentObserver {//监听器的好处不需要客户主动向系统获取当前下载进度，下载进度会一步一步地由系统发送过来。
        private boolean polling;

        public DownloadObserver() {
            // Passing handler makes onChange run on the handler's thread.
            super(handler);
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // The first change notification starts a poll that runs every second. The actual
            // numbers come from querying DownloadManager. Later changes, or changes after polling
            // has stopped, start no new poll.
            if (!polling && !scheduler.isShutdown()) {
                polling = true;
                scheduler.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    private void registerDownloadObserver() {
        if (downloadObserver != null) {
            // The second argument, false, means only this exact URI is observed, not its
            // descendants.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),//获取的是系统下载的信息
                    false, downloadObserver);
        }
    }

    private void unregisterDownloadObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    /**
     * shutdown lets a running poll finish but starts no new ones. removeCallbacksAndMessages(null)
     * drops progress messages already queued, so the listener hears nothing afterwards.
     */
    private void stopScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        // drop pending progress messages
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Report progress periodically
     */
    private void reportProgress() {
        // Runs on the scheduler thread; the message carries the status as obj, but handleMessage
        // reads only arg1 and arg2.
        int[] bytesAndStatus = queryProgress(downloadId);
        handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * Query progress
     *
     * @param id download id
     * @return bytes and status
     */
    private int[] queryProgress(long id) {
        // The defaults of -1 bytes and -1 total remain when no row matches, and the handler's
        // guard then ignores the message.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cur = null;
        try {
            cur = downloadManager.query(query);
            if (cur != null && cur.moveToFirst()) {
                bytesAndStatus[0] = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return bytesAndStatus;
    }
/*******************监听器***********************/
}
