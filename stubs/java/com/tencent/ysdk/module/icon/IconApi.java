/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.icon;

/** The floating icon. The stand-in draws no icon, so showing and hiding it do nothing. */
public class IconApi {
    private static final IconApi INSTANCE = new IconApi();

    public static IconApi getInstance() {
        return INSTANCE;
    }

    public void loadIcon() {
    }

    public void hideIcon() {
    }
}
