/*
 * Installs the launch-activity hook right after the base context is attached, only while the
 * stored flag saying the permission dialog was shown is false.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.content.Context;

import com.lanvelor.fnsdk.core.FNSDKLIbApplication;
import com.lanvelor.fnsdk.core.util.SharePrefUtils;

public class FNApplication extends FNSDKLIbApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (!SharePrefUtils.getBooleanParam(base, "fn_sp_permission", "fn_has_show_per_dialog", false)) {
            HookUtil.hookLaunchActivity(base);
        }
    }
}
