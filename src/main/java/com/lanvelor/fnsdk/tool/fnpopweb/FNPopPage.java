/*
 * Opens in-game web pages in an FNWebDialog, an FNWebActivity or the system browser, chosen from
 * string parameters. For the event page it first asks a server for the page URL on a background
 * AsyncTask while a loading dialog is shown, then reports to the listener and opens the returned
 * URL. The singleton shares the loading dialog, its showing flag and the single pending config
 * task; that task blocks overlapping requests until onPostExecute or a back press clears it. Calls
 * belong on the UI thread, since they create dialogs and AsyncTask.execute must run there.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.tool.fnpopweb.util.LogTool;
import com.lanvelor.fnsdk.tool.fnpopweb.util.WebUtil;

/**
 * 活动网页弹出框管理、开启等
 */
public class FNPopPage {
    public static final int WEB_TYPE_ANDROID = 1;
    public static final int WEB_TYPE_X5 = 2;

    private static final String URL_PopPage_CONFIG = "http://popweb.example/sdk/api/inlinepage.php";
    /**
     * When non-empty, showPopPage(activity, listener) opens this directly and skips the server
     * request.
     */
    private static String testUrl = "";

    /**
     * Result kinds of the config request: body received, empty body, or SsjjFNException thrown.
     */
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_FAILURE = 1;
    private static final int STATE_EXCEPTION = 2;

    /**
     * Carries the outcome from doInBackground to onPostExecute; it defaults to failure with empty
     * text.
     */
    private static class WebConfig {
        public int state = STATE_FAILURE;//状态
        public String result = ""; //成功时为返回内容，失败时为错误信息
    }

    private FNLoadingDialog loadingDialog;
    private GetPopPageConfigTask popPageConfigTask;

