/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;

/**
 * The host's privacy-tip check at launch. This stand-in holds no privacy tip to show, so the check
 * continues at once to onInitContinue with code 0.
 */
public class PrivacyTipDialogManager {

    public interface UserPrivacyResultCallback {
        void onInitContinue(int check, UerPrivacyEntry entity, String message);
    }

    public void checkIsShowUserPrivacyTip(Activity activity, UserPrivacyResultCallback callback) {
        LogUtil.i("checkIsShowUserPrivacyTip " + activity.getClass().getName());
        callback.onInitContinue(0, new UerPrivacyEntry(), "no privacy tip to show");
    }
}
