/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.framework.common;

/** The sign-in platforms a login config can offer. */
public enum ePlatform {
    QQ, WX
}
