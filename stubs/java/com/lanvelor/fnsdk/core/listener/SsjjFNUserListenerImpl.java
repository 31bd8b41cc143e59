/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

/** Passes each event on to the listener it wraps; with null it drops them. */
public class SsjjFNUserListenerImpl implements SsjjFNUserListener {
    private final SsjjFNUserListener listener;

    public SsjjFNUserListenerImpl(SsjjFNUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSucceed(SsjjFNUser user) {
        if (listener != null) {
            listener.onLoginSucceed(user);
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        if (listener != null) {
            listener.onLoginFailed(msg);
        }
    }

    @Override
    public void onLoginCancel() {
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    @Override
    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    @Override
    public void onSwitchUser(SsjjFNUser user) {
        if (listener != null) {
            listener.onSwitchUser(user);
        }
    }
}
