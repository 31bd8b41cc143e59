/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.user;

/** Result of a relation query (the stand-in makes none; the caller only logs it). */
public class UserRelationRet {
}
