package com.kj.usdk.tool;

import android.util.Log;

import com.kj.usdk.C;

public final class NSLog {
    private static NSLog log = null;
    private boolean isDebug = false;// 是否打印日志标记
    private static final String TAG = "kjUSdk";
    private int level = C.getLogLevel();

    private NSLog() {
        isDebug = C.isDebug();// 获取是否打印日志的标记
    }

    public static NSLog getInstance() {
        if (log == null) {
            log = new NSLog();
        }
        return log;
    }

    public void d(String message) {
        if (isDebug) {
            if (level <= 0) {
                Log.d(TAG, message);
            }
        }
    }

    public void d(String message, Throwable t) {
        if (isDebug) {
            if (level <= 0) {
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
            String split[] = message.split("\\|");
            if (split.length == 2) {
                MethodTool.write(split[0], split[1]);
            }
            if(message.contains("Activity生命周期")){
                return;
            }
        }
        if (level <= 1) {
            Log.i(TAG, message);
        }
    }

    public void i(String message, Throwable t) {
        if (level <= 1) {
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
