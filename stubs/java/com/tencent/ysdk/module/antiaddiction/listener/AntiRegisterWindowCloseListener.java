/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

/** Told when the real-name registration window closes. */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
