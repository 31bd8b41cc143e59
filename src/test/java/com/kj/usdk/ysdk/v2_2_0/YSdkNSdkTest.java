/*
 * Each test starts from a reset SDK, a fresh activity and a finished init, then drives one channel
 * job through USdk and records every callback as "code:data" in got. Assertions compare got in
 * order, so the callback codes (20 login, 21/22 login failures, 30/31/32 pay, 40 VIP, 50/51 exit,
 * 60 switch, 80 anti-addiction) are what is checked. Side effects are read back from YSDKApi's
 * static recorders (recharges, role reports, handled intents, anti-addiction reports and game
 * start/end counts) and from the server's coin balances.
 */
package com.kj.usdk.ysdk.v2_2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupWindow;

import com.kj.usdk.FuncSupportType;
import com.kj.usdk.SdkTestSupport;
import com.kj.usdk.USdk;
import com.kj.usdk.USdkExt;
import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.bean.NSRoleInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The YSDK channel's jobs, driven through USdk as a game calls it, with the YSDK stand-in and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class YSdkNSdkTest {

    /**
     * A recorded login as the login helper formats it: code 20, then uid and sid joined by "|".
     */
    private static final String QQ = "20:10888_qq_openid_10001|YSDK_QQ@qq_access_token_10001";
    private static final String WX = "20:10888_wx_openid_10001|YSDK_WX@wx_access_token_10001";

    /**
     * Every listener appends here, and tests compare whole lists, so an unexpected extra callback
     * fails them.
     */
    private final List<String> got = new ArrayList<>();
    private Activity act;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        server = SdkTestSupport.server();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        USdk.getInstance().setAccountSwitchListener(this::rec);
        // Anti-addiction results are flattened to "type|content" so a test can match one string.
        USdk.getInstance().setAntiAddictListener((c, r) -> rec(c, r.type + "|" + r.content));
        USdk.getInstance().init(act, new NSAppInfo("1001", "kjusdk-test-key"), this::rec);
        // Init only answers after the server list is fetched; its message is removed so each test
        // sees only its own callbacks.
        SdkTestSupport.awaitServerList();
        assertEquals("10:初始化成功", got.remove(0));
    }

    private void rec(int code, Object data) {
        got.add(code + ":" + data);
    }

    /**
     * Polls until this exact string has been recorded, since the callbacks arrive asynchronously.
     */
    private void await(String s) {
        SdkTestSupport.await(() -> got.contains(s));
    }

    private void login(String expect) throws Exception {
        USdk.getInstance().login(act, (c, r) -> rec(c, r.uid + "|" + r.sid));
        await(expect);
    }

    private void pay(int price) throws Exception {
        NSPayInfo p = new NSPayInfo();
        p.gameName = "game";
        p.productId = "p1";
        p.productName = "元宝";
        p.productDesc = "60元宝";
        p.uid = "10888_qq_openid_10001";
        p.roleId = "role_10001";
        p.serverId = 1;
        p.price = price;
        USdk.getInstance().pay(act, p, this::rec);
    }

    /** Clicks the button with this text on a showing dialog, once one shows. */
    private void click(String text) {
        Button[] b = new Button[1];
        // Dialogs show asynchronously; the assignment inside the lambda keeps the button that
        // ended the wait.
        SdkTestSupport.await(() -> (b[0] = button(text)) != null);
        b[0].performClick();
        // Idling the main looper runs what the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Ids -3 to -1 are AlertDialog's neutral, negative and positive buttons; only
            // AlertDialogs that are still showing are searched.
            for (int w = -3; d.isShowing() && d instanceof AlertDialog && w < 0; w++) {
                Button b = ((AlertDialog) d).getButton(w);
                if (b != null && b.isShown() && text.contentEquals(b.getText())) {
                    return b;
                }
            }
        }
        return null;
    }

    private static AntiAddictRet anti(int type, int modal) {
        AntiAddictRet r = new AntiAddictRet();
        r.type = type;
        r.modal = modal;
        r.title = "健康游戏提示";
        // The type is appended to the content so assertions can tell the notices apart.
        r.content = "今日游戏时间已用完" + type;
        r.url = "about:blank";
        return r;
    }

    @Test
    public void loginReachesTheGameCheckedAndSwitchLogsInAgain() throws Exception {
        login(QQ);
        YSDKApi.chooseLoginPlatform(ePlatform.WX);
        USdk.getInstance().accountSwitch(act);
        await(WX);
        // The switch listener reports 60 before the new WX login arrives through the login
        // callback.
        assertEquals(Arrays.asList(QQ, "60:切换账号成功", WX), got);
    }

    @Test
    public void loginFailureFlagsReachTheGameAndSignOut() throws Exception {
        login(QQ);
        UserLoginRet r = new UserLoginRet();
        r.flag = 1001; // the user cancelled
        YSDKApi.getUserListener().OnLoginNotify(r);
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        r.flag = 3100; // token expired
        YSDKApi.getUserListener().OnLoginNotify(r);
        // Flag 1001 reaches the game as 22 and flag 3100 as 21, both with an empty uid and sid.
        assertEquals(Arrays.asList(QQ, "22:|", "21:|"), got);
    }

    @Test
    public void payDeliversFromTheBalanceOrRechargesTheShortfall() throws Exception {
        login(QQ);
        server.credit("qq_openid_10001", 100); // stands in for a paid recharge of 10 yuan
        int coins = server.balance("qq_openid_10001");
        // Prices are in fen: 100 fen is 1 yuan, which at 10 coins a yuan is 10 coins taken from
        // the credited balance.
        pay(100); // 1 yuan = 10 coins, covered
        click("点击充值");
        await("30:支付成功");
        assertEquals(coins - 10, server.balance("qq_openid_10001"));
        // The remaining coins are rounded down to whole yuan and the price is set 5 yuan higher,
        // so the shortfall is exactly 5 yuan; with 90 coins left that is 9 yuan, a price of 1400
        // fen and a button reading "还需5元".
        int yuan = (coins - 10) / 10;
        pay((yuan + 5) * 100);
        click("还需5元，点击充值");
        await("31:支付失败"); // the stand-in's recharge answers unpaid
        // The recharge is recorded in coins: 5 yuan times 10 gives "50".
        assertEquals(Arrays.asList("50"), YSDKApi.getRecharges());
        // The unpaid recharge leaves the balance where the first purchase put it.
        assertEquals(coins - 10, server.balance("qq_openid_10001"));
    }

    @Test
    public void payWithNoBalanceRechargesAllAndWithoutLoginSwitches() throws Exception {
        YSDKApi.chooseLoginPlatform(ePlatform.WX);
        login(WX); // its balance is 0: no balance dialog
        pay(650);
        await("31:支付失败");
        // 650 fen is 6.5 yuan, recorded as a recharge of 65 coins.
        assertEquals(Arrays.asList("65"), YSDKApi.getRecharges());
        PayRet expired = new PayRet();
        // ret 1 with flag 3100 makes the pay answer a login expiry: the game gets 32 and the
        // switch listener gets 60 with a message to log in again.
        expired.ret = 1;
        expired.flag = 3100;
        YSDKApi.setPayAnswer(expired);
        pay(650);
        await("60:登陆态过期,支付取消,重新授权登录");
        assertTrue(got.contains("32:登陆态过期,支付取消"));
        got.clear();
        // The expiry signed the account out, so pay goes through the account switch and login
        // instead.
        pay(650); // signed out now: the account switch and login UI instead of pay
        await(WX);
        assertEquals(Arrays.asList("60:切换账号成功", WX), got);
    }

    @Test
    public void antiAddictGoesToTheGameWhenItHandlesIt() throws Exception {
        login(QQ);
        // With isAntiAddict at its setting in this test, the channel reports anti-addiction
        // support and hands notices to the game as code 80.
        assertTrue(USdk.getInstance().isFuncSupported(FuncSupportType.ANTIADDICT_SUPPORT));
        AntiAddictRet r = anti(1, 0);
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(r);
        AntiAddictRet failed = anti(2, 1);
        failed.ret = 1;
        // A result with ret 1 is neither passed to the game nor reported, which is why only r
        // appears below.
        YSDKApi.getAntiAddictListener().onLoginLimitNotify(failed);
        assertEquals(Arrays.asList(QQ, "80:1|今日游戏时间已用完1"), got);
        assertEquals(Arrays.asList(r), YSDKApi.getAntiAddictReports());
        // No game start is reported while the game handles anti-addiction itself.
        assertEquals(0, YSDKApi.getAntiAddictGameStarts());
    }

    @Test
    public void antiAddictIsShownHereWhenIsAntiAddictIs0() throws Exception {
        // With "0" the channel shows notices itself, and the login then reports one game start.
        YSdkNSdk.isAntiAddict = "0";
        login(QQ);
        assertEquals(1, YSDKApi.getAntiAddictGameStarts());
        assertFalse(USdk.getInstance().isFuncSupported(FuncSupportType.ANTIADDICT_SUPPORT));
        AntiAddictRet notice = anti(1, 0), logout = anti(2, 0), page = anti(3, 1);
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice);
        click("知道了");
        YSDKApi.getAntiAddictListener().onLoginLimitNotify(logout);
        // A second notice while the logout notice is still open is dropped; the report list below
        // does not contain it.
        YSDKApi.getAntiAddictListener().onLoginLimitNotify(anti(3, 1)); // dropped while the last is open
        click("知道了");
        SdkTestSupport.await(() -> got.size() == 3);
        // Closing the type 2 notice signs out and logs in again, giving 60 then the QQ login, and
        // reports one game end.
        assertEquals(Arrays.asList(QQ, "60:切换账号成功", QQ), got);
        assertEquals(1, YSDKApi.getAntiAddictGameEnds());
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(page);
        // A type 3 notice with modal 1 opens a popup window holding a page instead of an alert
        // dialog.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        w.getContentView().findViewById(com.kj.usdk.R.id.pop_window_close).performClick();
        assertFalse(w.isShowing());
        assertEquals(Arrays.asList(notice, logout, page), YSDKApi.getAntiAddictReports());
        // Closing a modal 1 page sends the player back to login, adding a switch and a login to
        // got.
        SdkTestSupport.await(() -> got.size() == 5); // modal 1: back to login
        assertEquals(Arrays.asList("60:切换账号成功", QQ), got.subList(3, 5));
    }

    @Test
    public void exitAnswersBothButtons() throws Exception {
        USdk.getInstance().exit(act, this::rec);
        click("退出");
        USdk.getInstance().exit(act, this::rec);
        click("取消");
        // The positive button answers 50 and the negative 51, both with null data.
        assertEquals(Arrays.asList("50:null", "51:null"), got);
    }

    @Test
    public void vipInfoAndRoleReports() throws Exception {
        login(QQ);
        USdkExt.getInstance().getVipInfo(act, "role_10001", this::rec);
        await("40:{\"roleId\":\"role_10001\",\"vipLevel\":3}");
        for (String type : new String[] {"1", "2", "3"}) {
            NSRoleInfo role = new NSRoleInfo();
            role.uid = "10888_qq_openid_10001";
            role.dataType = type;
            role.zoneId = "1";
            role.zoneName = "一区";
            role.roleId = "role_10001";
            role.roleName = "侠客";
            role.roleCtime = "1700000000";
            // Data types 1 and 3 each produce one report, type 2 none; the fields are zone id,
            // zone name, role id, role name, creation time and level, with the unparsable level
            // sent as 0.
            role.roleLevel = "x"; // unparsable: level 0
            USdk.getInstance().submitGameInfo(act, role);
        }
        String report = "1|一区|role_10001|侠客|1700000000|0";
        assertEquals(Arrays.asList(report, report), YSDKApi.getRoleReports());
    }

    @Test
    public void launchersForwardLaterIntentsToYsdk() {
        ActivityController<Activity> launcher = Robolectric.buildActivity(Activity.class).setup();
        Activity first = launcher.get();
        USdk.getInstance().lancherOnCreate(first);
        Activity again = Robolectric.buildActivity(Activity.class, new Intent("again")).setup().get();
        // A launcher created while the first one is alive returns false, finishes itself and
        // forwards its intent to YSDK.
        assertFalse(USdk.getInstance().lancherOnCreate(again));
        assertTrue(again.isFinishing());
        Intent wake = new Intent("wake");
        USdk.getInstance().lancherOnNewIntent(first, wake);
        assertEquals(Arrays.asList(again.getIntent(), wake), YSDKApi.getHandledIntents());
        // Once the first launcher is destroyed, the next one counts as a fresh start and returns
        // true.
        launcher.pause().stop().destroy(); // the game is left, then started again in the same process
        assertTrue(USdk.getInstance().lancherOnCreate(Robolectric.buildActivity(Activity.class).setup().get()));

        YSDKApi.reset(); // YSDK's own launch screen: the first registers, later ones forward and close
        Intent a = new Intent("a"), b = new Intent("b"), c = new Intent("c");
        ActivityController<YSDKSplActivity> spl = Robolectric.buildActivity(YSDKSplActivity.class, a).setup();
        YSDKSplActivity later = Robolectric.buildActivity(YSDKSplActivity.class, b).setup().get();
        assertTrue(later.isFinishing());
        // A new intent to the first launch screen is forwarded as well, after a and b.
        spl.newIntent(c);
        assertEquals(Arrays.asList(a, b, c), YSDKApi.getHandledIntents());
    }
}
