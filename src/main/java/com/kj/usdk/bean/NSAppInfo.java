/*
 * Holds the game's id and key. The no-argument form leaves both null, to be filled in field by
 * field.
 */
package com.kj.usdk.bean;

/**
 * 应用配置信息
 */
public class NSAppInfo {
    /** 游戏id */
    public String appId;
    /** 游戏key */
    public String appKey;

    public NSAppInfo() {
    }

    public NSAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
