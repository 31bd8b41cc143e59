/*
 * Tests of server refusals and errors as the game sees them, run against the local server from
 * SdkTestSupport. Each test resets the SDK and inits it with an app id and key. The login and pay
 * helpers clear the shared list got before sending, so each assertion sees only the latest
 * callbacks. Replacing C.appinfo between calls changes the game and key of the next request
 * without a new init.
 */
package com.kj.usdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.components.BaseNSdkComponent;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.kj.usdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that the replacement server refuses or answers by the game: login, order sign, delivery, VIP. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private final List<String> got = new ArrayList<>();
    private StubServer server;
    private Activity act;

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        server = SdkTestSupport.server();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(String appId, String appKey) throws Exception {
        USdk.getInstance().init(act, new NSAppInfo(appId, appKey), (c, m) -> { });
        SdkTestSupport.awaitServerList();
    }

    private void login() throws Exception {
        got.clear();
        // Each entry is the code followed by the uid of the login result.
        USdk.getInstance().login(act, (c, r) -> got.add(c + " " + r.uid));
        await(() -> !got.isEmpty());
    }

    /**
     * Does not wait; each caller waits for whatever its case produces: an order, a started
     * activity, a dialog or a callback.
     */
    private void pay() throws Exception {
        NSPayInfo p = new NSPayInfo();
        p.gameName = "test";
        p.productId = "gold60";
        p.productName = "60元宝";
        p.productDesc = "60 gold";
        p.price = 600;
        p.serverId = 1;
        p.uid = "u10001";
        p.roleId = "role_10001";
        got.clear();
        USdk.getInstance().pay(act, p, (c, m) -> got.add(c + " " + m));
    }

    @Test
    public void loginWithABadSignOrAnUnknownGameGets21() throws Exception {
        // A key that does not belong to the game fails the login, giving code 21 with a null uid.
        init("1001", "not-the-key");
        login();
        assertEquals("[21 null]", got.toString());
        // Replacing C.appinfo is enough for the next login to carry app 1009, which the server
        // does not know, and that also gives 21.
        C.appinfo = new NSAppInfo("1009", "kjusdk-test-key");
        login();
        assertEquals("[21 null]", got.toString());
    }

    /** A channel that keeps BaseNSdkComponent's pay: /sign's order goes to startPay. */
    public static class OrderChannel extends BaseNSdkComponent {
        /**
         * Static because ComponentFactory creates the channel from its class name; the test that
         * uses it clears it first.
         */
        static final List<String> orders = new ArrayList<>();

        @Override
        public void init(Activity activity, Map<String, String> param) {
            // Answers init at once with code 10, so init completes without any channel service.
            kjUsdk.onInitCallback(10, "ok", state);
        }

        @Override
        public void login(Activity activity) {
        }

        @Override
        public void logout(Activity activity) {
        }

        @Override
        protected void startPay(Activity activity, NSPayInfo payinfo, String signStr, String extend) {
            // Records the signed order id and the payer's uid, e.g. "KJ1001" plus digits, then
            // "@u10001".
            orders.add(signStr + "@" + payinfo.uid);
        }
    }

    @Test
    public void payOrderStartsPayOrOpensTheH5GatewayOrIsRefused() throws Exception {
        OrderChannel.orders.clear();
        ComponentFactory.getInstance().supportedComponents.put("sdk", OrderChannel.class.getName());
        init("1001", "kjusdk-test-key");
        pay();
        await(() -> !OrderChannel.orders.isEmpty());
        assertTrue(OrderChannel.orders.get(0), OrderChannel.orders.get(0).matches("KJ1001\\d+@u10001"));

        // For app 1002 the server answers with the H5 gateway: no startPay, but a UsdkPP activity
        // whose url is the pay page for a KJ1002 order.
        C.appinfo = new NSAppInfo("1002", "kjusdk-h5-key");
        pay();
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(UsdkPP.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra("url").startsWith(server.url() + "/pay/page?order=KJ1002"));
        C.NSH5Server = "http://127.0.0.1:1"; // the pay page's address can't be had
        pay();
        await(() -> !got.isEmpty());
        // A pay page that cannot be reached is reported to the game as code 31.
        assertTrue(got.toString(), got.get(0).startsWith("31 "));

        C.appinfo = new NSAppInfo("1001", "not-the-key");
        pay();
        await(() -> !got.isEmpty());
        assertEquals("[31 签名错误]", got.toString());
        // The refused sign never reaches startPay, so only the first order is recorded.
        assertEquals(1, OrderChannel.orders.size());
    }

    @Test
    public void deliveryShortOfCoinsAndVipOfAnUnknownRoleAreRefused() throws Exception {
        init("1001", "kjusdk-test-key");
        // The login goes through the WX platform of the YSDK API, and the balance check below uses
        // that account.
        YSDKApi.chooseLoginPlatform(ePlatform.WX);
        login();
        PayRet paid = new PayRet();
        YSDKApi.setPayAnswer(paid); // ret 0, payState 0: YSDK says paid, yet the server holds no coins for it
        pay();
        AlertDialog[] d = {null};
        await(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing()
                && "余额不足，发货失败".equals(String.valueOf(shadowOf(d[0]).getMessage())));
        // The YSDK API recorded exactly one recharge, of 60, for the 600 price.
        assertEquals("[60]", YSDKApi.getRecharges().toString());
        // Confirming the dialog is what reports the failure to the game as 31.
        d[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[31 支付失败]", got.toString());
        // The server still holds no coins for that account after the refused delivery.
        assertEquals(0, server.balance("wx_openid_10001"));

        got.clear();
        // A role id the server does not know is answered with code 42.
        USdkExt.getInstance().getVipInfo(act, "nobody", (c, m) -> got.add(c + " " + m));
        await(() -> !got.isEmpty());
        assertEquals("[42 角色不存在]", got.toString());
    }
}
