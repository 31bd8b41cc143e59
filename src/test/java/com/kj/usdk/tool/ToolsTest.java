/*
 * Checks two helpers: MD5Tool's digest formatting and HttpAsyncTask's JSON POST round trip against
 * a local HttpServer. The post helper runs one task per call, stores whichever callback fires in a
 * one-slot array and polls until it is filled. The server echoes each body, so a successful call
 * hands back the very field it sent.
 */
package com.kj.usdk.tool;

import android.app.Activity;

import com.kj.usdk.SdkTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Built once per test instance and passed to every HttpAsyncTask as its context.
     */
    private final Activity act = Robolectric.setupActivity(Activity.class);

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Tool.calcMD5("abc".getBytes()));
    }

    @Test
    public void httpAsyncTaskPostsJsonAndSendsEveryFailureToOnHandleError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/echo", x -> { // answers a JSON POST with its body
            byte[] b = x.getRequestBody().readAllBytes();
            // Anything but a JSON POST gets status 400, so a wrong method or content type would
            // arrive as an error instead of an echo.
            boolean ok = "POST".equals(x.getRequestMethod())
                    && x.getRequestHeaders().getFirst("Content-Type").startsWith("application/json");
            x.sendResponseHeaders(ok ? 200 : 400, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        String url = "http://127.0.0.1:" + s.getAddress().getPort();
        assertEquals("R值", post(url + "/echo", "{\"k\":\"值\"}"));
        // The body parses but has no "k", so getString throws in onHandleResult, and the test
        // expects that failure in onHandleError as well.
        assertTrue(post(url + "/echo", "{\"other\":1}").startsWith("E")); // onHandleResult's JSONException
        assertTrue(post(url + "/echo", "not json").startsWith("E"));
        // An unregistered path gets 404, and the expected "E(404)" shows the status carried in
        // parentheses.
        assertTrue(post(url + "/missing", "{}").startsWith("E(404)"));
        s.stop(0);
        // With the server stopped the connection fails, and the message carries -1 in place of a
        // status.
        assertTrue(post(url + "/echo", "{}").startsWith("E(-1)"));
    }

    private String post(String url, String body) {
        String[] out = new String[1];
        new HttpAsyncTask(act, url) {
            @Override
            protected void onHandleResult(JSONObject json) throws JSONException {
                out[0] = "R" + json.getString("k");
            }

            @Override
            protected void onHandleError(String errorMsg) {
                // The regex drops everything before the first "(", so only the parenthesised code
                // and what follows is compared.
                out[0] = "E" + errorMsg.replaceAll("^[^(]*", "");
            }
        }.execute(body);
        SdkTestSupport.await(() -> out[0] != null);
        return out[0];
    }
}
