/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

/** Answer of SsjjFNLogManager.getOrderId: the order id under "orderId", or the failure. */
public interface SsjjFNOrderListener {
    void onCompleted(Bundle data);

    void onException(SsjjFNException error);
}
