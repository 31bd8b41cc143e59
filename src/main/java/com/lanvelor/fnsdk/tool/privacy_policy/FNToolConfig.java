/*
 * One static setting, shared process-wide and replaceable at run time.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

/**
 * The privacy-policy screen's settings: bdColor is its background as hex ARGB (used when the asset
 * fnpolicy/fnpolicy_bd.png is absent).
 */
public class FNToolConfig {
    public static String bdColor = "0xFFFFFFFF";
}
