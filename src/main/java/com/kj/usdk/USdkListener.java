package com.kj.usdk;

/**
 * SDK 回调接口，状态码见 {@link USdkStatusCode}
 *
 * @param <T> 回调数据类型
 */
public interface USdkListener<T> {

    /**
     * @param code 状态码
     * @param data 回调数据
     */
    void callback(int code, T data);
}
