/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

/** The host's log lines, under one tag. */
public class LogUtil {
    private static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
