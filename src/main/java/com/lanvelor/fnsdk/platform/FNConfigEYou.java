/*
 * Static ids and USdk app credentials that FNAdapterEYou copies into FNConfig or passes to init.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigEYou {
    public static String fn_gameId = "YOUR_FN_GAME_ID";
    public static String fn_platformId = "1288";
    public static String fn_platformTag = "eyou";
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
}
