/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.user;

/** A wake-up (the game launched from QQ or WeChat): flag 0 woke the signed-in account, others ask for action. */
public class WakeupRet {
    public int flag;
    public String msg;
}
