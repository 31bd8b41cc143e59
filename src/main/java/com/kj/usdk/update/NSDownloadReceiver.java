/*
 * Handles DownloadManager broadcasts. A finished download whose id matches the one saved through
 * NSUpdateUtils is installed, and a notification click opens the system downloads list.
 */
package com.kj.usdk.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kj.usdk.tool.NSLog;

public class NSDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completions of other downloads carry other ids and are ignored.
            if(downloadApkId==NSUpdateUtils.getLocalDownloadId(context)) {
                NSLog.getInstance().i("download complete. downloadId is "+downloadApkId);
                NSUpdateUtils.installApk(context, downloadApkId);
            }
        } else if(intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
            //开启Activity
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // The receiver's context is not an activity, so the new-task flag is needed to start
            // one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }
    }
}
