/*
 * Helpers for the update download. They build the APK file name, check external storage and its
 * free space, check the system download manager, keep the download id in private SharedPreferences
 * across runs, and open the finished file in the installer or the URL in a browser. The stored id
 * is what links a later install to the download that produced the file. None of the methods keep
 * state in memory.
 */
package com.kj.usdk.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.kj.usdk.tool.NSLog;

/**
 * 更新下载工具
 */
public final class NSUpdateUtils {

    private static final String SP_NAME = "nsdk_update";
    private static final String KEY_DOWNLOAD_ID = "downloadId";
    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

    private NSUpdateUtils() {
    }

    /**
     * 安装包保存的文件名：appId_channelId_下载地址中的文件名
     */
    public static String saveApkName(String appId, String channelId, String downloadUrl) {
        // Uses the last path segment of the URL, so the query string and fragment are ignored.
        String name = Uri.parse(downloadUrl).getLastPathSegment();
        // For example, appId 1001, channel 7 and a URL ending in /game/v2.apk give 1001_7_v2.apk,
        // and one ending in /pkg gives 1001_7_pkg.apk. A URL with no path gives 1001_7_update.apk.
        // The check is case-sensitive, so v2.APK becomes v2.APK.apk.
        if (name == null || name.length() == 0) {
            name = "update.apk";
        } else if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        return appId + "_" + channelId + "_" + name;
    }

    /**
     * 外部存储是否可用
     */
    public static boolean sdExist() {
        // Only MEDIA_MOUNTED counts, so read-only or removed storage reads as not present.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储可用空间(字节)
     */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are longs, so large volumes do not overflow. For example, 1000 free blocks
        // of 4096 bytes give 4096000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The label from the manifest. Any lookup failure gives the empty string.
            return context.getApplicationInfo().loadLabel(pm).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveDownloadId(Context context, long downloadId) {
        // apply saves to disk in the background, but the new value can be read back from the same
        // preferences at once.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_DOWNLOAD_ID, downloadId).apply();
    }

    /**
     * @return 本地保存的下载id，没有时为 -1
     */
    public static long getLocalDownloadId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // -1 when no id was ever saved, which a caller can check before calling installApk.
        return sp.getLong(KEY_DOWNLOAD_ID, -1);
    }

    /**
     * 系统下载管理器是否可用
     */
    public static boolean checkDownloadState(Context context) {
        try {
            // Any disabled state, including disabled by the user or until used, makes this false,
            // while the default and enabled states pass. A missing downloads package throws, which
            // is caught as false.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开安装界面安装已下载完成的包
     */
    public static void installApk(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Null when the download has not finished or its file is gone. In that case nothing opens,
        // and only the log shows why.
        Uri uri = dm.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            NSLog.getInstance().e("下载文件不存在，downloadId=" + downloadId);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system hand the file to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows the start from any context, not only an activity. The read grant lets
        // the installer open the download's content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 用浏览器打开下载地址
     */
    public static void downloadByChrome(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
