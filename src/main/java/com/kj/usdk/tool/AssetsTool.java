/*
 * Reads text files bundled in the app's assets through one lazily made shared instance. readText
 * turns any stream into a UTF-8 string, and HttpTool uses it for response bodies too.
 */
package com.kj.usdk.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets 读取工具
 */
public final class AssetsTool {

    private static AssetsTool instance = null;

    private AssetsTool() {
    }

    public static AssetsTool getInstance() {
        if (instance == null) {
            instance = new AssetsTool();
        }
        return instance;
    }

    /**
     * 读取 assets 中的文本文件
     *
     * @param context 上下文
     * @param path    assets 下的相对路径
     * @return 文件内容(UTF-8)
     * @throws IOException 文件不存在或读取失败
     */
    public String getAssetConfigs(Context context, String path) throws IOException {
        // The stream that open returns is always closed by readText, even when reading fails.
        return readText(context.getAssets().open(path));
    }

    /**
     * 读完输入流并关闭
     *
     * @return 流的内容(UTF-8)
     */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in chunks of 4096 bytes until read returns -1 at the end of the stream.
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            // Decoding happens only after every byte is in, so a multi-byte character split across
            // two chunks stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
