/*
 * Settings kept in public static fields, so they are shared by the whole process and any code may
 * overwrite these defaults at run time.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

/**
 * The pop-page tool's settings. isDefaultSelect: "0" agreement boxes start ticked, "1" as the user
 * last saved them, "2" unticked. The protocol addresses are the customer-service, user-agreement and
 * privacy pages (an empty one means that web type is not supported).
 */
public class FNToolConfig {
    public static String fn_pluginTag = "fnpopweb";
    public static String isDefaultSelect = "0";
    public static String keFuProtocol = "";
    public static String userProtocol = "";
    public static String secretProtocol = "";
}
