/*
 * Extends HttpAsyncTask with a ProgressDialog that onPreExecute shows on the main thread before
 * the request starts. onPostExecute dismisses it before any result or error handler runs.
 */
package com.kj.usdk.tool;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求期间显示进度框的异步网络请求
 */
public abstract class HttpProgressAsyncTask extends HttpAsyncTask {

    private String message;
    private ProgressDialog dialog;

    public HttpProgressAsyncTask(Activity activity, String url) {
        this(activity, url, "正在加载……");
    }

    public HttpProgressAsyncTask(Activity activity, String url, String message) {
        super(activity, url);
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Back and outside taps cannot close it, so it stays up until the request returns.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The box is dismissed before this call, so both handlers run with it already gone.
        super.onPostExecute(result);
    }
}
