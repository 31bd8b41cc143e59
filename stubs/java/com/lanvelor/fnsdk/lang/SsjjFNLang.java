/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.lang;

import com.lanvelor.fnsdk.core.LogUtil;

/**
 * The host's server addresses. They are settings: a run points URL_FNAPI (and URL_FNS) at the
 * replacement server.
 */
public class SsjjFNLang {
    public static String URL_FNAPI = "http://127.0.0.1:4007";
    public static String URL_FNS = "http://127.0.0.1:4007/";

    /** Joins a and b with exactly one "/". */
    public static String concat(String a, String b) {
        String left = a == null ? "" : a;
        String right = b == null ? "" : b;
        while (left.endsWith("/")) {
            left = left.substring(0, left.length() - 1);
        }
        while (right.startsWith("/")) {
            right = right.substring(1);
        }
        return left + "/" + right;
    }

    /** Re-checks the agreement addresses; this stand-in has none to hide, so it only logs. */
    public static void checkNeedHideUrl() {
        LogUtil.i("checkNeedHideUrl");
    }
}
