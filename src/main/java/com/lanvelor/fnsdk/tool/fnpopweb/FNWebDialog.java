/*
 * Shows web pages in a dialog with back, forward, refresh and close buttons, a progress bar and an
 * area for full-screen video. inflate binds the views from the layout by resource name, and both
 * constructors then set up the web view and wire the buttons, so inflate must already have run by
 * the time the superclass constructor returns. Page events come back through two listener
 * interfaces: the chrome client reports load progress to onProgress, and the web view client
 * reports finished pages to onLoadFinished, which updates the button images and stops the refresh
 * spin. release detaches both listeners, destroys the web view and clears cookies unless the type
 * is "kefu".
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class FNWebDialog extends FNDialog implements
        FNWebViewClient.OnStateChangeListener,
        VideoEnabledWebChromeClient.ProgressCallback {

    /**
     * Read only by clearCookies during release: cookies are kept only when this is exactly "kefu",
     * while null, empty or any other value clears them all.
     */
    private String mType;

    private ImageView btn_back;
    private ImageView btn_forward;
    private ImageView btn_refresh;
    private ImageView btn_close;

    private VideoEnabledWebView fnsdk_webview;
    private ProgressBar fnsdk_progressBar;
    private FNWebViewClient fnWebViewClient;
    private VideoEnabledWebChromeClient fnWebChromeClient;
    private RelativeLayout video_fullView;
    private RelativeLayout webview_frame;

    public FNWebDialog(Context context) {
        super(context);

        // Runs after the superclass constructor and field initializers, so onClick is already
        // assigned when initButton uses it; both calls read views that inflate must have set.
        initWebView();
        initButton();
    }

    public FNWebDialog(Context context, boolean dialogFullScreen) {
        super(context, dialogFullScreen);

        initWebView();
        initButton();
    }

    private void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (TextUtils.isEmpty(mType) || !"kefu".equals(mType)) {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * One shared listener serves all four buttons and tells them apart by comparing the clicked
     * view with each field.
     */
    private void initButton() {
        btn_back.setOnClickListener(onClick);
        btn_forward.setOnClickListener(onClick);
        btn_refresh.setOnClickListener(onClick);
        btn_close.setOnClickListener(onClick);
    }

    private void initWebView() {
        fnsdk_webview.setVerticalScrollBarEnabled(false);
        fnsdk_webview.setHorizontalScrollBarEnabled(false);
        // JavaScript, DOM storage, file access, app cache and script-opened windows are enabled;
        // wide viewport with overview mode fits the page width to the view.
        fnsdk_webview.getSettings().setJavaScriptEnabled(true);
        fnsdk_webview.getSettings().setNeedInitialFocus(false);
        fnsdk_webview.getSettings().setSavePassword(false);
        fnsdk_webview.getSettings().setAllowFileAccess(true);
        fnsdk_webview.getSettings().setDomStorageEnabled(true);
        fnsdk_webview.getSettings().setUseWideViewPort(true);
        fnsdk_webview.getSettings().setLoadWithOverviewMode(true);
        fnsdk_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        fnsdk_webview.getSettings().setSupportMultipleWindows(true);
        fnsdk_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        fnsdk_webview.getSettings().setBuiltInZoomControls(false);
        fnsdk_webview.getSettings().setAppCacheEnabled(true);

        // Removes three named JavaScript interfaces so page scripts cannot reach them through this
        // view.
        fnsdk_webview.removeJavascriptInterface("searchBoxJavaBridge_");
        fnsdk_webview.removeJavascriptInterface("accessibility");
        fnsdk_webview.removeJavascriptInterface("accessibilityTraversal");

        // Goes through setFNWebViewClient so that the dialog is also registered as the
        // load-finished listener.
        setFNWebViewClient(new FNWebViewClient());

        // When a page asks for full-screen video, webview_frame is hidden and video_fullView is
        // filled; no loading view is passed, so the platform default progress view is used.
        fnWebChromeClient = new VideoEnabledWebChromeClient(webview_frame, video_fullView, null, fnsdk_webview);
        fnWebChromeClient.setOnProgressCallBack(this);
        fnsdk_webview.setWebChromeClient(fnWebChromeClient);
    }

    /**
     * 自定义webclient
     */
    private void setFNWebViewClient(FNWebViewClient fnWebViewClient) {

        // Does nothing when the web view is missing, leaving any earlier client and listener in
        // place.
        if (fnsdk_webview != null) {
            this.fnWebViewClient = fnWebViewClient;
            this.fnWebViewClient.setOnStateChangeListener(this);
            fnsdk_webview.setWebViewClient(this.fnWebViewClient);
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == btn_back) {
                if (fnsdk_webview != null && fnsdk_webview.canGoBack()) {
                    fnsdk_webview.goBack();
                }
            } else if (view == btn_forward) {
                if (fnsdk_webview != null && fnsdk_webview.canGoForward()) {
                    fnsdk_webview.goForward();
                }
            } else if (view == btn_refresh) {
                if (fnsdk_webview != null) {
                    // A running animation on the refresh button marks a load in progress: the
                    // first press starts the spin and reloads, a press while spinning only stops
                    // loading, and onLoadFinished clears the spin.
                    if (btn_refresh.getAnimation() == null) {
                        // Turns the button about its own centre every 500 ms, at constant speed,
                        // until the animation is cleared.
                        RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(500);
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        rotateAnimation.setRepeatMode(Animation.RESTART);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        btn_refresh.startAnimation(rotateAnimation);
                        fnsdk_webview.reload();
                    } else {
                        fnsdk_webview.stopLoading();
                    }
                }
            } else if (view == btn_close) {
                if (fnsdk_webview != null) {
                    // While a load is in progress the close button acts as cancel, clearing the
                    // spin and stopping the load; only a later press dismisses the dialog.
                    if (btn_refresh.getAnimation() != null) {
                        btn_refresh.clearAnimation();
                        fnsdk_webview.stopLoading();
                    } else {
                        FNWebDialog.this.dismiss();
                    }
                }
            }
        }
    };

    @Override
    protected int getResId() {
        // Looks up the layout by name at run time; getIdentifier returns 0 when packageName has no
        // such resource.
        return resources.getIdentifier("fnsdk_webview_dialog", "layout", packageName);
    }

    @Override
    protected void inflate() {
        // Every view is found by resource name rather than a generated id, so the layout must
        // define exactly these id names.
        int video_fullView_id = resources.getIdentifier("video_fullView", "id", packageName);
        int fnsdk_webview_frame = resources.getIdentifier("fnsdk_webview_frame", "id", packageName);

        int btn_back_id = resources.getIdentifier("fn_webview_btn_back", "id", packageName);
        int btn_forward_id = resources.getIdentifier("fn_webview_btn_forward", "id", packageName);
        int btn_refresh_id = resources.getIdentifier("fn_webview_btn_refresh", "id", packageName);
        int btn_close_id = resources.getIdentifier("fn_webview_btn_close", "id", packageName);

        int fnsdk_webview_id = resources.getIdentifier("fnsdk_webview", "id", packageName);
        int fnsdk_progressBar_id = resources.getIdentifier("fnsdk_progressBar", "id", packageName);

        video_fullView = (RelativeLayout) findViewById(video_fullView_id);

        webview_frame = (RelativeLayout) findViewById(fnsdk_webview_frame);

        btn_back = (ImageView) findViewById(btn_back_id);
        btn_forward = (ImageView) findViewById(btn_forward_id);
        btn_refresh = (ImageView) findViewById(btn_refresh_id);
        btn_close = (ImageView) findViewById(btn_close_id);

        fnsdk_webview = (VideoEnabledWebView) findViewById(fnsdk_webview_id);
        fnsdk_progressBar = (ProgressBar) findViewById(fnsdk_progressBar_id);
    }

    public void loadUrl(String url) {
        // Ignores null or empty URLs, and any call made after release has nulled the web view.
        if (url != null && !"".equals(url) && fnsdk_webview != null) {
            fnsdk_webview.loadUrl(url);
        }
    }

    @Override
    protected void onBackPressed() {
        // Order matters: full-screen video is closed first, then history is walked back, and the
        // dialog is dismissed only when no history is left.
        if (!fnWebChromeClient.onBackPressed()) {
            if (fnsdk_webview.canGoBack()) {
                fnsdk_webview.goBack();
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onLoadFinished() {

        if (fnsdk_webview != null) {

            // Each button shows its selector drawable when navigation that way is possible and its
            // plain drawable otherwise, so its look follows the history after every finished page.
            if (fnsdk_webview.canGoBack()) {
                int imgResId_selector = resources.getIdentifier("fnsdk_webview_btn_back_selector", "drawable", packageName);
                btn_back.setImageResource(imgResId_selector);
            } else {
                int imgResId = resources.getIdentifier("fnsdk_webview_btn_back", "drawable", packageName);
                btn_back.setImageResource(imgResId);
            }

            if (fnsdk_webview.canGoForward()) {
                int imgResId_selector = resources.getIdentifier("fnsdk_webview_btn_forward_selector", "drawable", packageName);
                btn_forward.setImageResource(imgResId_selector);
            } else {
                int imgResId = resources.getIdentifier("fnsdk_webview_btn_forward", "drawable", packageName);
                btn_forward.setImageResource(imgResId);
            }
        }

        // Ending the spin returns the refresh and close buttons to normal: refresh reloads again
        // and close dismisses.
        if (btn_refresh != null && btn_refresh.getAnimation() != null) {
            btn_refresh.clearAnimation();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (fnsdk_progressBar != null) {
            // Example: progress 40 shows the bar if it was hidden and sets it to 40; progress 100
            // hides it, and the next value below 100 shows it again.
            if (progress == 100) {
                fnsdk_progressBar.setVisibility(View.GONE);
            } else {
                if (fnsdk_progressBar.getVisibility() == View.GONE) {
                    fnsdk_progressBar.setVisibility(View.VISIBLE);
                }
                fnsdk_progressBar.setProgress(progress);
            }
        }
    }

    @Override
    protected void release() {
        if (fnsdk_webview != null) {
            // Listeners are removed before the web view is destroyed so that late callbacks no
            // longer reach this dialog.
            fnWebViewClient.setOnStateChangeListener(null);
            fnWebChromeClient.setOnProgressCallBack(null);

            fnsdk_webview.setWebChromeClient(null);
            fnsdk_webview.setWebViewClient(null);
            fnsdk_webview.stopLoading();
            fnsdk_webview.clearView();
            fnsdk_webview.destroy();
            // Nulled so that loadUrl, the button handlers and onLoadFinished skip the web view
            // from here on.
            fnsdk_webview = null;
        }
        // Cookies are cleared after the web view is gone and before the superclass release runs;
        // whether they are cleared depends on mType.
        clearCookies(context);
        super.release();
    }

    /**
     * Must be called before release to affect cookie clearing.
     */
    public void setType(String type) {
        mType = type;
    }
}
