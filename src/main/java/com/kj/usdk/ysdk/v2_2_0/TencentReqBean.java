/*
 * Order request bean whose public fields are filled by DeliverService.buildOrderData. toJson
 * rewrites the channel with the offer id and signs a pipe-joined subset of the fields with the app
 * key appended. It then returns every field plus the sign as JSON, or "{}" if the JSON cannot be
 * built.
 */
package com.kj.usdk.ysdk.v2_2_0;

import com.kj.usdk.C;
import com.kj.usdk.USdk;
import com.kj.usdk.tool.MD5Tool;
import com.kj.usdk.tool.NSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentReqBean {

	private static final String	SPLIT		= "|";

	public String				userId, roleId, itemSubject, itemBody, privateField, extend, giftId, offerId, channel;

	public int					serverId, money;

	/**
	 * Read once when the bean is constructed, not when toJson runs.
	 */
	private String				gameId		= C.appinfo.appId;

	public String toJson() {

		// Any channel a caller set on the bean is overwritten here.
		channel = USdk.getInstance().getChannel();		
		// Everything after the last "@" is replaced by offerId, so "a@b@x" with offerId "123"
		// becomes "a@b@123"; a channel without "@" makes substring throw.
		channel = channel.substring(0, channel.lastIndexOf("@")) + "@" + offerId;
		
		JSONObject json = new JSONObject();
		// Signed in order: gameId, userId, roleId, serverId, channel, platform, money, appKey;
		// itemSubject, itemBody, giftId, privateField and extend are sent but not covered by the
		// sign.
		StringBuilder builder = new StringBuilder(512);
		builder.append(gameId);
		builder.append(SPLIT);
		builder.append(userId);
		builder.append(SPLIT);
		builder.append(roleId);
		builder.append(SPLIT);
		builder.append(serverId);
		builder.append(SPLIT);
		builder.append(channel);
		builder.append(SPLIT);
		builder.append(C.PLATFORM);
		builder.append(SPLIT);
		builder.append(money);
		builder.append(SPLIT);
		builder.append(C.appinfo.appKey);
		try {
			json.put("gameId", gameId);
			json.put("userId", userId);
			json.put("roleId", roleId);
			json.put("serverId", serverId);
			json.put("channel", channel);
			json.put("srcType", C.PLATFORM);
			json.put("money", money);
			json.put("itemSubject", itemSubject);
			json.put("itemBody", itemBody);
			json.put("itemSubject", itemSubject);
			json.put("giftId", giftId);
			json.put("privateField", privateField);
			json.put("extend", extend);
			json.put("sign", MD5Tool.calcMD5(builder.toString().getBytes()));
		} catch (JSONException e) {
			NSLog.getInstance().e("转换签名Json异常：", e);
			// An empty object is returned instead of a partly filled one, and the error is logged.
			return "{}";
		}
		return json.toString();

	}

}
