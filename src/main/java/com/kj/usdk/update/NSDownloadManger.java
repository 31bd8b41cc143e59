/*
 * Downloads an update APK through the system DownloadManager and shows its progress in a modal
 * ProgressDialog. startDownload stores the context, package info and a new handler; below Android
 * N it checks the download id saved from an earlier run and either installs that file, leaves a
 * live download alone, or calls downloadApk to enqueue a new one, and otherwise the URL goes to
 * NSUpdateUtils.downloadByChrome. After enqueueing, startQuery posts QueryRunnable, which polls
 * every 500 ms and sends HANDLE_DOWNLOAD messages that MyHandler turns into dialog text until a
 * terminal state calls stopQuery. The dialog, package info and loading flag are static so
 * MyHandler and the onPause/onResume hooks can reach them.
 */
package com.kj.usdk.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.kj.usdk.bean.NSUpdateInfo;
import com.kj.usdk.tool.NSLog;
import com.kj.usdk.tool.NSdkTools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class NSDownloadManger {
    /**
     * Set by startDownload and read by downloadApk, including from the retry branch, so
     * startDownload must run before any download.
     */
    public static NSUpdateInfo updateInfo;
    public static final int HANDLE_DOWNLOAD = 1001;
    /**
     * Static so MyHandler and the static lifecycle hooks share it; built by displayProgressDialog
     * and reset to null when startDownload gets a new context.
     */
    private static ProgressDialog progressDialog;
    /**
     * 下载处理器
     */
    private  MyHandler downLoadHandler;

    /**
     * Zero cannot collide with DownloadManager statuses, which are the nonzero flags 1, 2, 4, 8
     * and 16, so getDownloadStatus uses it for no such download.
     */
    private static final int STATUS_UN_FIND = 0;
    /**
     * True from enqueue until a terminal state in MyHandler; onResume reshows the dialog only
     * while it is true.
     */
    private static boolean isLoading = false;// 是否正在下载
    private static NSDownloadManger instance;
    /** 下载管理器 */
    private DownloadManager nsdkDownloadManager;
    /**
     * Id returned by the last enqueue; it stays 0 until then, which startQuery treats as nothing
     * to poll, and both query helpers filter by it.
     */
    private long lastDownloadId;
    /**
     * Must be an Activity, since startDownload casts it for MyHandler.
     */
    private Context downloadContext;
    /**
     * One shared instance, so removeCallbacks in startQuery and stopQuery can find the pending
     * poll.
     */
    private final QueryRunnable mQueryProgressRunnable = new QueryRunnable();
    /**
     * Relative directory used both as the request destination and to build NSUpdateInfo.downPath.
     */
    private String DOWNLOADPATH = "/NSDKDownload/";
    private NSLog log = NSLog.getInstance();

    private NSDownloadManger() {
    }

    public static NSDownloadManger getInstance() {
        if (instance == null) {
            instance = new NSDownloadManger();
        }
        return instance;
    }

    /**
     * 定时查询下载进度
     */
    private class QueryRunnable implements Runnable {
        @Override
        public void run() {
            // Each tick queues its status message before posting the next tick, so when the
            // handler reaches a terminal state its stopQuery also removes that already-posted
            // tick; nothing else ends the loop.
            queryState();
            downLoadHandler.postDelayed(mQueryProgressRunnable, 500);
            log.i("downLoadHandler");
        }
    }

    private static class MyHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a finished activity alive; messages arriving
         * after it is collected are dropped.
         */
        private WeakReference<Activity> mActivityReferce;

        /**
         * Binds to the looper of the thread that calls startDownload, where both polling and
         * dialog updates then run.
         */
        public MyHandler(Activity activity) {
            mActivityReferce = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity ac = mActivityReferce.get();
            if (ac == null) {
                return;
            }

            switch (msg.what) {
                case HANDLE_DOWNLOAD:
                    if (progressDialog != null) {

                        // arg1 and arg2 are byte counts from queryState, shown in MB with two
                        // decimals: 5242880 of 20971520 bytes reads "5.00/20.00M", and 524288
                        // bytes reads ".50" since the pattern has no leading zero.
                        int bytes_downloaded = msg.arg1;
                        int bytes_total = msg.arg2;

                        // 转M大小
                        double m_bytes_total = bytes_total / 1024.0 / 1024;
                        double m_bytes_downloaded = bytes_downloaded / 1024.0 / 1024;
                        // 格式化大小
                        DecimalFormat df = new DecimalFormat("#.00");
                        String l_bytes_total = df.format(m_bytes_total);
                        String l_bytes_downloaded = df.format(m_bytes_downloaded);
                        String curent = "\n" + "当前已下载" + l_bytes_downloaded + "/" + l_bytes_total+"M";
                        // The bar counts whole megabytes, truncated, so a 20.7 MB file gives max
                        // 20 and anything under 1 MB stays at 0.
                        progressDialog.setProgress((int) m_bytes_downloaded);
                        progressDialog.setMax((int) m_bytes_total);
                        // 获取下载状态
                        int downloadState = (int) msg.obj;
                        NSLog.getInstance().i("curent "+curent+" || "+downloadState);

                        switch (downloadState) {
                            // 停止
                            case DownloadManager.STATUS_PAUSED:
                                // The pause reason comes from a second query; a 0 result falls to
                                // the generic waiting text.
                                int reson = instance.queryPausedReson();
                                switch (reson) {
                                    // 不是wifi下载
                                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                                        progressDialog.setMessage("正在等待WIFI"+curent);
                                        break;
                                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                                        progressDialog.setMessage("正在等待网络"+curent);
                                        break;
                                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                                        progressDialog.setMessage("等待重新下载"+curent);
                                        // downloadApk enqueues a fresh request and replaces
                                        // lastDownloadId; if it returns early for no network or
                                        // low space the id is unchanged and the paused entry is
                                        // kept.
                                        long retried = instance.lastDownloadId;
                                        instance.downloadApk();
                                        if (instance.lastDownloadId != retried) { // 新下载取代等待重试的下载
                                            instance.nsdkDownloadManager.remove(retried);
                                        }
                                        break;
                                    default:
                                        progressDialog.setMessage("等待下载"+curent);
                                }

                                break;
                            // 下载中
                            case DownloadManager.STATUS_RUNNING:
                                progressDialog.setMessage("正在下载" + curent);
                                break;
                            //下载延迟
                            case DownloadManager.STATUS_PENDING:
                                progressDialog.setMessage("正在获取下载内容");
                                break;
                            // 下载完成
                            case DownloadManager.STATUS_SUCCESSFUL:
                                // Success only closes the dialog and stops polling; this branch
                                // does not install the package.
                                progressDialog.setMessage("下载成功" + curent);
                                progressDialog.dismiss();
                                instance.stopQuery();
                                isLoading=false;
                                break;

                            case DownloadManager.STATUS_FAILED:
                                progressDialog.setMessage("下载失败" + curent);
                                progressDialog.dismiss();
                                instance.showToast("下载失败");
                                instance.stopQuery();
                                isLoading=false;
                                NSLog.getInstance().i("curent " + curent+" || "+downloadState);
                                break;
                            default:
                                // Any other status also ends polling and clears the loading flag,
                                // so onResume will not bring the dialog back.
                                instance.showToast("未知原因停止下载");
                                instance.stopQuery();
                                isLoading=false;
                                break;
                        }

                    }

                default:
                    break;
            }

        }
    }

    /**
     * 停止查询下载进度
     */
    public void stopQuery() {
        // Passing null removes every pending poll and queued status message on the handler.
        if (downLoadHandler != null)
            downLoadHandler.removeCallbacksAndMessages(null);
        log.i(" handler 清空消息");
    }

    public static void onPause() {
        // Only hides the dialog; the instance stays so onResume can show it again while a download
        // runs.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public static void onResume() {
        if (progressDialog != null) {
            if (isLoading) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                    Log.i("USdk", "progressDialog show onResume");
                }
            }

        }
    }

    /**
     * Needs startDownload to have set the context, the DownloadManager and updateInfo. It checks
     * network, storage and free space, enqueues the request, saves its id and starts polling;
     * every failure path ends in a dialog or toast rather than an exception.
     */
    @SuppressLint("NewApi")
    public void downloadApk() {
        try {
            if (!NSdkTools.isNetworkAvailable(downloadContext)) {
                NSUpdateDialog.getInstance().checkNoNetWork(downloadContext);
                return;
            }
            if (NSUpdateUtils.sdExist()) {
                // 判断sd卡可用内存

                long sdcardMemory = NSUpdateUtils.getAvailableExternalMemorySize();

                // pkgSize is taken as whole megabytes: "50" becomes 52428800 bytes; a non-numeric
                // value throws and ends in the catch below.
                long pksZISE = Integer.parseInt(updateInfo.pkgSize) * 1024 * 1024;
                log.i("可用sd内存=" + sdcardMemory / 1024 / 1024 + " 包体大小=" + updateInfo.pkgSize);


                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.downloadUrl));
                // 指定在什么网络下进行下载，这里移动网络、WIFI都可以
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                // Free space equal to the package size is still treated as too little.
                if (sdcardMemory <= pksZISE) {
                    NSUpdateDialog.getInstance().outOfMemory(downloadContext);
                    return;
                }
                File path = Environment.getExternalStoragePublicDirectory(DOWNLOADPATH);
                path.mkdir();
                // 设置文件在本地的下载路径及文件名
                request.setDestinationInExternalPublicDir(DOWNLOADPATH, updateInfo.getApkName());
                // Built from the same relative directory and file name as the request destination,
                // so the stored path points at the file the request writes.
                NSUpdateInfo.downPath = Environment.getExternalStorageDirectory().getAbsolutePath() + DOWNLOADPATH+updateInfo.getApkName();
                log.i("文件下载路径位置"+NSUpdateInfo.downPath);
                request.allowScanningByMediaScanner();
                // 表示下载进行中和下载完成的通知栏都显示， 默认只显示进行中
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                request.setTitle(NSUpdateUtils.getAppName(downloadContext));
                request.setDescription(updateInfo.updateInfos);
                // 设置下载文件在系统下载管理界面中可见
                request.setVisibleInDownloadsUi(true);
                // 开始下载
                lastDownloadId = nsdkDownloadManager.enqueue(request);
                isLoading=true;
                // 保存下载id到本地
                NSUpdateUtils.saveDownloadId(downloadContext, lastDownloadId);
                log.i("加入下载队列，保存下载id" + lastDownloadId);
                // The id saved just before is what startDownload and NSDownloadReceiver later
                // compare against.
                startQuery();

            } else {
                Toast.makeText(downloadContext, "sd卡不存在", Toast.LENGTH_SHORT).show();
                log.e("sdcard 没有正常挂载");
            }

        } catch (Exception e) {
            // Any exception here, including a bad size or URL, is logged and reported as a failed
            // download.
            log.e("DownloadManager downloading error" + e);
            showToast("下载失败");

            e.printStackTrace();
        }
    }

    private void showToast(String mgs) {
        Toast.makeText(downloadContext, mgs, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示进度框并开始查询下载进度
     */
    private void startQuery() {
        // Zero means nothing has been enqueued, so no dialog or poll starts.
        if (lastDownloadId != 0) {
            displayProgressDialog();
            downLoadHandler.removeCallbacks(mQueryProgressRunnable); // 只保留一个进度查询
            downLoadHandler.post(mQueryProgressRunnable);
            log.i("startQuery download running ");
        }
    }

    /**
     * Reads progress and status of lastDownloadId on every poll tick and forwards them to
     * MyHandler.
     */
    private void queryState() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);
        Cursor c = nsdkDownloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    log.i("c.moveToFirst");
                    // 已下载的字节数
                    int bytes_downloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // 总需下载的字节数
                    int bytes_total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // 状态所在的列索引
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int downloadState = c.getInt(columnIndex);
                    Message msg = Message.obtain();
                    // The total size is -1 until DownloadManager knows it, so no message is sent
                    // yet, but a failure is always forwarded so the dialog can close.
                    if (bytes_total > 0 || downloadState == DownloadManager.STATUS_FAILED) {
                        msg.what = HANDLE_DOWNLOAD;
                        msg.arg1 = bytes_downloaded;
                        msg.arg2 = bytes_total;
                        msg.obj = downloadState;
                        downLoadHandler.sendMessage(msg);
                    }

                }
            } finally {
                c.close();
            }
        }

    }

    /**
     * 查询停止下载原因
     * @return 暂停原因，查不到时为0
     */
    private int queryPausedReson() {
        // Filtering by both id and STATUS_PAUSED yields no row once the download has left the
        // paused state, and the method then returns 0.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);
        query.setFilterByStatus(DownloadManager.STATUS_PAUSED);
        Cursor cur = nsdkDownloadManager.query(query);
        try {
            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_REASON);
            int reason = 0;
            if (cur.moveToNext()) {
                reason = cur.getInt(columnIndex);
            }
            return reason;
        } finally {
            cur.close();
        }
    }

    @SuppressLint("NewApi")
    public void startDownload(Context ctx, NSUpdateInfo downPkgInfo) {
        // A dialog built on a previous activity cannot be shown in the new one, so it is dropped
        // and later rebuilt by displayProgressDialog.
        if (ctx != downloadContext) {
            progressDialog = null; // 上一个activity的进度框不能在新activity上显示
        }
        downloadContext = ctx;
        // Each call creates a new handler bound to this activity, replacing the one the poll loop
        // posts to.
        downLoadHandler = new MyHandler((Activity) downloadContext);
        updateInfo = downPkgInfo;

        // From Android N on, and below it when checkDownloadState returns false, the download goes
        // through NSUpdateUtils.downloadByChrome instead of DownloadManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            log.i("startDownload NSUpdateInfo =" +updateInfo.toString());
            boolean enable = NSUpdateUtils.checkDownloadState(ctx);
            if (enable) {
                // Fetched once from the application context, so it outlives the activity.
                if (nsdkDownloadManager == null) {
                    nsdkDownloadManager = (DownloadManager) downloadContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                }
                long downloadId = NSUpdateUtils.getLocalDownloadId(downloadContext);
                log.i("下载前 获取本地保存 downloadId = " + downloadId);
                // 如果能找到上次的下载包信息
                if (downloadId != -1) {
                    // A saved id of -1 means no earlier download; otherwise its status decides
                    // whether a new request is needed.
                    int status = getDownloadStatus(downloadId);

                    // FAILED, STATUS_UN_FIND and a SUCCESSFUL entry whose file is gone fall
                    // through to downloadApk; a paused, running or pending download is left as is,
                    // and the method returns without showing the dialog or polling.
                    switch (status) {
                        case DownloadManager.STATUS_FAILED:
                            log.i("download failed "+downloadId);
                            break;
                        case STATUS_UN_FIND:
                            log.i("downloadId=" + downloadId + " 无任何状态" + ", status = STATUS_UN_FIND");
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            log.i("downloadId=" + downloadId + "获取到有已下载的包" + " ,status = STATUS_SUCCESSFUL");
                            // A null URI means the finished file is no longer available, so the
                            // package is downloaded again.
                            Uri fileuri = nsdkDownloadManager.getUriForDownloadedFile(downloadId);
                            if(fileuri!=null){
                                log.i("init start install apk");
                                // 安装应用
                                NSUpdateUtils.installApk(downloadContext, downloadId);
                                return;
                            }
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            log.i("downloadI 暂停d=" + downloadId + " ,status = STATUS_PAUSED");
                            return;
                        case DownloadManager.STATUS_RUNNING:
                            log.i("downloadId 进行=" + downloadId + " ,status = STATUS_RUNNING");

                            return;
                        case DownloadManager.STATUS_PENDING:
                            log.i("downloadId 延时=" + downloadId + " ,status = STATUS_PENDING");
                            return;
                        default:
                            log.i("downloadId=" + downloadId + " ,status = " + status);
                            return;
                    }

                }
                downloadApk();
            } else {
                NSUpdateUtils.downloadByChrome(downloadContext, updateInfo.downloadUrl);
            }
        } else {
            NSUpdateUtils.downloadByChrome(downloadContext, updateInfo.downloadUrl);
        }
    }

    /**
     * 获取下载状态
     * 	STATUS_PAUSED
     * 	STATUS_PENDING
     * 	STATUS_RUNNING
     * 	STATUS_SUCCESSFUL
     * 	STATUS_FAILED
     * @param downloadId :下载中的唯一ID
     * @return int :如果找不到，则返回0；
     */
    public int getDownloadStatus(long downloadId) {
        // A null cursor or no matching row, for example after the entry was removed, yields
        // STATUS_UN_FIND.
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downloadId);
        Cursor c = nsdkDownloadManager.query(downloadQuery);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // 状态所在的列索引
                    return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                c.close();
            }
        }
        return STATUS_UN_FIND;
    }

    /**
     * 显示下载进度对话框
     */
    private void displayProgressDialog() {
        // Reused across calls and cannot be cancelled by back or outside touches; it closes only
        // in MyHandler's success or failure branches or in onPause.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(downloadContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在获取下载内容...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
