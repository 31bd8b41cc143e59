/*
 * Drives FNAdapterEYou, loaded by class name through SsjjFNSDK, as a host game would through the
 * FN listener interfaces. Each callback is logged as a short string in events, and tests assert on
 * that list in order. Setup sets FNConfigEYou's app id and key before init, waits for the server
 * list so init reports once, then clears events. Login, pay and role logs go through the YSDK
 * channel underneath, so YSDKApi's recorders and the server's balances confirm what reached it.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;

import com.kj.usdk.SdkTestSupport;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FNAdapterEYouTest {
    /**
     * The uid carries a channel prefix, while the server keys balances on the bare openid.
     */
    private static final String QQ_UID = "10888_qq_openid_10001";
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private SsjjFNAdapter adapter;
    private SsjjFNUser user;
    /**
     * Shared by the pay tests; failure messages are stored verbatim so tests can match their text.
     */
    private final SsjjFNPayListener payListener = new SsjjFNPayListener() {
        public void onSucceed() { events.add("paid"); }
        public void onFailed(String msg) { events.add(msg); }
        public void onCancel() { events.add("cancelled"); }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        FNConfigEYou.appId = "1001";
        FNConfigEYou.appKey = "kjusdk-test-key";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = SsjjFNSDK.getInstance().loadAdapter("com.lanvelor.fnsdk.platform.FNAdapterEYou");
        adapter.setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser u) { user = u; events.add("login " + u.uid); }
            public void onLoginFailed(String msg) { events.add("fail " + msg); }
            public void onLoginCancel() { events.add("cancel"); }
            public void onLogout() { events.add("logout"); }
            public void onSwitchUser(SsjjFNUser u) { user = u; events.add("switch " + u.uid); }
        });
        adapter.init(activity, new SsjjFNInitListener() {
            public void onSucceed() { events.add("init"); }
            public void onFailed(String msg) { events.add("init failed " + msg); }
        });
        SdkTestSupport.awaitServerList();
        assertEquals("[init]", events.toString());
        events.clear();
    }

    private void login() {
        adapter.login(activity);
        // Login answers asynchronously; this waits for any event, and the caller then checks which
        // one it was.
        SdkTestSupport.await(() -> !events.isEmpty());
    }

    @Test
    public void loginThenSwitchUser() throws Exception {
        // The platform id that login also sends as "fnpid" in the user's ext.
        assertEquals("1288", FNConfig.fn_platformId);
        login();
        assertEquals("[login " + QQ_UID + "]", events.toString());
        // The user's ext is a JSON string with the uid, channel, sid, platform id and version.
        JSONObject ext = new JSONObject(user.ext);
        assertEquals(QQ_UID, ext.getString("uid"));
        assertEquals("10888@1@1106000001", ext.getString("channel"));
        assertEquals("YSDK_QQ@qq_access_token_10001", ext.getString("sid"));
        assertEquals("1288", ext.getString("fnpid"));
        assertEquals("2.2.0", ext.getString("version"));

        // A switch logs the old account out; the next sign-in comes as onSwitchUser, once.
        events.clear();
        YSDKApi.chooseLoginPlatform(ePlatform.WX);
        adapter.switchUser(activity);
        // A switch produces two events, the logout and then the new user, so the wait is for both.
        SdkTestSupport.await(() -> events.size() == 2);
        assertEquals("[logout, switch 10888_wx_openid_10001]", events.toString());
        events.clear();
        // After the switch, a later login comes as plain onLoginSucceed, so onSwitchUser fired
        // only once.
        login();
        assertEquals("[login 10888_wx_openid_10001]", events.toString());
    }

    @Test
    public void roleLogsSendTheCachedRole() {
        login();
        adapter.logCreateRole("r1", "Ann", "7", "S7"); // type 2: not reported to YSDK
        // This report starts "7|S7|r1|Ann|" and ends "|5": zone id, zone name, role id, role name,
        // then level.
        adapter.logEnterGame("r1", "Ann", "5", "7", "S7");
        adapter.logSelectServer("8", "Ann", "9");
        // Of the last two calls only one adds a report, which keeps the cached zone name, role id
        // and name while zone id and level become 9.
        adapter.logRoleLevel("9", "9");
        List<String> reports = YSDKApi.getRoleReports();
        assertEquals(2, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("7|S7|r1|Ann|") && reports.get(0).endsWith("|5"));
        assertTrue(reports.get(1), reports.get(1).startsWith("9|S7|r1|Ann|") && reports.get(1).endsWith("|9"));
        // The create-role call only shows in the "fnsdk" log, with role name, uid and level.
        assertTrue(ShadowLog.getLogsForTag("fnsdk").stream().anyMatch(l -> l.msg.equals("log createRole Ann " + QQ_UID + " 7")));
    }

    private SsjjFNProduct product(String price) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.productId = "gem6";
        p.productName = "60 gems";
        p.productDesc = "60 gems";
        p.price = price;
        // 10 coins a yuan, matching the server's rate.
        p.rate = 10;
        p.callbackInfo = "cb";
        p.serverId = "7";
        p.uid = QQ_UID;
        p.roleId = "r1";
        p.roleName = "Ann";
        p.level = "5";
        return p;
    }

    @Test
    public void payConvertsYuanToFenAndRefusesABadPrice() {
        login();
        SdkTestSupport.server().credit("qq_openid_10001", 60); // stands in for a paid recharge of 6 yuan
        int before = SdkTestSupport.server().balance("qq_openid_10001");
        adapter.pay(activity, product("6.5"), payListener);
        // events[0] is the login; a price that is not a whole number of yuan is refused with its
        // own message before any order.
        assertEquals("金额格式不正确，price=6.5", events.get(1));
        adapter.pay(activity, product(""), payListener);
        // An empty price fails at the order step instead.
        assertTrue(events.get(2), events.get(2).startsWith("下单失败"));

        adapter.pay(activity, product("6"), payListener);
        // The balance covers the price: the YSDK channel asks once, then delivers.
        SdkTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 6 yuan = 600 fen, which the server takes as 60 coins (10 a yuan).
        SdkTestSupport.await(() -> SdkTestSupport.server().balance("qq_openid_10001") != before);
        // 6 yuan is 600 fen, which the server takes as 60 coins.
        assertEquals(before - 60, SdkTestSupport.server().balance("qq_openid_10001"));
        // The login, two failures and this success make four events.
        SdkTestSupport.await(() -> events.size() == 4);
        assertEquals("paid", events.get(3));
    }

    @Test
    public void unpaidAndCancelledPaysReachTheHostsPayListener() {
        YSDKApi.chooseLoginPlatform(ePlatform.WX); // no WeChat coins: the whole price goes to YSDK's recharge
        login();
        adapter.pay(activity, product("6"), payListener);
        SdkTestSupport.await(() -> events.size() == 2);
        PayRet cancelled = new PayRet();
        // payState 1 reaches the host as onCancel, not as a failure.
        cancelled.payState = 1;
        YSDKApi.setPayAnswer(cancelled);
        adapter.pay(activity, product("6"), payListener);
        SdkTestSupport.await(() -> events.size() == 3);
        // The first pay's recharge came back unpaid and was reported as "支付失败".
        assertEquals("[支付失败, cancelled]", events.subList(1, 3).toString());
    }

    @Test
    public void exitDialogAnswers() {
        SsjjFNExitDialogListener listener = new SsjjFNExitDialogListener() {
            public void onExit() { events.add("exit"); }
            public void onCancel() { events.add("stay"); }
        };
        // Negative first, then positive, so the expected order is stay, exit.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            adapter.showPlatformExitDialog(listener);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            // Runs the handlers the click posted to the main looper before the next dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[stay, exit]", events.toString());
    }

    @Test
    public void invokeHandlesItsTwoFunctions() {
        // The permission-result name is accepted in upper case, while onConfigurationChanged is
        // accepted only in its exact case.
        assertTrue(adapter.invoke(activity, "ONREQUESTPERMISSIONSRESULT", null, null));
        assertTrue(adapter.invoke(activity, "onConfigurationChanged",
                new SsjjFNParams().putObj("configuration", new Configuration()), null));
        assertFalse(adapter.invoke(activity, "OnConfigurationChanged", null, null));
        // A function the adapter does not handle returns false.
        assertFalse(adapter.invoke(activity, "adaptCutout", null, null));
        assertTrue(adapter.isSurportFunc("switchUser") && adapter.isSurportFunc("onConfigurationChanged"));
        assertFalse(adapter.isSurportFunc("logout"));
    }
}
