/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * YSDK's entry point. Sign-in puts one account on record (QQ "qq_openid_10001" or WeChat
 * "wx_openid_10001"); billing answers unpaid unless {@link #setPayAnswer} set another answer.
 * The listeners set here, the anti-addiction calls, role reports and handled intents are kept
 * so that tests and the example can deliver YSDK's notifications and read what was called.
 */
public final class YSDKApi {

    /** Login record flag when no one is signed in (login expired / not logged in). */
    private static final int FLAG_NOT_LOGGED_IN = 3100;

    private static UserLoginRet record;
    private static ePlatform chosenPlatform;
    private static PayRet payAnswer;
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener windowCloseListener;
    private static int antiAddictGameStarts;
    private static int antiAddictGameEnds;
    private static final List<AntiAddictRet> antiAddictReports = new ArrayList<AntiAddictRet>();
    private static final List<String> roleReports = new ArrayList<String>();
    private static final List<Intent> handledIntents = new ArrayList<Intent>();
    private static final List<String> recharges = new ArrayList<String>();

    private YSDKApi() {
    }

    /**
     * The autoLogin flag is ignored and nothing is set up in this stub, unlike YSDK, whose init
     * starts the SDK itself.
     */
    public static void init(boolean autoLogin) {
    }

    public static void onCreate(Activity activity) {
    }

    /** Takes a launch intent (a wake-up from QQ or WeChat); the stand-in keeps it. */
    public static void handleIntent(Intent intent) {
        handledIntents.add(intent);
    }

    /**
     * Does nothing in this stub, while in YSDK this call passes activity results on to the QQ and
     * WeChat sign-in.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setSensitivePermissionSwitchStatus(boolean on) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    /** Screenshots are for sharing, which the stand-in does not do. */
    public static void setScreenCapturer(IScreenImageCapturer capturer) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    /**
     * The login UI: signs in on the platform the config names first, or on the one chosen with
     * {@link #chooseLoginPlatform} when the config offers it, and answers onYsdkLoginSuccess.
     */
    public static void loginWithUi(YsdkLoginConfig config, IYsdkLoginCallback callback) {
        List<ePlatform> offered = Arrays.asList(config.getLoginPlatforms());
        UserLoginRet ret = new UserLoginRet();
        if (offered.isEmpty()) {
            fillNotLoggedIn(ret);
            callback.onYsdkLoginFail(ret);
            return;
        }
        ePlatform p = offered.contains(chosenPlatform) ? chosenPlatform : offered.get(0);
        record = account(p);
        copy(record, ret);
        callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
            @Override
            public void onGameLoginSuccess() {
                // No login UI to close in the stand-in.
            }
        });
    }

    /** Fills ret with the login record and returns its platform (1 QQ, 2 WeChat), or 0 when no one is signed in. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            fillNotLoggedIn(ret);
            return 0;
        }
        copy(record, ret);
        return ret.platform;
    }

    public static String getPf() {
        return record == null ? "" : record.pf;
    }

    public static String getPfKey() {
        return record == null ? "" : record.pf_key;
    }

    /** The stand-in signs in no guests. */
    public static boolean isVisitorState() {
        return false;
    }

    public static void logout() {
        record = null;
    }

    /**
     * Chooses between the local account (false) and the one a wake-up brought (true); true if
     * that account is then signed in. The stand-in's wake-ups bring no other account.
     */
    public static boolean switchUser(boolean useWakeupAccount) {
        return !useWakeupAccount && record != null;
    }

    /** Recharges saveValue game coins; answers unpaid unless {@link #setPayAnswer} set another answer. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ext, PayListener listener) {
        // zoneId, isCanChange, resData and ext are ignored, and no payment screen appears in this
        // stub, unlike YSDK, where recharge opens its payment UI for the player.
        recharges.add(saveValue);
        PayRet ret = new PayRet();
        if (payAnswer != null) {
            ret.ret = payAnswer.ret;
            ret.flag = payAnswer.flag;
            ret.payState = payAnswer.payState;
            ret.msg = payAnswer.msg;
        } else {
            ret.ret = 1;
            ret.flag = -1;
            ret.msg = "unpaid";
        }
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarts++;
    }

    public static void setAntiAddictGameEnd() {
        antiAddictGameEnds++;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        antiAddictReports.add(ret);
    }

    /** Kept as "zoneId|zoneName|roleId|roleName|createTime|level". */
    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long createTime, long level, long reportTime, Map<String, String> ext) {
        roleReports.add(zoneId + "|" + zoneName + "|" + roleId + "|" + roleName + "|" + createTime + "|" + level);
    }

    // ---- the stand-in's own members, for tests and the example ----

    /** The platform the next login UI signs in on (null: the one the config names first). */
    public static void chooseLoginPlatform(ePlatform platform) {
        chosenPlatform = platform;
    }

    /** The answer recharge gives from now on (null: unpaid). */
    public static void setPayAnswer(PayRet answer) {
        payAnswer = answer;
    }

    public static UserListener getUserListener() {
        return userListener;
    }

    public static BuglyListener getBuglyListener() {
        return buglyListener;
    }

    public static AntiAddictListener getAntiAddictListener() {
        return antiAddictListener;
    }

    public static AntiRegisterWindowCloseListener getAntiRegisterWindowCloseListener() {
        return windowCloseListener;
    }

    public static int getAntiAddictGameStarts() {
        return antiAddictGameStarts;
    }

    public static int getAntiAddictGameEnds() {
        return antiAddictGameEnds;
    }

    public static List<AntiAddictRet> getAntiAddictReports() {
        return antiAddictReports;
    }

    public static List<String> getRoleReports() {
        return roleReports;
    }

    public static List<Intent> getHandledIntents() {
        return handledIntents;
    }

    /** The saveValue of each recharge, in order. */
    public static List<String> getRecharges() {
        return recharges;
    }

    /** Signs out and forgets every listener, answer and kept call. */
    public static void reset() {
        record = null;
        chosenPlatform = null;
        payAnswer = null;
        userListener = null;
        buglyListener = null;
        antiAddictListener = null;
        windowCloseListener = null;
        antiAddictGameStarts = 0;
        antiAddictGameEnds = 0;
        antiAddictReports.clear();
        roleReports.clear();
        handledIntents.clear();
        recharges.clear();
    }

    private static UserLoginRet account(ePlatform p) {
        UserLoginRet a = new UserLoginRet();
        String k = p == ePlatform.WX ? "wx" : "qq";
        a.platform = p == ePlatform.WX ? 2 : 1;
        a.open_id = k + "_openid_10001";
        a.pf = "ysdk_" + k + "_pf_10001";
        a.pf_key = "ysdk_" + k + "_pfkey_10001";
        a.accessToken = k + "_access_token_10001";
        a.payToken = k + "_pay_token_10001";
        a.msg = "ok";
        return a;
    }

    private static void copy(UserLoginRet from, UserLoginRet to) {
        to.ret = 0;
        to.flag = 0;
        to.msg = from.msg;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.accessToken = from.accessToken;
        to.payToken = from.payToken;
    }

    private static void fillNotLoggedIn(UserLoginRet ret) {
        ret.ret = 1;
        ret.flag = FLAG_NOT_LOGGED_IN;
        ret.msg = "not logged in";
        ret.platform = 0;
    }
}
