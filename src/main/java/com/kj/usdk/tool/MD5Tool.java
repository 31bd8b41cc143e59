/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package com.kj.usdk.tool;

import java.security.MessageDigest;

/**
 * MD5 签名工具
 */
public final class MD5Tool {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Tool() {
    }

    /**
     * @param data 待签名数据
     * @return 32 位小写十六进制 MD5
     */
    public static String calcMD5(byte[] data) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                // The high nibble comes first. For the byte -1 (0xff), the shift gives -1 and the
                // mask gives 15, so both characters are 'f'. The mask removes the sign extension
                // of negative bytes.
                out[i * 2] = HEX[(md[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[md[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            NSLog.getInstance().e("MD5计算异常：", e);
            // Any failure is logged and returns an empty string.
            return "";
        }
    }
}
