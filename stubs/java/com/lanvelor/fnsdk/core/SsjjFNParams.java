/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

/** Named arguments of an invoke call: text values, and objects (getObj). */
public class SsjjFNParams {
    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, Object> objs = new HashMap<String, Object>();

    public SsjjFNParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    /** The value under key, or def when there is none. */
    public String get(String key, String def) {
        String value = values.get(key);
        return value != null ? value : def;
    }

    public SsjjFNParams putObj(String key, Object value) {
        objs.put(key, value);
        return this;
    }

    public Object getObj(String key) {
        return objs.get(key);
    }
}
