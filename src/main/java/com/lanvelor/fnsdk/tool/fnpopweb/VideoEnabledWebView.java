/*
 * A WebView subclass with only the (Context, AttributeSet) constructor, so it can be built by
 * layout inflation but not from a Context alone.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the pop-page layout, which VideoEnabledWebChromeClient is given.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
