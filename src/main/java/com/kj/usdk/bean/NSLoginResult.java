/*
 * Carries one login's outcome to the game: uid, sid ticket, message and success flag. These are
 * set either by the four-argument constructor or field by field.
 */
package com.kj.usdk.bean;

/**
 * 登录结果
 */
public class NSLoginResult {
    /** 用户id */
    public String uid;
    /** 登录票据 */
    public String sid;
    /** 提示信息 */
    public String msg;
    /** 是否登录成功 */
    public boolean isSuccess;

    public NSLoginResult() {
    }

    public NSLoginResult(String uid, String sid, String msg, boolean isSuccess) {
        this.uid = uid;
        this.sid = sid;
        this.msg = msg;
        this.isSuccess = isSuccess;
    }
}
