package cn.dalrabex.h5.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.dalrabex.h5.common.H5CommonParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostWebViewClientTest {

    /**
     * A fully set-up activity whose content frame receives the manager's web view; JUnit makes a
     * new test object per method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void loadsPagesWithRefererAndHandsWeChatPayToWeChatWhenInstalled() {
        H5PageManager host = new H5PageManager(activity);
        host.load("https://h5.example/game");
        ShadowWebView web = shadowOf(host.webView);
        assertNotNull(host.webView.getParent());
        assertEquals("https://h5.example/game", web.getLastLoadedUrl());
        assertEquals(H5CommonParams.referer, web.getLastAdditionalHttpHeaders().get("Referer"));
        WebView first = host.webView;
        host.load("https://h5.example/next"); // later pages load in the same view
        assertSame(first, host.webView);
        assertEquals("https://h5.example/next", web.getLastLoadedUrl());

        String pay = "weixin://wap/pay?prepayid=1";
        HostWebViewClient client = (HostWebViewClient) web.getWebViewClient();
        // With no handling package installed, the URL is claimed, loaded into the same view, and
        // no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(host.webView, pay));
        assertEquals(pay, web.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
        assertTrue(client.shouldOverrideUrlLoading(host.webView, pay)); // WeChat takes it: the view doesn't load it too
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(pay, started.getDataString());
    }

    @Test
    public void loadErrorRemovesAndDestroysTheWebViewAndALaterLoadShowsANewOne() {
        H5PageManager host = new H5PageManager(activity);
        host.load("https://h5.example/game");
        ViewGroup parent = (ViewGroup) host.webView.getParent();
        // Calling onReceivedError directly drives the failure path, because the shadow view never
        // fetches anything.
        shadowOf(host.webView).getWebViewClient().onReceivedError(host.webView, -2, "offline", "https://h5.example/game");
        assertEquals(-1, parent.indexOfChild(host.webView));
        assertTrue(shadowOf(host.webView).wasDestroyCalled());

        host.load("https://h5.example/game"); // a second try shows the page in a new view
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The new view is found as the last child of the content frame instead of through
        // host.webView, so the check does not depend on that field being replaced.
        ShadowWebView web = shadowOf((WebView) content.getChildAt(content.getChildCount() - 1));
        assertFalse(web.wasDestroyCalled());
        assertEquals("https://h5.example/game", web.getLastLoadedUrl());
        assertEquals(H5CommonParams.referer, web.getLastAdditionalHttpHeaders().get("Referer"));
    }
}
