/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The host's event log (heartbeats written to the log, tag "fnsdk") and its order ids.
 */
public class SsjjFNLogManager {
    /** The FN game and platform ids read from the manifest's meta-data. */
    public static String fnGameId = "";
    public static String fnPlatId = "";

    private static SsjjFNLogManager instance;
    private static final AtomicLong lastOrderId = new AtomicLong();

    public static synchronized SsjjFNLogManager getInstance() {
        if (instance == null) {
            instance = new SsjjFNLogManager();
        }
        return instance;
    }

    private void log(String event, String... values) {
        StringBuilder sb = new StringBuilder("log ").append(event);
        for (String value : values) {
            sb.append(' ').append(value);
        }
        LogUtil.i(sb.toString());
    }

    public void logAppOpen(Activity activity) {
        log("appOpen", activity.getPackageName());
    }

    public void logBeforeLogin() {
        log("beforeLogin");
    }

    public void logLoginFinish(String uid) {
        log("loginFinish", uid);
    }

    public void logCreateRole(String roleName, String uid, String serverId) {
        log("createRole", roleName, uid, serverId);
    }

    public void logSelectServer(String roleLevel, String uid, String roleName, String serverId) {
        log("selectServer", roleLevel, uid, roleName, serverId);
    }

    public void logRoleLevel(String roleLevel, String uid, String serverId) {
        log("roleLevel", roleLevel, uid, serverId);
    }

    public void sendEvent(Activity activity, String event, String value) {
        log("event", event, value);
    }

    /**
     * Gives the product an order id (digits only, time based and rising) under "orderId";
     * a product without a price gets none.
     */
    public void getOrderId(SsjjFNProduct product, String ext, SsjjFNOrderListener listener) {
        if (product == null || product.price == null || product.price.trim().length() == 0) {
            listener.onException(new SsjjFNException("no product price"));
            return;
        }
        long now = System.currentTimeMillis();
        long id = lastOrderId.updateAndGet(last -> Math.max(last + 1, now));
        log("order", String.valueOf(id), product.productId, ext);
        Bundle data = new Bundle();
        data.putString("orderId", String.valueOf(id));
        listener.onCompleted(data);
    }
}
