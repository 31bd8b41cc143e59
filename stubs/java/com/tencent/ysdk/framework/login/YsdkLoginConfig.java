/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/** What the login UI offers, made with its Builder; the stand-in shows no UI, so only the platforms are kept. */
public class YsdkLoginConfig {

    public enum YsdkLoginUiOrientation {
        SENSOR_LANDSCAPE, SENSOR_PORTRAIT
    }

    private ePlatform[] loginPlatforms = new ePlatform[0];

    /** The platforms the login UI offers, in the order given. */
    public ePlatform[] getLoginPlatforms() {
        return loginPlatforms.clone();
    }

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configCouponViewShownInActivityClassName(String className) {
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            return this;
        }

        public Builder configPrivacyInfo(Map<String, String> privacyInfo) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean show) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            config.loginPlatforms = platforms.clone();
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
