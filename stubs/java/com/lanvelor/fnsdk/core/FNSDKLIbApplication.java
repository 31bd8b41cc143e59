/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.app.Application;

/** The host's Application, which a game's Application (or a plug-in's) extends. */
public class FNSDKLIbApplication extends Application {
}
