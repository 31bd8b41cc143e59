/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.framework.login;

/** Handed to onYsdkLoginSuccess; the game tells it that its own login went through. */
public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
