/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/** What the login UI offers and how it shows; made with its Builder. */
public class YsdkLoginConfig {

    public enum YsdkLoginUiOrientation {
        SENSOR_LANDSCAPE, SENSOR_PORTRAIT
    }

    private String couponActivityClassName;
    private boolean autoLogin;
    private Map<String, String> privacyInfo;
    private boolean skipAntiAddiction;
    private boolean antiAddictionDialog;
    private ePlatform[] loginPlatforms = new ePlatform[0];
    private boolean showCloseButton;
    private boolean showLoginFailToast;
    private YsdkLoginUiOrientation orientation;

    /** The platforms the login UI offers, in the order given. */
    public ePlatform[] getLoginPlatforms() {
        return loginPlatforms.clone();
    }

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configCouponViewShownInActivityClassName(String className) {
            config.couponActivityClassName = className;
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            config.autoLogin = autoLogin;
            return this;
        }

        public Builder configPrivacyInfo(Map<String, String> privacyInfo) {
            config.privacyInfo = privacyInfo;
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            config.skipAntiAddiction = skip;
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean show) {
            config.antiAddictionDialog = show;
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            config.loginPlatforms = platforms.clone();
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            config.showCloseButton = show;
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            config.showLoginFailToast = show;
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            config.orientation = orientation;
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
