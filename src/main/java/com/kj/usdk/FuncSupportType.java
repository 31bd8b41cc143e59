package com.kj.usdk;

/**
 * Plugin功能类型
 */
public class FuncSupportType {
	/** 实名认证功能类型 */
	public static int REAL_NAME_SUPPORT = 1;
	/** 防沉迷功能类型 */
	public static int ANTIADDICT_SUPPORT = 2;
}
