/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core.listener;

/** Listener of the host's update check; the plug-ins only pass it through. */
public interface SsjjFNUpdateListener {
}
