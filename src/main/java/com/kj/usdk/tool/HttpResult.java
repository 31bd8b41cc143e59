/*
 * A plain pair of status code and body text, which HttpTool.post hands to
 * HttpAsyncTask.onPostExecute.
 */
package com.kj.usdk.tool;

/**
 * 网络请求结果：HTTP 状态码（请求失败时为 -1）与返回内容（失败时为异常信息）
 */
public class HttpResult {
    public int code;
    public String message;

    public HttpResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
