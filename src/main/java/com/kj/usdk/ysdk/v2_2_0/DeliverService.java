/*
 * Builds the order payload for delivery. buildOrderData copies the game's purchase data and the
 * YSDK session values into a TencentReqBean. buildExtend packs the session credentials into one
 * query-string-style text stored as the bean's extend field, and the bean's toJson then produces
 * the signed JSON.
 */
package com.kj.usdk.ysdk.v2_2_0;

import com.kj.usdk.bean.NSPayInfo;

/**
 * 封装发货流程需要的 同步/重发 参数
 */
public class DeliverService {

	String buildOrderData(NSPayInfo gameInfo, UnipayGameRequest uniPayReq, String payToken) {

		TencentReqBean bean = new TencentReqBean();

		bean.userId = uniPayReq.getOpenId();
		bean.serverId = gameInfo.serverId;
		bean.roleId = gameInfo.roleId;
		bean.money = gameInfo.price;
		bean.itemSubject = gameInfo.productId;
		bean.itemBody = gameInfo.productDesc;
		bean.privateField = gameInfo.privateField;
		bean.giftId = gameInfo.giftId;

		bean.offerId = uniPayReq.offerId;

		// This call always passes false, so an order built here never carries the redeliver
		// marker.
		bean.extend = buildExtend(uniPayReq.getSessionId(), uniPayReq.getSessionType(),
				uniPayReq.getOpenId(), uniPayReq.getOpenKey(),
				payToken, uniPayReq.getPf(), uniPayReq.getPfKey(), uniPayReq.getZoneId(), false);

		return bean.toJson();
	}

	/**
	 * Values are appended in a fixed order without URL-encoding, and a null argument appears as
	 * the text "null"; for example sessionId "s1" and sessionType "kp" begin the result with
	 * "session_id=s1&session_type=kp".
	 */
	String buildExtend(String sessionId, String sessionType, String openid, String openKey, String payToken, String pf, String pfKey, String zoneId,
			boolean isReDeliver) {
		StringBuilder builder = new StringBuilder();

		builder.append("session_id=");
		builder.append(sessionId);

		builder.append("&session_type=");
		builder.append(sessionType);

		builder.append("&openid=");
		builder.append(openid);

		builder.append("&openkey=");
		builder.append(openKey);

		builder.append("&pay_token=");
		builder.append(payToken);

		builder.append("&pf=");
		builder.append(pf);

		builder.append("&pfkey=");
		builder.append(pfKey);

		builder.append("&zoneid=");
		builder.append(zoneId);

		// Only a redelivery gets the extra pair, always appended last as "&isReDeliver=true".
		if (isReDeliver) {
			builder.append("&isReDeliver=");
			builder.append("true");
		}

		return builder.toString();
	}
}
