/*
 * Holds a game-coin recharge request as public, mutable fields with getters for only some of them;
 * nothing here validates or sets defaults, so every string starts null and isCanChange false until
 * filled.
 */
package com.kj.usdk.ysdk.v2_2_0;

/**
 * 游戏币充值请求参数：由 startPayByBalance 填写，DeliverService 组装发货数据时读取
 */
public class UnipayGameRequest {

	public String	offerId, openId, openKey, sessionId, sessionType, zoneId, pf, pfKey, acctType, saveValue;

	public String	ip, imei, mac, model, os_version;

	public boolean	isCanChange;

	public String getOpenId() {
		return openId;
	}

	public String getOpenKey() {
		return openKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSessionType() {
		return sessionType;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getPf() {
		return pf;
	}

	public String getPfKey() {
		return pfKey;
	}
}
