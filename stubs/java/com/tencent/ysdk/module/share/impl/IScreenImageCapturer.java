/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/** Supplies a screenshot for sharing (null: none). */
public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
