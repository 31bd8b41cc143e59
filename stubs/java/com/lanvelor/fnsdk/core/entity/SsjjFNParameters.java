/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters for SsjjFNUtility.openUrl, kept in the order they were added. */
public class SsjjFNParameters {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        values.put(key, value);
    }

    public Map<String, String> values() {
        return Collections.unmodifiableMap(values);
    }
}
