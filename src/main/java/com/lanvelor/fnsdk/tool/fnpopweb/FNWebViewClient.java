/*
 * Web view client that reports each finished page to one optional listener, logs load errors and
 * hands URLs with other schemes to other apps as intents.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.fnsdk.core.LogUtil;

import java.net.URISyntaxException;

public class FNWebViewClient extends WebViewClient {


    /**
     * Null until set; setting it back to null, as the dialog does on release, stops the
     * notifications.
     */
    private OnStateChangeListener onStateChangeListener = null;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (onStateChangeListener != null) {
            onStateChangeListener.onLoadFinished();
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.i("onReceivedError, errorCode = " + errorCode + ", url = " + failingUrl + ", description = " + description);

    }

    public interface OnStateChangeListener {

        public void onLoadFinished();
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.i("shouldOverrideUrlLoading url is " + url);
        boolean result = false;
        Intent intent;
        // Any URL starting with "http" (which already covers "https") or "ftp" returns false, so
        // the web view loads it itself.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            // 原来的不进行操作
            result = false;
        } else {
            try {
                // Other schemes are parsed as intent URIs; a parse failure returns false and
                // leaves loading to the web view.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                LogUtil.i("URISyntaxException");
                return false;
            }
            // With the component and selector cleared and the browsable category added, the intent
            // is resolved only by its action, data and categories; the method returns true when an
            // activity starts and false when none handles it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                view.getContext().startActivity(intent);
                result = true;
            } catch (ActivityNotFoundException e) {
                LogUtil.i("ActivityNotFoundException");
                result = false;
            }
        }
        return result;
    }
}
