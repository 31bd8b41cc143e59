/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

/** Answers of the login UI (YSDKApi.loginWithUi). */
public interface IYsdkLoginCallback {
    void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet);

    void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet);

    boolean onYsdkLoginFail(UserLoginRet userLoginRet);

    void onYsdkLoginKickOut(UserLoginRet userLoginRet);

    void onYsdkLoginSuccess(UserLoginRet userLoginRet, IYsdkLoginController controller);

    void onYsdkLoginUiClose(UserLoginRet userLoginRet);
}
