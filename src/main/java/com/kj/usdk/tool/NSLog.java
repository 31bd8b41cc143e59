/*
 * Single shared logger that writes to logcat under one tag. Debug output needs the debug flag and
 * level 0, and info output needs level 1 or lower, while warnings and errors always print.
 */
package com.kj.usdk.tool;

import android.util.Log;

import com.kj.usdk.C;

public final class NSLog {
    private static NSLog log = null;
    private static final String TAG = "kjUSdk";

    // 日志级别与是否调试在每次打印时读取 C，以 NSConfig 从 sdkconf.xml 读到的值为准
    private NSLog() {
    }

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static NSLog getInstance() {
        if (log == null) {
            log = new NSLog();
        }
        return log;
    }

    public void d(String message) {
        if (C.isDebug()) {
            if (C.getLogLevel() <= 0) {
                Log.d(TAG, message);
            }
        }
    }

    public void d(String message, Throwable t) {
        if (C.isDebug()) {
            if (C.getLogLevel() <= 0) {
                Log.d(TAG, message, t);
            }
        }
    }

    public void e(String message) {
        Log.e(TAG, message);
    }

    public void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public void i(String message) {
        // "方法|内容" 格式的消息交给 MethodTool 记录
        if(message.contains("|")) {
            // split takes a regex, so the pipe is escaped. "open|ok" yields two parts and is
            // recorded, while "a|b|c" yields three, is not recorded and is only printed.
            String split[] = message.split("\\|");
            if (split.length == 2) {
                MethodTool.write(split[0], split[1]);
            }
            // Lifecycle messages stop here, after recording, and never reach logcat.
            if(message.contains("Activity生命周期")){
                return;
            }
        }
        if (C.getLogLevel() <= 1) {
            Log.i(TAG, message);
        }
    }

    public void i(String message, Throwable t) {
        if (C.getLogLevel() <= 1) {
            Log.i(TAG, message, t);
        }
    }

    public void w(String message) {
        Log.w(TAG, message);
    }

    public void w(String message, Throwable t) {
        Log.w(TAG, message, t);
    }


}
