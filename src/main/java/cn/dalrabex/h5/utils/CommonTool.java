/*
 * Reports whether the package com.tencent.mm is installed. getPackageInfo throws
 * NameNotFoundException when it is not, and that becomes false.
 */
package cn.dalrabex.h5.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class CommonTool {

    /** 是否安装了微信 */
    public static boolean isWxAppInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
