/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * The base of a plug-in that the host loads: the host calls these for the game. Lifecycle calls and
 * the functions a plug-in may leave out do nothing here.
 */
public abstract class SsjjFNAdapter {

    public abstract void init(Activity activity, SsjjFNInitListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchUser(Activity activity);

    public abstract void setUserListener(SsjjFNUserListener listener);

    public abstract void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener);

    public abstract void exit(SsjjFNExitListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    public abstract void showFloatBar(Activity activity);

    public abstract void hideFloatBar(Activity activity);

    public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

    public abstract void logSelectServer(String roleLevel, String roleName, String serverId);

    public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);

    public abstract void logRoleLevel(String roleLevel, String serverId);

    public abstract void logLoginFinish(String uid);

    public abstract boolean isSurportFunc(String funcName);

    /** Runs a named function; true when this plug-in handled it. */
    public abstract boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener);

    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void showGameCenter(Activity activity) {
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
    }

    public void share(Activity activity) {
    }

    public void showBBS(Activity activity) {
    }

    public void setOauthData(Activity activity, String oauthData) {
    }

    /** True when name is one of names (exact match). */
    protected static boolean isIn(String name, String... names) {
        if (name == null) {
            return false;
        }
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }
}
