/*
 * Helpers for the privacy-policy launch screen: loading an asset image, reading manifest
 * meta-data, and running the privacy check. showPolicy prepares SDK state and copies the game and
 * platform ids from meta-data into SsjjFNLogManager. It then asks PrivacyTipDialogManager whether
 * to show the tip. The callback finishes the calling activity and starts the activity whose class
 * name is in the intent extra HookUtil.LAUNCHER_ACTIVITY_HOOK.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.EnvConfigRes;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.util.permission.PrivacyTipDialogManager;
import com.lanvelor.fnsdk.core.util.permission.UerPrivacyEntry;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.io.InputStream;

class CommonUtil {
    /**
     * Returns null when the asset is missing or cannot be decoded; closing happens in its own try,
     * so the stream is released even after a decode failure.
     */
    public static Bitmap getBitmapByAssets(Context ctx, String fileName) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = ctx.getResources().getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Throwable e) {

        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {

        }
        return bitmap;
    }
    /**
     * Falls back to defaultValue for an empty name, absent metaData, a missing key, text that is
     * empty, or any exception. Non-String values go through toString, so an integer 100 gives
     * "100".
     */
    private static String getMetaData(ApplicationInfo applicationInfo, String name, String defaultValue) {
        try {
            if (TextUtils.isEmpty(name)) return defaultValue;
            if (applicationInfo == null || applicationInfo.metaData == null) return defaultValue;
            Object value = applicationInfo.metaData.get(name);
            if (value == null) return defaultValue;
            String valueStr = value.toString();
            if (TextUtils.isEmpty(valueStr)) return defaultValue;
            return valueStr;
        } catch (Exception e) {
            return defaultValue;
        }
    }
    public static void showPolicy(final Activity activity){
        SsjjFNSDK.getInstance().invoke(activity,"adaptCutout",null,null);
        EnvConfigRes.init(activity);
        // 重新检测用户协议。
        SsjjFNLang.checkNeedHideUrl();
        // Failure to read meta-data is ignored, leaving the log manager's ids as they were.
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String sdkGameId = getMetaData(applicationInfo, "com.lanvelor.fnsdk.FNGID", "");
            String sdkPlatId = getMetaData(applicationInfo, "com.lanvelor.fnsdk.FNPID", "");
            SsjjFNLogManager.fnGameId = sdkGameId;
            SsjjFNLogManager.fnPlatId = sdkPlatId;
        } catch (Throwable e) {

        }
        PrivacyTipDialogManager privacyTipDialogManager = new PrivacyTipDialogManager();
        privacyTipDialogManager.checkIsShowUserPrivacyTip(activity, new PrivacyTipDialogManager.UserPrivacyResultCallback() {

            @Override
            public void onInitContinue(int check, UerPrivacyEntry entity, String message) {
                LogUtil.i("application check privacy callback code:" + check + " msg:" + message);
                activity.finish();
                try {
                    //  启动原有的入口
                    activity.startActivity(new Intent(activity, Class.forName(activity.getIntent().getStringExtra(HookUtil.LAUNCHER_ACTIVITY_HOOK))));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
