/*
 * Shows one web page full-screen with back, forward, refresh and close buttons, a progress bar and
 * image upload from the page. A caller uses the static startActivity, which stores the wanted
 * orientation in a static field and passes the URL as the fn_web_url extra; onCreate applies both,
 * looks up the layout and views by resource name, configures the WebView and loads the URL. The
 * web and chrome clients report back through the listener methods here: a finished load updates
 * button images and stops the refresh spin, progress drives the bar, and a file request opens an
 * image chooser whose result onActivityResult hands to the pending callback. onDestroy detaches
 * all of these before destroying the WebView.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanvelor.fnsdk.core.LogUtil;

public class FNWebActivity extends Activity implements FNWebViewClient.OnStateChangeListener,
            VideoEnabledWebChromeClient.ProgressCallback,
            VideoEnabledWebChromeClient.OpenImageChooserCallback,
            VideoEnabledWebChromeClient.ToggledFullscreenCallback{

    protected Resources resources;
    protected String packageName;
    /**
     * Request code for the image chooser; onActivityResult only handles results carrying it.
     */
    public static int FILE_CHOOSER_RESULT_CODE = 10000;

    private VideoEnabledWebView fnsdk_webview;
    private RelativeLayout video_fullView;

    private String webUrl = "";
    private FNWebViewClient fnWebViewClient;
    private VideoEnabledWebChromeClient fnWebChromeClient;

    /**
     * Pending upload callbacks from onReady and onReady21; each is nulled once given a value so a
     * later result is not delivered twice.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    
    private RelativeLayout webview_frame;
    private ImageView btn_back;
    private ImageView btn_forward;
    private ImageView btn_refresh;
    private ImageView btn_close;
    private ProgressBar fnsdk_progressBar;

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Back and forward act only when the WebView history allows it; onLoadFinished keeps
            // the button images in step with that.
            if (v == btn_back) {
                if (fnsdk_webview != null && fnsdk_webview.canGoBack()) {
                    fnsdk_webview.goBack();
                }
            }else if (v == btn_forward) {
                if (fnsdk_webview != null && fnsdk_webview.canGoForward()) {
                    fnsdk_webview.goForward();
                }
            }else if (v == btn_refresh) {
                if (fnsdk_webview != null) {
                    // The refresh button doubles as stop: a running spin means a load is in
                    // progress, so a second tap stops loading instead of reloading.
                    if (btn_refresh.getAnimation() == null) {
                        // One turn from 0 to 359 degrees about the button's center every 500 ms,
                        // linear and repeating until onLoadFinished or the close button clears it.
                        RotateAnimation rotate = new RotateAnimation(0, 359,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(500);
                        rotate.setRepeatCount(Animation.INFINITE);
                        rotate.setRepeatMode(Animation.RESTART);
                        rotate.setInterpolator(new LinearInterpolator());
                        btn_refresh.startAnimation(rotate);
                        fnsdk_webview.reload();
                    } else {
                        fnsdk_webview.stopLoading();
                    }
                }
            }else if (v == btn_close) {
                if (fnsdk_webview != null) {
                    // While the spin runs, close first cancels the load and clears the spin; only
                    // a tap with no load running finishes the activity.
                    if (btn_refresh.getAnimation() != null) {
                        btn_refresh.clearAnimation();
                        fnsdk_webview.stopLoading();
                    } else {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Static so startActivity can set it before the activity exists; it stays set for later
     * launches, and UNSPECIFIED leaves the orientation alone.
     */
    private static int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
        packageName = getPackageName();
        if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED != mOrientation) {
            setRequestedOrientation(mOrientation);
        }
        FNPopPage.getInstance().hideLoding();

        // Order matters: the URL must be read before loadUrl, and inflate must find the views
        // before initWebView and initButton use them.
        parseIntent();
        inflate();
        initWebView();
        initButton();
        loadUrl(webUrl);
    }

    /***这里设置屏幕横竖屏**/
    public static void startActivity(Activity activity, String url, int orientation) {
        // The orientation is stored before the launch so the new instance's onCreate can read it.
        FNWebActivity.mOrientation = orientation;
        Intent intent = new Intent();
        intent.setClassName(activity, "com.lanvelor.fnsdk.tool.fnpopweb.FNWebActivity");
        intent.putExtra("fn_web_url", url);
        activity.startActivity(intent);

    }

    private void inflate() {
        // Layout and ids are resolved by name through getIdentifier against the app's package, so
        // the layout must provide every name here; initWebView and initButton use the views with
        // no null check.
        setContentView(resources.getIdentifier("fnsdk_webview_dialog", "layout", packageName));

        int video_fullView_id = resources.getIdentifier("video_fullView", "id", packageName);
        int webview_frame_id = resources.getIdentifier("fnsdk_webview_frame", "id", packageName);
        int btn_back_id = resources.getIdentifier("fn_webview_btn_back", "id", packageName);
        int btn_forward_id = resources.getIdentifier("fn_webview_btn_forward", "id", packageName);
        int btn_refresh_id = resources.getIdentifier("fn_webview_btn_refresh", "id", packageName);
        int btn_close_id = resources.getIdentifier("fn_webview_btn_close", "id", packageName);
        int webview_id = resources.getIdentifier("fnsdk_webview", "id", packageName);
        int fnsdk_progressbar_id = resources.getIdentifier("fnsdk_progressBar", "id", packageName);

        video_fullView = (RelativeLayout) findViewById(video_fullView_id);
        webview_frame = (RelativeLayout) findViewById(webview_frame_id);
        btn_back = (ImageView) findViewById(btn_back_id);
        btn_forward = (ImageView) findViewById(btn_forward_id);
        btn_refresh = (ImageView) findViewById(btn_refresh_id);
        btn_close = (ImageView) findViewById(btn_close_id);
        // The fnsdk_webview view in the layout must be a VideoEnabledWebView or this cast throws.
        fnsdk_webview = (VideoEnabledWebView) findViewById(webview_id);
        fnsdk_progressBar = (ProgressBar) findViewById(fnsdk_progressbar_id);
    }

    private void initButton() {
        btn_back.setOnClickListener(onClick);
        btn_forward.setOnClickListener(onClick);
        btn_refresh.setOnClickListener(onClick);
        btn_close.setOnClickListener(onClick);
    }

    private void initWebView() {
        fnsdk_webview.setVerticalScrollBarEnabled(false);
        fnsdk_webview.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = fnsdk_webview.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache and database paths point to private app directories from getDir, which creates
        // them when absent.
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        setFNWebViewClient(new FNWebViewClient());
        // The activity registers itself for progress, fullscreen and file chooser callbacks;
        // onDestroy clears these again.
        fnWebChromeClient = new VideoEnabledWebChromeClient(webview_frame, video_fullView, null, fnsdk_webview);
        fnWebChromeClient.setOnProgressCallBack(this);
        fnWebChromeClient.setOnToggledFullscreen(this);
        fnWebChromeClient.setOpenImageChooserCallback(this);
        fnsdk_webview.setWebChromeClient(fnWebChromeClient);
        fnsdk_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtil.i("downloadUrl: " + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("NewApi")
    private void initWebViewHardWare() {
    }

    private void loadUrl(String url) {
        // A null or empty URL returns before the cookie sync as well, leaving the page blank.
        if (url == null || "".equals(url)) {
            return;
        }
        
        if (fnsdk_webview != null) {
        	fnsdk_webview.loadUrl(url);
		}

        // createInstance has to be called before getInstance may be used.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("fn_web_url");
        // A missing or empty extra keeps the empty default, which loadUrl then ignores.
        if (!TextUtils.isEmpty(url)) {
            webUrl = url;
        }
    }

    private void setFNWebViewClient(FNWebViewClient fnWebViewClient) {
        // The client is only stored when the WebView exists; onDestroy relies on it being set
        // whenever fnsdk_webview is non-null.
        if (fnsdk_webview != null) {
            this.fnWebViewClient = fnWebViewClient;
            this.fnWebViewClient.setOnStateChangeListener(this);
            fnsdk_webview.setWebViewClient(this.fnWebViewClient);
        }
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the press first, and returning true means it consumed it;
        // otherwise history goes back one page, and only with no history does the activity close.
        if (!fnWebChromeClient.onBackPressed()) {
            if (fnsdk_webview.canGoBack()) {
            	fnsdk_webview.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i("onActivityResult requestCode: " + requestCode +
                " ,resultCode: " + resultCode +
                " ,data: " + data);

        // Only chooser results with a callback waiting are handled; result is null on cancel or
        // with no returned intent, and the array callback takes precedence when both are set.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && (uploadMessage != null || uploadMessageAboveL != null)) {

            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }

        // A null result is still delivered on cancel so the page's pending request completes.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {

            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Multiple picks come as ClipData, but a non-null data string replaces that array: an
            // intent with three clip items and a data URI delivers only that one URI.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    private void startImageChooser() {
        // Asks for any openable image through a system chooser; the pick returns to
        // onActivityResult under FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause so the WebView stops its own work while the activity is hidden; these
        // WebView calls need API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && fnsdk_webview != null) {
        	fnsdk_webview.onPause();
		}
        
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && fnsdk_webview != null) {
        	fnsdk_webview.onResume();
		}
    }

    @Override
    protected void onDestroy() {
        // Callbacks are detached first so nothing reaches this activity during teardown, the view
        // is removed from its parent before destroy, and the field is nulled so the null checks
        // elsewhere skip it afterwards.
        super.onDestroy();
        if (fnsdk_webview != null) {
        	fnWebViewClient.setOnStateChangeListener(null);
			fnWebChromeClient.setOnProgressCallBack(null);
			fnWebChromeClient.setOnToggledFullscreen(null);
			fnWebChromeClient.setOpenImageChooserCallback(null);
			fnsdk_webview.setWebChromeClient(null);
			fnsdk_webview.setWebViewClient(null);
			fnsdk_webview.stopLoading();
			fnsdk_webview.clearView();
			ViewGroup parentView = (ViewGroup) fnsdk_webview.getParent();
			if (parentView != null) {
				parentView.removeView(fnsdk_webview);
			}
			fnsdk_webview.destroy();
			fnsdk_webview = null;
		}
    }

    @Override
    public void onLoadFinished() {
        if (fnsdk_webview != null) {
            // Selector drawables mark a usable button and the plain ones a disabled look, chosen
            // from the current history after each load.
            if (fnsdk_webview.canGoBack()) {
                int btn_back_selector_id = resources.getIdentifier("fnsdk_webview_btn_back_selector", "drawable", packageName);
                btn_back.setImageResource(btn_back_selector_id);
            } else {
                int btn_back_disable_id = resources.getIdentifier("fnsdk_webview_btn_back", "drawable", packageName);
                btn_back.setImageResource(btn_back_disable_id);
            }

            if (fnsdk_webview.canGoForward()) {
                int btn_forward_selector_id = resources.getIdentifier("fnsdk_webview_btn_forward_selector", "drawable", packageName);
                btn_forward.setImageResource(btn_forward_selector_id);
            } else {
                int btn_forward_disable_id = resources.getIdentifier("fnsdk_webview_btn_forward", "drawable", packageName);
                btn_forward.setImageResource(btn_forward_disable_id);
            }
        }
        if (btn_refresh != null) {
	        // Clearing the spin returns refresh and close to their idle actions.
	        if (btn_refresh.getAnimation() != null) {
	            btn_refresh.clearAnimation();
	        }
		}
    }

    @Override
    public void onProgress(int progress) {
        if (fnsdk_progressBar != null) {
        	// 100 hides the bar; any lower value shows it again and sets it, so a new load
        	// reporting 25 after a finished one makes the bar visible at 25.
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
    public void toggledFullscreen(boolean fullscreen) {
    }

    @Override
    public void onReady(ValueCallback<Uri> uploadMessage) {
        // The callback is held until onActivityResult delivers the pick.
        this.uploadMessage = uploadMessage;
        startImageChooser();
    }

    @Override
    public void onReady21(ValueCallback<Uri[]> uploadMessage) {
        // Same flow as onReady for the Uri array callback, which onActivityResultAboveL completes.
        this.uploadMessageAboveL = uploadMessage;
        startImageChooser();
    }
}
