/*
 * Checks the FN tool adapter's showPopPage, showWebView and isDefaultSelect/saveSelect functions,
 * loaded by class name and called through invoke. Setup points SsjjFNLang.URL_FNAPI at the local
 * test server and sets the game id to one the server has a pop page for. The listener records
 * "code msg" in answers, so each call is judged by its code and message.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.kj.usdk.SdkTestSupport;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {
    private final List<String> answers = new ArrayList<>();
    private final SsjjFNListener listener = (code, msg, params) -> answers.add(code + " " + msg);
    private Activity activity;
    private SsjjFNAdapter tool;
    private String server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tool = SsjjFNSDK.getInstance().loadAdapter("com.lanvelor.fnsdk.tool.fnpopweb.FNToolAdapter");
        server = SdkTestSupport.server().url();
        SsjjFNLang.URL_FNAPI = server;
        // The server answers this game id with a pop page; later steps change it to reach the
        // other replies.
        FNConfig.fn_gameId = "YOUR_FN_GAME_ID";
    }

    private <T extends View> T view(View root, String id) {
        // Views come from the SDK's layouts, so their ids are looked up by name in the activity's
        // package.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private void popPage(String answer) {
        answers.clear();
        assertTrue(tool.invoke(activity, "showPopPage", null, listener));
        // The page request answers asynchronously, so this waits for the first reply.
        SdkTestSupport.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith(answer));
    }

    @Test
    public void showPopPageOpensTheGamesPage() {
        popPage("0 获取网页成功，正在打开网页");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The page address travels in the "fn_web_url" extra, and FNWebActivity loads it into its
        // WebView.
        assertEquals(server + "/page/fn-notice", started.getStringExtra("fn_web_url"));
        FNWebActivity web = Robolectric.buildActivity(FNWebActivity.class, started).setup().get();
        View root = web.getWindow().getDecorView();
        assertEquals(server + "/page/fn-notice", shadowOf((WebView) view(root, "fnsdk_webview")).getLastLoadedUrl());
        ProgressBar bar = view(root, "fnsdk_progressBar");
        // Progress below 100 moves the bar; at 100 the bar is hidden.
        web.onProgress(40);
        assertEquals(40, bar.getProgress());
        web.onProgress(100);
        assertEquals(View.GONE, bar.getVisibility());

        FNConfig.fn_gameId = "1001"; // no pop page for this game
        popPage("1 获取网页为空");
        SsjjFNLang.URL_FNAPI = "http://127.0.0.1:1";
        // Nothing listens on port 1, so the request fails with code 1.
        popPage("1 request failed"); // nothing listens there
        FNConfig.fn_gameId = "";
        // An empty game id is refused before any request is made.
        popPage("1 gameId为空");
    }

    private String dialogUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return shadowOf((WebView) view(dialog.getWindow().getDecorView(), "fnsdk_webview")).getLastLoadedUrl();
    }

    private void showWebView(String... params) {
        SsjjFNParams p = new SsjjFNParams();
        // Arguments come as key, value pairs.
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        assertTrue(tool.invoke(activity, "showWebView", p, listener));
    }

    @Test
    public void showWebViewByType() {
        FNToolConfig.userProtocol = server + "/page/user";
        // An empty address for a type makes that type unsupported, as the two checks below show.
        FNToolConfig.secretProtocol = "";
        assertTrue(tool.isSurportFunc("showWebView_webType_user"));
        assertFalse(tool.isSurportFunc("showWebView_webType_yinsi"));
        // "showWebview" is accepted but "showwebview" is not, so the name match is not fully
        // case-insensitive.
        assertTrue(tool.isSurportFunc("showWebview") && !tool.isSurportFunc("showwebview"));

        showWebView("web_type", "user");
        // Opened in a dialog, with client_id set to the game id and more parameters after "&".
        assertTrue(dialogUrl(), dialogUrl().startsWith(server + "/page/user?client_id=YOUR_FN_GAME_ID&"));
        showWebView("webType", "kefu", "webUrl", server + "/page/kefu");
        // A kefu call that carries an address also stores it as the kefu protocol.
        assertEquals(server + "/page/kefu", FNToolConfig.keFuProtocol);
        assertTrue(dialogUrl(), dialogUrl().startsWith(server + "/page/kefu?client_id="));
        showWebView("web_url", server + "/page/a?x=1");
        // An address that already has a query gets the parameters appended with "&" instead of
        // "?".
        assertTrue(dialogUrl(), dialogUrl().startsWith(server + "/page/a?x=1&client_id="));
        Dialog last = ShadowDialog.getLatestDialog();
        showWebView("web_type", "yinsi"); // no address to open: no dialog
        // The latest dialog is unchanged, proving nothing opened.
        assertEquals(last, ShadowDialog.getLatestDialog());

        showWebView("web_type", "activity", "web_url", server + "/page/b");
        // The activity type starts FNWebActivity with the address; the browser type sends an
        // ACTION_VIEW intent.
        assertEquals(server + "/page/b", shadowOf(activity).getNextStartedActivity().getStringExtra("fn_web_url"));
        showWebView("web_type", "browser", "web_url", server + "/page/c");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server + "/page/c", view.getDataString());
    }

    private String defaultSelect(String setting) {
        FNToolConfig.isDefaultSelect = setting;
        answers.clear();
        assertTrue(tool.invoke(activity, "isDefaultSelect", null, listener));
        // Only the first character, the reply code, is kept.
        return answers.get(0).substring(0, 1);
    }

    @Test
    public void defaultSelectFollowsTheSettingAndTheSavedChoice() {
        // Settings "" and "0" answer 0, "1" and "2" answer 1; with "1", a saved "true" turns the
        // answer to 0, a saved "false" back to 1, and a save without parameters to 0.
        assertEquals("0", defaultSelect(""));
        assertEquals("0", defaultSelect("0"));
        assertEquals("1", defaultSelect("2"));
        assertEquals("1", defaultSelect("1"));
        assertTrue(tool.invoke(activity, "saveSelect", new SsjjFNParams().put("isSelect", "true"), null));
        assertEquals("0", defaultSelect("1"));
        tool.invoke(activity, "saveSelect", new SsjjFNParams().put("isSelect", "false"), null);
        assertEquals("1", defaultSelect("1"));
        tool.invoke(activity, "saveSelect", null, null);
        assertEquals("0", defaultSelect("1"));
    }
}