    private static FNPopPage instance;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads from each creating one.
     */
    static FNPopPage getInstance() {
        if (instance == null) {
            synchronized (FNPopPage.class) {
                if (instance == null) {
                    instance = new FNPopPage();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks a second show() while the current loading dialog is up; only hideLoding resets it.
     */
    private boolean isShowingLoading = false;

    /**
     * Each step overwrites the previous URL only if it completes, so the SsjjFNLang.concat result
     * wins, then the URL_FNS form, then the constant; a Throwable in either step leaves the
     * earlier value.
     */
    private static String getPageConfigUrl() {
        String url = URL_PopPage_CONFIG;
        try {
            url = SsjjFNLang.URL_FNS + "sdk/api/inlinepage.php";
        } catch (Throwable throwable) {

        }

        try {
            url = SsjjFNLang.concat(SsjjFNLang.URL_FNAPI, "sdk/api/inlinepage.php");
        } catch (Throwable throwable) {

        }
        return url;
    }

    public static void setTestUrl(String url) {
        FNPopPage.testUrl = url;
    }

    /**
     * 显示加载对话框
     */
    private void showLoading(Activity activity) {
        // A new loading dialog is bound to the given activity whenever hideLoding has dropped the
        // previous one.
        if (loadingDialog == null) {
            loadingDialog = new FNLoadingDialog(activity) {
                // The back key closes the loading dialog and cancels the pending request; nulling
                // the task lets a new request start.
                @Override
                protected void onBackPressed() {
                    hideLoding();
                    if (popPageConfigTask != null) {
                        popPageConfigTask.cancel(true);
                        popPageConfigTask = null;
                    }
                }
            };
        }
        if (!isShowingLoading) {
            loadingDialog.show();
            isShowingLoading = true;
        }
    }

    /**
     * Builds a query string from fixed client fields plus extras. Extras are put last, so a key
     * such as client_id in extras replaces the common value. A null release or model becomes an
     * empty string, and extras are read through getString.
     */
    private String addUrlCommonParam(Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString("client_id", FNConfig.fn_gameId);
        bundle.putString("fnpid", FNConfig.fn_platformId);
        bundle.putString("os", "android");
        bundle.putString("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        bundle.putString("device", Build.MODEL == null ? "" : Build.MODEL);
        bundle.putString("sdk_version", WebUtil.urlEncode("3.1.8.26"));
        if (extras != null) {
            for (String key : extras.keySet()) {
                bundle.putString(key, extras.getString(key));
            }
        }

        return WebUtil.encodeUrl(bundle);
    }

    /**
     * 按参数打开指定类型的网页
     *
     * @param activity
     * @param params   web_type/webType：web类型
     *                 kefu（客服帮助）
     *                 shipin:（活动web）
     *                 user:（用户协议）
     *                 yinsi：（隐私协议）
     *                 url：(表示传进来的 web_url 值是一个 Url 地址)
     *                 activity : 在actvitity中打开 web_url
     *                 browser:表示用系统默认浏览器打开
     *                 web_url/webUrl：url地址
     *                 full_screen/fullScreen：是否全屏（针对开启activity无影响）
     *                 orientation：开启activity时的方向，只接受 0 或 1，默认为 1
     * @param listener
     */
    public void showPopPage(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        if (params == null) {
            LogTool.e("传入的参数pararm为空");
            return;
        }

        // Each key is read in snake_case first, with camelCase as the fallback.
        String type = params.get("web_type") != null ? params.get("web_type") : params.get("webType");
        String protocol = params.get("web_url") != null ? params.get("web_url") : params.get("webUrl");
        String paramsOrientation = params.get("orientation") != null ? params.get("orientation") : "1";
        // The default and fallback is ActivityInfo portrait (1), and only 0 (landscape) or 1 pass.
        // For example "2" becomes 1, and "abc" throws NumberFormatException, which is caught and
        // leaves 1.
        int actvityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        try {
            actvityOrientation = Integer.valueOf(paramsOrientation);

            if (actvityOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && actvityOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                actvityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } catch (Exception e) {

        }

        boolean fullScreen = false;
        try {
            // Boolean.valueOf is true only for "true" in any case; null or other text gives false.
            String fullScreenStr = params.get("full_screen") != null ? params.get("full_screen") : params.get("fullScreen");
            fullScreen = Boolean.valueOf(fullScreenStr);
        } catch (Exception e) {

        }
        // At least one of type and URL is needed; the routing itself is in showWebViewByType.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(protocol)) {
            LogTool.e("传入的type和url都为空");
            return;
        }

        showWebViewByType(activity, type, protocol, fullScreen, actvityOrientation, listener);
    }

    /**
     * 显示活动web弹出框
     *
     * @param activity
     * @param listener
     */
    void showPopPage(final Activity activity, final SsjjFNListener listener) {
        // Without a listener nothing happens, not even an error.
        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(testUrl)) {
            Toast.makeText(activity, "打开测试链接： " + testUrl, Toast.LENGTH_LONG).show();
            // Uses the activity's current Configuration orientation, not an ActivityInfo value
            // parsed from parameters.
            int orientation = activity.getResources().getConfiguration().orientation;
            FNWebActivity.startActivity(activity, testUrl, orientation);
            return;
        }

        final String gameId = FNConfig.fn_gameId;
        if (TextUtils.isEmpty(gameId)) {
            // Posted to the UI thread so the listener is called there, with code 1 for failure.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(1, "gameId为空", new SsjjFNParams());
                }
            });
            return;
        }

        // While a request is pending, repeated calls do nothing until the task clears the field.
        if (popPageConfigTask == null) {
            showLoading(activity);
            popPageConfigTask = new GetPopPageConfigTask(activity, gameId, WEB_TYPE_ANDROID, listener);
            popPageConfigTask.execute();
        }
    }

    /**
     * 通过URL地址以及访问类型打开（任意url）
     *
     * @param activity
     * @param type              webview 类型，具体查看 showPopPage(Activity, SsjjFNParams, SsjjFNListener)
     * @param protocol
     * @param dialogFullScreen 是否全屏 ，不影响actvity 方式
     * @param listener
     */
    private void showWebViewByType(Activity activity, String type, String protocol, boolean dialogFullScreen, int actvityOrientation, SsjjFNListener listener) {
        //1.传入的type 为空值（或传入protocol参数不为空）
        if ((TextUtils.isEmpty(type) && !TextUtils.isEmpty(protocol)) || "url".equalsIgnoreCase(type)) {
            //1.1道理上是：传入的 protocol 参数不为空, web_type = url 才对
            LogTool.i("自定义Url：" + protocol);
            // An empty type with a URL, or type "url", opens the given URL, and the type passed on
            // may be null. Matches ignore case except "activity", which must match exactly; an
            // unrecognised type does nothing.
            showWebViewDialog(activity, type, protocol, dialogFullScreen);
        }
        //2.传入的type不为空
        else if ("kefu".equalsIgnoreCase(type)) {
            //2.1打开客服
            LogTool.i("客服Webview");
            if (!TextUtils.isEmpty(protocol)) {
                // A supplied URL replaces the stored customer-service URL, so later calls without
                // one reuse it.
                FNToolConfig.keFuProtocol = protocol;
            }
            showWebViewDialog(activity, type, FNToolConfig.keFuProtocol, dialogFullScreen);
        } else if ("user".equalsIgnoreCase(type)) {
            //2.2打开用户协议
            LogTool.i("用户协议web:" + FNToolConfig.userProtocol);
            showWebViewDialog(activity, type, FNToolConfig.userProtocol, dialogFullScreen);
        } else if ("yinsi".equalsIgnoreCase(type)) {
            //2.3打开隐私协议
            LogTool.i("隐私协议web:" + FNToolConfig.secretProtocol);
            showWebViewDialog(activity, type, FNToolConfig.secretProtocol, dialogFullScreen);
        } else if ("shipin".equalsIgnoreCase(type)) {
            //2.4打开视屏
            LogTool.i("视屏web...");
            // Ignores protocol and goes through the server request for the page URL.
            showPopPage(activity, listener);
        } else if ("browser".equalsIgnoreCase(type)) {
            //打开外部浏览器
            LogTool.i("外部浏览器打开..." + protocol);
            WebUtil.openUrlBySystemBrowser(activity, protocol);
        } else if ("activity".equals(type)) {
            if (!TextUtils.isEmpty(protocol)) {
                LogTool.i("启动actviity打开..." + protocol + ",orientation:" + actvityOrientation);
                // Uses the validated ActivityInfo orientation; the full-screen flag has no effect
                // on this path.
                FNWebActivity.startActivity(activity, protocol, actvityOrientation);
            } else {
                LogTool.e("传入的url为空或非法，无法打开...");
            }
        }
    }

    private void showWebViewDialog(Activity activity, String type, String url, boolean fullScreen) {
        // A null or empty URL is logged and nothing is shown.
        if (TextUtils.isEmpty(url)) {
            LogTool.e("传入的url为空或非法，无法打开...");
            return;
        }
        FNWebDialog dialog = new FNWebDialog(activity, fullScreen);
        dialog.setType(type);

        // Picks the separator before the common parameters and pkgName: "a.html" gets "?", while
        // "a.html?x=1" gets "&".
        String append = url.indexOf("?") < 0 ? "?" : "&";
        Bundle bundle = new Bundle();
        bundle.putString("pkgName", activity.getPackageName());

        url += append + addUrlCommonParam(bundle);
        LogUtil.i("打开URl:" + url);
        dialog.loadUrl(url);
        dialog.show();
    }

    /**
     * 显示网页弹出框--x5
     *
     * @param activity
     * @param listener
     */
    public void showX5PopPage(final Activity activity, final SsjjFNListener listener) {
        // Same flow as showPopPage(activity, listener), but tagged WEB_TYPE_X5 and without the
        // test-URL shortcut.
        if (listener == null) {
            return;
        }
        String gameId = FNConfig.fn_gameId;
        if (TextUtils.isEmpty(gameId)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(1, "gameId为空", new SsjjFNParams());
                }
            });
            return;
        }
        if (popPageConfigTask == null) {
            showLoading(activity);
            popPageConfigTask = new GetPopPageConfigTask(activity, gameId, WEB_TYPE_X5, listener);
            popPageConfigTask.execute();

        }
    }

    /**隐藏webview 加载框*/
    public void hideLoding() {
        // Drops the dialog after dismissing it, because an FNDialog cannot be shown again once
        // dismissed; the next showLoading builds a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            isShowingLoading = false;
            loadingDialog = null;
        }
    }

    /**
     * 获取web信息
     */
    private class GetPopPageConfigTask extends AsyncTask<Void, String, WebConfig> {
        private Activity activity;
        private String gameId;
        private SsjjFNListener listener;
        /**
         * Query fields for the config request, gathered on the calling thread when the task is
         * constructed.
         */
        private SsjjFNParameters getParams;
        private int webType;

        public GetPopPageConfigTask(Activity context, String gameId, int webType, SsjjFNListener listener) {
            activity = context;
            this.gameId = gameId;
            this.webType = webType;
            this.listener = listener;

            getParams = new SsjjFNParameters();
            getParams.add("client_id", gameId);
            getParams.add("fnpid", FNInfo.getFNPid());
            getParams.add("fnpidraw", FNInfo.getRawFNPid());
            getParams.add("did", FNInfo.getDeviceId(activity));
            getParams.add("device", FNInfo.getDeviceName());
        }

        @Override
        protected WebConfig doInBackground(Void... params) {
            WebConfig webConfig = new WebConfig();
            try {
                String url = getPageConfigUrl();
                String result = SsjjFNUtility.openUrl(activity, url, "GET", getParams);
                LogUtil.i("onPostExecut result is " + result);
                if (TextUtils.isEmpty(result)) {
                    webConfig.state = STATE_FAILURE;
                    webConfig.result = "";
                } else {
                    webConfig.state = STATE_SUCCESS;
                    webConfig.result = result;
                }
            } catch (SsjjFNException e) {
                e.printStackTrace();
                String message = e.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = "获取网页失败";
                }

                webConfig.state = STATE_EXCEPTION;
                webConfig.result = message;
            }
            return webConfig;
        }

        @Override
        protected void onPostExecute(WebConfig result) {
            // A cancelled task only clears its references, so a new request can start.
            if (isCancelled()) {
                activity = null;
                popPageConfigTask = null;
                return;
            }

            // Failures close the loading dialog and report code 1; for an exception the message is
            // the server error text.
            if (result.state == STATE_FAILURE) {
                hideLoding();
                if (listener != null) {
                    listener.onCallback(1, "获取网页为空", new SsjjFNParams());
                }
            } else if (result.state == STATE_EXCEPTION) {
                hideLoding();
                if (listener != null) {
                    listener.onCallback(1, result.result, new SsjjFNParams());
                }
            } else if (result.state == STATE_SUCCESS) {
                // Success reports code 0 before opening the page.
                if (listener != null) {
                    listener.onCallback(0, "获取网页成功，正在打开网页", new SsjjFNParams());
                }
                String url = result.result;
                // Orientation comes from the activity's current Configuration.
                int orientation = activity.getResources().getConfiguration().orientation;
                if (webType == WEB_TYPE_ANDROID) {
                    FNWebActivity.startActivity(activity, url, orientation);
                } else if (webType == WEB_TYPE_X5) {
                }
            }

            // Clearing the task field ends the single-request guard, and the activity reference is
            // dropped.
            activity = null;
            popPageConfigTask = null;
        }
    }
}
