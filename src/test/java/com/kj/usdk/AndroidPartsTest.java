/*
 * Robolectric tests for the SDK's Android-facing classes. Each test starts from
 * SdkTestSupport.reset() and a fresh activity. Callbacks from the SDK and from Proxy are recorded
 * as strings in the static list got, which is cleared before each test, so assertions compare
 * exact sequences of codes and messages. Steps that go through the local server are waited for
 * with await, which idles the main looper. Steps that depend on posted or delayed work idle the
 * looper explicitly.
 */
package com.kj.usdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.components.IApplicationProxy;
import com.kj.usdk.bean.NSUpdateInfo;
import com.kj.usdk.update.NSDownloadManger;
import com.kj.usdk.update.NSUpdateUtils;
import com.kj.usdk.ysdk.v2_2_0.YSdkNSdk;
import com.tencent.ysdk.api.YSDKApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.kj.usdk.SdkTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Android parts: splash, application proxy, activity lifecycle, H5 pay page, download receiver, permissions. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {

    /**
     * Static so that Proxy, which the application creates from its class name rather than through
     * this test object, records into the same list.
     */
    static final List<String> got = new ArrayList<>();
    private Activity act;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        got.clear();
        // setup() takes the activity through create, start and resume, so it can start activities
        // and show dialogs.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fits the SDK's (code, message) listener; each entry is the code, a space, then the message,
     * e.g. "0 " followed by the permission message.
     */
    private void rec(int c, Object m) {
        got.add(c + " " + m);
    }

    @Test
    public void splashOpensTheGameActivityWhenItsAnimationEnds() {
        USdkSplashActivity s = Robolectric.buildActivity(USdkSplashActivity.class).setup().get();
        // Advancing the main looper's clock lets the splash animation end without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("com.kj.usdk.example.GameActivity", shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    /** The game's application proxy, named in the meta-data "KJAppProxy". */
    public static class Proxy implements IApplicationProxy {
        public void setSdkConfig(Map<String, String> c) {
            got.add("config " + c.get("qqAppId"));
        }

        public void onProxyAttachBaseContext(Application a, Context c) {
            got.add("attach " + a.getPackageName());
        }

        public void onProxyCreate(Application a) {
            got.add("create");
        }

        public void onProxyConfigurationChanged(Application a, Configuration c) {
            got.add("changed " + c.orientation);
        }

        public void onProxyTerminate(Application a) {
            got.add("terminate");
        }
    }

    @Test
    public void applicationHandsEachCallToTheGamesProxy() throws Exception {
        // The proxy class name goes into the application's meta-data before any application call,
        // so the very first call already finds it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("KJAppProxy", Proxy.class.getName());
        USdkApplication a = new USdkApplication();
        a.attachBaseContext(app);
        a.onCreate();
        Configuration c = new Configuration();
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(c);
        a.onTerminate();
        // The expected order shows that setSdkConfig receives qqAppId from the SDK configuration
        // before attach, and that the landscape orientation arrives as its int value 2.
        assertEquals(List.of("config 1106000001", "attach com.kj.usdk", "create", "changed 2", "terminate"), got);
    }

    @Test
    public void lifecycleEndsAndRestartsTheAntiAddictTimerWhenLoggedIn() throws Exception {
        USdk sdk = USdk.getInstance();
        sdk.init(act, new NSAppInfo("1001", "kjusdk-test-key"), this::rec);
        SdkTestSupport.awaitServerList();
        sdk.login(act, this::rec);
        // Two entries mean that both the init callback and the login callback have arrived; the
        // timer calls below depend on being logged in.
        await(() -> got.size() == 2);
        sdk.onPause(act); // isAntiAddict "1": the game keeps the timer
        sdk.onResume(act);
        // A sum of zero proves that neither counter moved during pause or resume.
        assertEquals(0, YSDKApi.getAntiAddictGameEnds() + YSDKApi.getAntiAddictGameStarts());
        // From here on, pause plus stop give 2 ends, and restart, resume plus start give 2 starts.
        YSdkNSdk.isAntiAddict = "0";
        sdk.onPause(act);
        sdk.onStop(act);
        assertEquals(2, YSDKApi.getAntiAddictGameEnds());
        sdk.onRestart(act);
        sdk.onResume(act);
        sdk.onStart(act);
        assertEquals(2, YSDKApi.getAntiAddictGameStarts());
    }

    @Test
    public void h5PayPageLoadsTheGatewaysPageAndItsScriptAnswersTheGame() throws Exception {
        // Maps the "sdk" component to OrderChannel, so init builds a channel that keeps the base
        // pay flow; for app 1002 the server's answer then leads to the H5 pay page instead of
        // startPay.
        ComponentFactory.getInstance().supportedComponents.put("sdk", ServerJobsTest.OrderChannel.class.getName());
        USdk.getInstance().init(act, new NSAppInfo("1002", "kjusdk-h5-key"), (c, m) -> { });
        SdkTestSupport.awaitServerList();
        NSPayInfo p = new NSPayInfo();
        p.gameName = p.productId = p.productName = p.productDesc = p.uid = p.roleId = "x";
        p.serverId = 1;
        p.price = 600;
        USdk.getInstance().pay(act, p, this::rec);
        // A one-element array lets the lambda passed to await store the intent it found.
        Intent[] in = {null};
        await(() -> (in[0] = shadowOf(act).getNextStartedActivity()) != null);
        // Each round builds a new UsdkPP from the same intent: the first ends through the page
        // callback with "200", the second through back, which gives one success entry followed by
        // one cancel entry.
        for (int i = 0; i < 2; i++) {
            UsdkPP pp = Robolectric.buildActivity(UsdkPP.class, in[0]).setup().get();
            // The web view is the first child of the content frame's first child, so UsdkPP places
            // it inside one container.
            WebView wv = (WebView) ((ViewGroup) ((ViewGroup) pp.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            assertEquals(in[0].getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
            // A loading dialog stays open while the page loads, and onPageFinished closes it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(wv).getWebViewClient().onPageFinished(wv, null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The script bridge is registered under the name "webview"; the test calls it
            // directly, as the page's script would.
            UsdkPP.JsInterface js = (UsdkPP.JsInterface) shadowOf(wv).getJavascriptInterface("webview");
            if (i == 0) {
                shadowOf(app).checkActivities(true); // no WeChat here: the page doesn't start it
                assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=1"));
                // A callback status of "200" is recorded for the game as code 30.
                js.callback("200", "");
            } else {
                js.back();
            }
            // Both the callback and back close the pay page.
            assertTrue(pp.isFinishing());
        }
        assertEquals(List.of("30 支付成功", "32 取消"), got);
    }

    @Test
    public void downloadReceiverInstallsTheSavedDownloadAndOpensDownloadsOnClick() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The URL only needs to be valid; what matters is the id that enqueue returns.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(SdkTestSupport.server().url() + "/download/a.apk")));
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Saving the id marks this download as the SDK's own, which the receiver then checks on
        // each completion.
        NSUpdateUtils.saveDownloadId(app, id);
        // The unrelated id + 1 is broadcast first and must be ignored, which is why exactly one
        // activity is started.
        for (long done : new long[]{id + 1, id}) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data URI ends in "/" plus the download id, so it points at that
        // entry of the download manager.
        assertTrue(install.getDataString().endsWith("/" + id));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A click on the download notification, which carries no id, opens the system downloads
        // screen.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aDownloadFailingBeforeItsSizeIsKnownEndsItsProgressAndANewActivityGetsItsOwn() {
        // SDK_INT is a static field that later tests in the same run also read, so it is restored
        // in finally.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23); // below 24 the download manager downloads
        try {
            // These steps give the download path an installed downloads provider, mounted external
            // storage and free space on it.
            PackageInfo downloads = new PackageInfo();
            downloads.packageName = "com.android.providers.downloads";
            shadowOf(app.getPackageManager()).installPackage(downloads);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
            NSUpdateInfo info = new NSUpdateInfo();
            info.pkgSize = "1";
            info.downloadUrl = SdkTestSupport.server().url() + "/download/kjusdk-1.1.0.apk";
            info.setApkName("kjusdk-1.1.0.apk");
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(new DownloadManager.Request(Uri.parse(info.downloadUrl))); // another app's download holds id 0
            // startDownload shows a progress dialog and saves its download id, which failDownload
            // reads back.
            NSDownloadManger.getInstance().startDownload(act, info);
            Dialog progress = ShadowDialog.getLatestDialog();
            failDownload(progress);
            // Besides closing the dialog, the failure is reported to the user as a toast.
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

            Activity next = Robolectric.buildActivity(Activity.class).setup().get(); // tries again from a new screen
            NSDownloadManger.getInstance().startDownload(next, info);
            // A new activity gets its own progress dialog instead of reusing the one made for the
            // earlier screen.
            assertNotSame(progress, ShadowDialog.getLatestDialog());
            failDownload(ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** The saved download fails before its size is known: its progress dialog must close. */
    private void failDownload(Dialog progress) {
        assertTrue(progress.isShowing());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is read back from where startDownload saved it, so this fails the SDK's own
        // request and not the other app's request at id 0.
        shadowOf(shadowOf(dm).getRequest(NSUpdateUtils.getLocalDownloadId(app))).setStatus(DownloadManager.STATUS_FAILED);
        // Advancing the main looper one second lets delayed work see the failed status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
    }

    @Test
    public void permissionsGrantedFinishOrADenialShowsTheReminder() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        // Request code 7 must come back on the result request that the launching activity records.
        PermissionsActivity.startActivityForResult(act, 7, perms, this::rec);
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(7, r.requestCode);
        Intent in = r.intent;
        PermissionsActivity pa = Robolectric.buildActivity(PermissionsActivity.class, in).setup().get();
        // The activity requests exactly the permissions passed in through the intent.
        assertArrayEquals(perms, shadowOf(pa).getLastRequestedPermission().requestedPermissions);
        assertEquals("com.kj.usdk", USdkApplication.getInstance().getPackageName()); // the running application
        // A denial keeps the activity open and shows the reminder dialog instead of finishing.
        pa.onRequestPermissionsResult(0, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(pa.isFinishing());
        // A later granted result finishes with PERMISSIONS_GRANTED and reports code 0 once; the
        // earlier denial reported nothing to the listener.
        pa.onRequestPermissionsResult(0, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(pa.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(pa).getResultCode());
        assertEquals(List.of("0 已经授权"), got);
        shadowOf(app).grantPermissions(perms); // already granted: no request, finished at once
        pa = Robolectric.buildActivity(PermissionsActivity.class, in).setup().get();
        // When every permission is already held, no permission request is made at all.
        assertNull(shadowOf(pa).getLastRequestedPermission());
        assertTrue(pa.isFinishing());
    }
}
