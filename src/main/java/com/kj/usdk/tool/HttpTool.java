/*
 * Sends a JSON body by POST over HttpURLConnection with fixed timeouts and returns the status and
 * body as text. It never throws: any failure is logged and comes back as an HttpResult with code
 * -1.
 */
package com.kj.usdk.tool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求工具
 */
public final class HttpTool {

    /**
     * Both are in milliseconds: 10 seconds to connect and 15 seconds to wait on each read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    private HttpTool() {
    }

    /**
     * 以 POST 方式提交 JSON 数据
     *
     * @param url  请求地址
     * @param body JSON 请求体
     * @return HttpResult 状态码与返回内容；请求失败时状态码为 -1
     */
    public static HttpResult post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // A null body is sent as an empty one.
            byte[] data = (body == null ? "" : body).getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            int code = conn.getResponseCode();
            // For codes from 400 up, the body is read from the error stream, because
            // getInputStream throws for those codes. A null error stream gives an empty message.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResult(code, in == null ? "" : AssetsTool.readText(in));
        } catch (Exception e) {
            NSLog.getInstance().e("网络请求异常：" + url, e);
            // e.toString keeps the exception's class name in the message, so a timeout can be told
            // apart from other failures.
            return new HttpResult(-1, e.toString());
        } finally {
            if (conn != null) {
                // Runs on every path, after the body has been read or the request has failed.
                conn.disconnect();
            }
        }
    }
}
