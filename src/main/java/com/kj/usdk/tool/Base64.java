/*
 * Decodes standard Base64 text into raw bytes through android.util.Base64 with the DEFAULT flags.
 */
package com.kj.usdk.tool;

/**
 * 标准 Base64 解码（配置文件中 appid、appkey、ext 的编码）
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
