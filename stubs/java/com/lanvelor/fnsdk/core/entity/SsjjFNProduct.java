/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core.entity;

/** What the game buys: price in whole yuan as text, rate = game coins per yuan. */
public class SsjjFNProduct {
    public String productId;
    public String productName;
    public String productDesc;
    public String price;
    public int rate;
    public String callbackInfo;
    public String serverId;
    public String uid;
    public String roleId;
    public String roleName;
    public String level;
}
