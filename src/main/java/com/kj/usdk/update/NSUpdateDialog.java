/*
 * Shows update prompts and notices to the player. showUpdateInfo puts the version, size and notes
 * into a dialog that only its two buttons can close. Only the confirm button passes the activity
 * and info on to NSDownloadManger.startDownload. The toast methods report no network or too little
 * storage. The single lazily made instance keeps no state, so any call can be made at any time.
 */
package com.kj.usdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.kj.usdk.bean.NSUpdateInfo;

/**
 * 更新提示框
 */
public class NSUpdateDialog {

    private static NSUpdateDialog instance;

    private NSUpdateDialog() {
    }

    public static NSUpdateDialog getInstance() {
        if (instance == null) {
            instance = new NSUpdateDialog();
        }
        return instance;
    }

    /**
     * 显示新版本信息，用户确认后开始下载
     */
    public void showUpdateInfo(final Activity activity, final NSUpdateInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        // pkgSize is shown with "M" after it, so it should hold only the number, for example "35"
        // shows as 35M.
        builder.setMessage("版本：" + info.verName + "\n大小：" + info.pkgSize + "M\n更新内容：\n" + info.updateInfos);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the download starts, so it is gone whatever
                // startDownload shows next.
                dialog.dismiss();
                NSDownloadManger.getInstance().startDownload(activity, info);
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing records nothing, so the same prompt can appear again the next time
                // showUpdateInfo is called.
                dialog.dismiss();
            }
        });
        // Back and outside taps are ignored, so the player must pick one of the two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 提示无网络
     */
    public void checkNoNetWork(Context context) {
        Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
    }

    /**
     * 提示存储空间不足
     */
    public void outOfMemory(Context context) {
        Toast.makeText(context, "存储空间不足，无法下载更新包", Toast.LENGTH_LONG).show();
    }
}
