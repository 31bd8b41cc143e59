/*
 * Default base for optional channel features such as role reporting, anti-addiction start and end
 * events, result reporting, real-name and VIP views. Every method is a no-op, isFuncSupported
 * always returns false and getCurrentAppId returns null, so a subclass overrides only what its
 * channel provides.
 */
package com.kj.usdk.components;

import android.app.Activity;

import com.kj.usdk.bean.GameAntiAddictResult;
import com.kj.usdk.bean.NSRoleInfo;

public abstract class NSExtComponent {

	/**
	 * 判断是否支持该方法
	 * @param id
	 */
	public boolean isFuncSupported(int id) {
		return false;
	}

	/**
	 * 上报角色信息
	 * @param activity
	 * @param roleInfo
	 */
	public void submitLoginGameRole(Activity activity,NSRoleInfo roleInfo) {
	}

	/**
	 * 设置防沉迷游戏结束
	 */
	public void setAntiAddictGameEnd() {
	}

	/**
	 * 设置防沉迷游戏开始
	 */
	public void setAntiAddictGameStart(){

	}

	/**
	 * 上报防沉迷结果
	 * @param result 需要上报的防沉迷结果
	 */
	public void reportAntiAddictExecute(GameAntiAddictResult result) {
	}
	
	/**
	 * 实名认证
	 * @param activity
	 * @param uid
	 */
	public void realName(Activity activity, String uid) {
	}

	/**
	 * VIP信息
	 * @param activity
	 * @param roleId
	 */
	public void vipinfo(Activity activity, String roleId) {
	}
	
	/**
	 * 获取当前APP的ID
	 */
	public String getCurrentAppId() {
		return null;
	}

}
