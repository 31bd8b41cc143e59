/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.pay;

/** Answer of YSDKApi.recharge. */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
