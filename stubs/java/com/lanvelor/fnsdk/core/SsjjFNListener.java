/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

/** Answer of an invoke call: code 0 for success, else a failure, with a message and data. */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
