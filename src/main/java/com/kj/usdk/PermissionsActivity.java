/*
 * Asks the user for a set of runtime permissions in a separate Activity and reports the outcome.
 * The static startActivityForResult stores the listener in a static field and passes the
 * permission list as an intent extra. onResume requests whatever is missing.
 * onRequestPermissionsResult then either finishes with PERMISSIONS_GRANTED, or shows a dialog
 * whose buttons close every tracked Activity and end the process. isRequireCheck keeps onResume
 * from asking again right after a refusal, while that dialog is on screen.
 */
package com.kj.usdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.kj.usdk.tool.NSLog;

/**
 * 权限请求<br>
 * 请使用{@link PermissionsActivity#startActivityForResult(Context, int, String[], USdkListener)}静态方法启动
 */
public class PermissionsActivity extends Activity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static, so only the most recent caller's listener is kept. It is called only on a full grant
     * in onRequestPermissionsResult.
     */
    private static USdkListener<String> premissionLister = null;

    private static final String EXTRA_PERMISSIONS =
            "org.sample.permission.extra_permission";

    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 200; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码

    private PermissionsChecker mChecker; // 权限检测器
    public static boolean isRequireCheck; // 是否需要系统权限检测

    private USdkApplication application = USdkApplication.getInstance();

    // 启动当前权限页面的公开接口
    public static void startActivityForResult(Context context,
                                              int requestCode,
                                              String[] permissions, USdkListener<String> premissionLister) {
        PermissionsActivity.premissionLister = premissionLister;
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // context must be an Activity, because the result goes back to it under requestCode.
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the shared USdkApplication list so exit() can finish this Activity;
        // onDestroy removes it again.
        if (!application.isExitList(this)) {
            application.addActivity(this);
        }

        // 必须通过静态方法启动并携带权限列表
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        // 初始化检测
        mChecker = new PermissionsChecker(this);
        // True so that the first onResume performs the check.
        isRequireCheck = true;
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestPermissions always uses code 0, so this code matches. A denial of any single
        // permission, or an interrupted request, takes the else branch.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            NSLog.getInstance().i("onRequestPermissionsResult " + "允许授权");
            isRequireCheck = true;
            // finish() is requested before the listener is called. The listener receives code 0
            // along with the message text.
            allPermissionsGranted();

            premissionLister.callback(PERMISSIONS_GRANTED, "已经授权");
        } else {
            NSLog.getInstance().i("onRequestPermissionsResult " + "不授权:>>>:");

            // false makes the onResume that follows the system prompt skip the check once, so the
            // refusal dialog is not replaced by a new request.
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    // 含有全部的权限
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array means the request was interrupted, which counts as not granted.
        if (grantResults.length == 0) { // 请求被中断
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        NSLog.getInstance().i(" 不授权 引导打开:");
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionsActivity.this);
        builder.setTitle("权限提醒");
        builder.setMessage("为了确保游戏正常运行，您需要在系统的权限设置中，将“读取手机状态和身份”权限开启,然后重启游戏！");

        // 拒绝, 退出应用
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            // Either button ends the whole app through application.exit(), which finishes each
            // tracked Activity and calls System.exit(0).
            public void onClick(DialogInterface dialog, int which) {
                setResult(PERMISSIONS_DENIED);
                application.exit();
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Opens this app's system details page before exiting, so the user can enable the
                // permission and start again.
                startAppSettings();
                application.exit();
            }
        });

        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        builder.setCancelable(false);

        builder.show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI from this app's package name, for example
        // package:com.example.game.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 缺少权限时, 请求权限
        if (isRequireCheck) {
            // Permissions already held are not requested again. If none is missing, the Activity
            // finishes at once with PERMISSIONS_GRANTED and does not call the listener.
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                requestPermissions(permissions); // 请求权限
            } else {
                allPermissionsGranted(); // 全部权限都已获取
            }
        } else {
            // Restores the flag so the next resume checks again.
            isRequireCheck = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this Activity from the package-private list so exit() no longer finishes it.
        application.list.remove(this);
    }

    //请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish(); // 退出权限申请页
    }
}
