/*
 * Hooks into the game's Application. setSdkConfig passes the SDK's settings map, and the other
 * methods mirror attachBaseContext, onCreate, onConfigurationChanged and onTerminate, each given
 * the application.
 */
package com.kj.usdk.components;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Map;

/**
 * Application 代理接口，实现类由游戏在 meta-data "KJAppProxy" 中指定
 */
public interface IApplicationProxy {

    void setSdkConfig(Map<String, String> sdkconfig);

    void onProxyAttachBaseContext(Application application, Context context);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Application application, Configuration newConfig);

    void onProxyTerminate(Application application);
}
