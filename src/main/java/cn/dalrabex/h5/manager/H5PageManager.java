/*
 * Shows H5 pages inside the given activity. One WebView, with JavaScript on and a
 * HostWebViewClient that is given this manager, is laid over the activity's content. Each URL is
 * loaded in it with a Referer header.
 */
package cn.dalrabex.h5.manager;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.dalrabex.h5.common.H5CommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * H5页面管理：在activity中创建使用HostWebViewClient的WebView，带Referer加载页面
 */
public class H5PageManager {

    final Activity activity;
    /**
     * Null until the first load. It is replaced whenever it has no parent.
     */
    WebView webView;

    public H5PageManager(Activity activity) {
        this.activity = activity;
    }

    public void load(String url) {
        // one web view: made on the first load, and again when a load error took it out; later pages load in it
        if (webView == null || webView.getParent() == null) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new HostWebViewClient(this));
            activity.addContentView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Map<String, String> extraHeaders = new HashMap<>();
        // The Referer is read on every load, so a new value in H5CommonParams.referer applies from
        // the next page on.
        extraHeaders.put("Referer", H5CommonParams.referer);
        webView.loadUrl(url, extraHeaders);
    }
}
