/*
 * Stand-in for the FN SDK host (the program that loads the FN plug-ins), written from the calls
 * these plug-ins make (platform/FNAdapterEYou, tool/fnpopweb, tool/privacy_policy); not the host's code.
 */
package com.lanvelor.fnsdk.core.entity;

/** A signed-in platform user as the host gets it: uid, name and the platform's data as JSON (ext). */
public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
