/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The host: it creates the plug-ins by class name and hands named functions to them.
 */
public class SsjjFNSDK {
    private static SsjjFNSDK instance;

    private final List<SsjjFNAdapter> adapters = new ArrayList<SsjjFNAdapter>();

    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    /** Creates the plug-in of that class (its constructor need not be public) and keeps it. */
    public synchronized SsjjFNAdapter loadAdapter(String className) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        SsjjFNAdapter adapter = (SsjjFNAdapter) constructor.newInstance();
        adapters.add(adapter);
        return adapter;
    }

    private synchronized List<SsjjFNAdapter> adapters() {
        return new ArrayList<SsjjFNAdapter>(adapters);
    }

    /** True when a loaded plug-in supports the function. */
    public boolean isSurportFunc(String funcName) {
        for (SsjjFNAdapter adapter : adapters()) {
            if (adapter.isSurportFunc(funcName)) {
                return true;
            }
        }
        return false;
    }

    /** Offers the function to each loaded plug-in; true when one handled it. */
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        boolean handled = false;
        for (SsjjFNAdapter adapter : adapters()) {
            if (adapter.invoke(activity, funcName, params, listener)) {
                handled = true;
            }
        }
        return handled;
    }
}
