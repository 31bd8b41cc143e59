/*
 * Appends one line per call to a file on external storage. It is synchronized, so calls within
 * this process cannot mix their lines. Every error is swallowed, including a missing storage
 * permission or unmounted storage.
 */
package com.kj.usdk.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 接入接口调用记录：每次调用一行 "方法|内容"，写入外部存储 kjusdk/method.txt，写入失败时忽略
 */
public final class MethodTool {

    private static final String FILE = "kjusdk/method.txt";

    private MethodTool() {
    }

    public static synchronized void write(String method, String content) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), FILE);
            // The result of mkdirs is ignored. If the folder is missing, opening the file throws
            // and the catch drops it.
            file.getParentFile().mkdirs();
            // true opens the file in append mode, so the record keeps growing across calls and
            // runs.
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                out.write((method + "|" + content + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Throwable e) {
            // 记录失败不影响SDK流程
        }
    }
}
