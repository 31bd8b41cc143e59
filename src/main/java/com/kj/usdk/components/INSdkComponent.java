/*
 * Defines the channel operations that USdk forwards, each given the current activity. init alone
 * also takes a parameter map, and getNSExtComponent exposes extra features that go beyond these
 * calls.
 */
package com.kj.usdk.components;

import android.app.Activity;

import com.kj.usdk.bean.NSPayInfo;

import java.util.Map;

/**
 * 渠道组件接口，由 USdk 调用
 */
public interface INSdkComponent {

    void init(Activity activity, Map<String, String> param);

    void login(Activity activity);

    void accountSwitch(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, NSPayInfo payinfo);

    void exit(Activity activity);

    void hideToolBar(Activity activity);

    void showToolBar(Activity activity);

    void platform(Activity activity);

    NSExtComponent getNSExtComponent();
}
