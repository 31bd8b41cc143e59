/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.share.impl;

/** A share's result: where it was shared, an error code and text, and the caller's pass-through info. */
public class ShareRet {

    public enum ShareType {
        QQ, WX
    }

    public ShareType shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
