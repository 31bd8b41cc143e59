package com.kj.usdk.bean;

/**
 * 实名认证结果
 */
public class RealNameResult {
    /** 年龄 */
    public int age;
    /** 是否已实名 */
    public boolean isRealName;
}
