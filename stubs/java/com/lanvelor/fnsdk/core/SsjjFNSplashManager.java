/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** The host's splash screen; this stand-in has no splash images, so it only logs the call. */
public class SsjjFNSplashManager {

    public static void showSplash(Activity activity) {
        LogUtil.i("showSplash " + activity.getClass().getName());
    }
}
