/*
 * Lists the states a channel component can be in, from Default through the init and login steps to
 * Logined.
 */
package com.kj.usdk;

/**
 * 渠道组件状态
 */
public enum SDKState {
    Default,
    Initing,
    Inited,
    Login,
    Logined
}
