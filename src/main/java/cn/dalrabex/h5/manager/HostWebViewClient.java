/*
 * Routes navigation events for the WebView owned by an H5PageManager. The page-start, page-finish
 * and resource callbacks only defer to the base class. A load error tears the host's WebView down.
 * Each link the page follows is either handed to another app through an ACTION_VIEW intent, or
 * reloaded in the same view with a Referer header taken from H5CommonParams.referer.
 */
package cn.dalrabex.h5.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dalrabex.h5.common.H5CommonParams;
import cn.dalrabex.h5.utils.CommonTool;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient的子类，重写了部分方法处理事件传递
 */
class HostWebViewClient extends WebViewClient {

    /**
     * Owner whose webView and activity fields the callbacks read; the client keeps no state of its
     * own.
     */
    final H5PageManager host;

    HostWebViewClient(H5PageManager host) {
        this.host = host;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.webView.removeAllViews();
        if (host.webView != null) {
            // The WebView is detached from its parent before destroy() runs, so no layout still
            // holds it. The cast assumes the parent is a ViewGroup. After this the host's webView
            // can no longer load pages.
            ViewParent vp = host.webView.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(host.webView);
            }
            host.webView.removeAllViews();
            host.webView.destroy();
        }
    }

    //在webView中加载链接时触发该方法，微信支付链接交给微信处理，其余链接带Referer加载
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("weixin://wap/pay?") && CommonTool.isWxAppInstalled(host.activity)) {
            Log.i("yhwxp","start Intent pay Activity ");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            host.activity.startActivity(i);
            return true;
        } else {
            // A fresh header map is built on each call. Both branches return true, so the WebView
            // never runs its default load and every navigation goes through this explicit loadUrl.
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", H5CommonParams.referer);
            view.loadUrl(url, extraHeaders);
            return true;
        }
    }
}
