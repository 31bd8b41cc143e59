/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;

/** The host's environment settings; this stand-in holds none, so init only logs the call. */
public class EnvConfigRes {

    public static void init(Context context) {
        LogUtil.i("EnvConfigRes.init " + context.getPackageName());
    }
}
