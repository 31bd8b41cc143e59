/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lanvelor.fnsdk.platform.FNConfig;

/** The FN platform id and this device's id and name, as the host sends them to its servers. */
public class FNInfo {

    /** The platform id in use. */
    public static String getFNPid() {
        return FNConfig.fn_platformId;
    }

    /** The platform id as the plug-in set it (the host does not map it here). */
    public static String getRawFNPid() {
        return FNConfig.fn_platformId;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
