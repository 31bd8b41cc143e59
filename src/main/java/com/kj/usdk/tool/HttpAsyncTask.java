/*
 * The POST runs on the background thread through HttpTool.post. onPostExecute then runs on the
 * main thread, where it passes the body to onHandleResult or an error text to onHandleError.
 */
package com.kj.usdk.tool;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步网络请求：execute 传入 JSON 请求体，返回的 JSON 对象交给 onHandleResult，
 * 请求失败、状态码非 200 或返回内容不是 JSON 对象时交给 onHandleError
 */
public abstract class HttpAsyncTask extends AsyncTask<String, Void, HttpResult> {

    protected Activity activity;
    protected String url;

    public HttpAsyncTask(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        // Only the first argument to execute is sent. execute with no argument posts an empty
        // body.
        return HttpTool.post(url, params.length > 0 ? params[0] : "");
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        // Any code other than 200 counts as an error. That includes other 2xx codes and the -1 of
        // a request that never completed.
        if (result.code != 200) {
            onHandleError("网络请求失败(" + result.code + ")：" + result.message);
            return;
        }
        // A JSONException thrown by onHandleResult itself also lands in this catch. A subclass can
        // therefore get onHandleError after part of its result handling has already run.
        try {
            onHandleResult(new JSONObject(result.message));
        } catch (JSONException e) {
            NSLog.getInstance().e("返回数据解析异常：" + result.message, e);
            onHandleError("返回数据解析异常：" + e.getMessage());
        }
    }

    protected abstract void onHandleResult(JSONObject json) throws JSONException;

    protected abstract void onHandleError(String errorMsg);
}
