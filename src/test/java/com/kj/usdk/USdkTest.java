/*
 * Robolectric tests of USdk's public entry points. They cover argument checks in init and pay, the
 * order of the init and login callbacks, channel login results, the three answers of the update
 * check, the saved download id, and the log level read from sdkconf.xml. Every test starts from
 * SdkTestSupport.reset(). The list codes keeps only the callback codes, which l records for
 * whichever call it is passed to.
 */
package com.kj.usdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.exception.USdkException;
import com.kj.usdk.tool.NSLog;
import com.kj.usdk.update.NSUpdateUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class USdkTest {

    private Activity act;
    private final List<Integer> codes = new ArrayList<>();
    private final USdkListener<String> l = (c, d) -> codes.add(c);

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initRefusesMissingActivityAppInfoOrListener() {
        NSAppInfo info = new NSAppInfo("1001", "kjusdk-test-key");
        // Each missing argument throws before any callback is made, which is why codes stays
        // empty.
        assertThrows(USdkException.class, () -> USdk.getInstance().init(null, info, l));
        assertThrows(USdkException.class, () -> USdk.getInstance().init(act, null, l));
        assertThrows(USdkException.class, () -> USdk.getInstance().init(act, info, null));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void aLoginFromTheInitCallbackGets20BeforeTheServerListComes() throws Exception {
        // Logs in from inside the init callback, before the server list has answered.
        USdk.getInstance().init(act, new NSAppInfo("1001", "kjusdk-test-key"), (c, d) -> {
            codes.add(c);
            try {
                USdk.getInstance().login(act, (code, r) -> codes.add(code));
            } catch (USdkException e) {
                throw new AssertionError(e);
            }
        });
        SdkTestSupport.awaitServerList(); // the list answers after 10 and the login
        SdkTestSupport.await(() -> codes.size() == 2);
        // Init's 10 comes first; the early login still answers 20, the same code an ordinary login
        // gives.
        assertEquals(List.of(10, 20), codes);
    }

    @Test
    public void aChannelsLoginFailureWithoutAResultReachesTheGame() throws Exception {
        USdk sdk = USdk.getInstance();
        sdk.init(act, new NSAppInfo("1001", "kjusdk-test-key"), (c, d) -> { });
        SdkTestSupport.awaitServerList();
        sdk.login(act, (c, r) -> codes.add(c));
        SdkTestSupport.await(() -> codes.size() == 1);
        // Channel results are fed straight into onLoginCallback, and a failure code such as 22
        // reaches the game unchanged.
        sdk.onLoginCallback(22, null, SDKState.Login);
        sdk.onLoginCallback(20, null, SDKState.Login); // no result to check: 21
        assertEquals(List.of(20, 22, 21), codes);
    }

    @Test
    public void payRefusesEmptyFieldsAndServerIdZero() throws Exception {
        USdk sdk = USdk.getInstance();
        sdk.init(act, new NSAppInfo("1001", "kjusdk-test-key"), (c, d) -> { });
        SdkTestSupport.awaitServerList();
        // With l as the account-switch listener, the switch that the component starts for a
        // signed-out user is also recorded in codes.
        sdk.setAccountSwitchListener(l);
        assertThrows(USdkException.class, () -> sdk.pay(act, null, l));
        // The null entry stands for the serverId case; every other entry empties one required
        // field by reflection.
        for (String f : new String[]{"gameName", "productId", "productName", "productDesc", "uid", "roleId", null}) {
            NSPayInfo p = payInfo();
            if (f == null) {
                p.serverId = 0;
            } else {
                NSPayInfo.class.getField(f).set(p, "");
            }
            sdk.pay(act, p, l);
            // Each invalid field is reported by a toast and never through the listener.
            assertEquals(f == null ? "serverId传值不能为0" : f + "不能为空", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(codes.isEmpty());
        sdk.pay(act, payInfo(), l); // complete info reaches the component (not signed in: it switches account)
        assertFalse(codes.isEmpty());
    }

    @Test
    public void checkUpdateAnswersNoUpdateNoticeOrNewVersionThatDownloads() {
        // App 1001 gets no update, so the progress dialog is still the latest dialog.
        Dialog progress = checkUpdate("1001", "kjusdk-test-key");
        assertSame(progress, ShadowDialog.getLatestDialog());

        // App 1003 gets a notice, whose alert replaces the progress dialog as the latest dialog.
        assertNotSame(checkUpdate("1003", "kjusdk-notice-key"), ShadowDialog.getLatestDialog());
        assertEquals("服务器将于今晚24点维护一小时", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertNotSame(checkUpdate("1002", "kjusdk-h5-key"), ShadowDialog.getLatestDialog());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The message begins with version and size lines filled from the server's answer.
        assertTrue(shadowOf(update).getMessage().toString().startsWith("版本：1.1.0\n大小：26M\n"));
        // Confirming the update starts an activity whose data is the apk's URL on the local
        // server.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SdkTestSupport.server().url() + "/download/kjusdk-1.1.0.apk",
                shadowOf(act).getNextStartedActivity().getDataString());

        // -1 means that no download id has been saved yet.
        assertEquals(-1, NSUpdateUtils.getLocalDownloadId(act));
        NSUpdateUtils.saveDownloadId(act, 7);
        assertEquals(7, NSUpdateUtils.getLocalDownloadId(act));
    }

    @Test
    public void logmodelFromSdkconfDecidesWhatTheLogPrints() {
        C.logLevel = 3; // the log is made before sdkconf.xml is read; the file then gives logmodel 1
        // Clearing NSLog's static instance makes getInstance build a new log while logLevel is
        // still 3.
        SdkTestSupport.clear(NSLog.class, "log");
        NSLog.getInstance();
        SdkTestSupport.reset();
        // After reset reads sdkconf.xml again, an info message appears under the kjUSdk tag, so
        // the file's level also applies to the log created earlier.
        NSLog.getInstance().i("shown at logmodel 1");
        assertTrue(ShadowLog.getLogsForTag("kjUSdk").stream().anyMatch(e -> e.msg.equals("shown at logmodel 1")));
    }

    /** Runs the update check for a game and waits until its progress dialog is gone. */
    private Dialog checkUpdate(String appId, String appKey) {
        // Sets C.appinfo directly instead of calling init; checkUpdate then runs for the given
        // game.
        C.appinfo = new NSAppInfo(appId, appKey);
        USdk.getInstance().checkUpdate(act);
        // Taken right after checkUpdate and before the server answers, so this is the progress
        // dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        SdkTestSupport.await(() -> !progress.isShowing());
        return progress;
    }

    private static NSPayInfo payInfo() {
        NSPayInfo p = new NSPayInfo();
        p.gameName = p.productId = p.productName = p.productDesc = p.uid = p.roleId = "x";
        p.serverId = 1;
        p.price = 600;
        return p;
    }
}
