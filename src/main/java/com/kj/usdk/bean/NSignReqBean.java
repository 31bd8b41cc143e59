/*
 * Builds the JSON body of an order-signing request. A Builder collects user, role, server, amount,
 * item and device fields. build() copies them into a bean, takes the channel from USdk and srcType
 * from C.PLATFORM, then stores an MD5 sign over a pipe-joined subset of fields that ends with the
 * app key. toJson() serialises every field, sign included, for the request that
 * BaseNSdkComponent.pay sends.
 */
package com.kj.usdk.bean;

import com.kj.usdk.C;
import com.kj.usdk.USdk;
import com.kj.usdk.tool.MD5Tool;
import com.kj.usdk.tool.NSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK订单签名请求参数Bean
 */
public class NSignReqBean {
	private String itemSubject;
	private String itemBody;
	private String giftId;
	private String privateField;
	//GAME ID
	private String gameId = C.appinfo.appId;
	//用户id
	private String userId;
	//角色id
	private String roleId;
	//服务器id
	private int 	serverId;
	//渠道标识
	private String channel;
	//来源类型
	private String srcType;
	//金额
	private int money;
	//透传字段
	private String extend;
	//签名
	private String sign;	
	
	private String ip;
	
	private String imei;
	
	private String mac;
	
	private String model;
	
	private String osVersion;
	
	/**
	 * The constructor is private, so beans only come from Builder.build(), which is the one place
	 * the sign is computed; channel and srcType are read here rather than taken from the builder.
	 */
	private NSignReqBean(Builder builder) {
		userId = builder.userId;
		roleId = builder.roleId;
		serverId = builder.serverId;
		channel = USdk.getInstance().getChannel();
		srcType = String.valueOf(C.PLATFORM);
		money = builder.money;
		itemSubject = builder.itemSubject;
		itemBody = builder.itemBody;
		giftId = builder.giftId;
		privateField = builder.privateField;
		extend = builder.extend;
		ip = builder.ip;
		imei = builder.imei;
		mac = builder.mac;
		model = builder.model;
		osVersion = builder.osVersion;
	}
	
	public static class Builder{
		public String userId;
		public String roleId;
		public int serverId;
		public int money;
		public String extend;
		public String itemSubject;
		public String itemBody;
		public String giftId;
		public String privateField;
		
		public String ip;		
		public String imei;
		public String mac;		
		public String model;
		public String osVersion;
		private static final String SPLIT = "|";
		public NSignReqBean build() {
			NSignReqBean reqBean = new NSignReqBean(this);
			StringBuilder signBuilder = new StringBuilder(512);
			// The sign input is gameId|userId|roleId|serverId|channel|srcType|money|appKey, so
			// item, device and extend fields are not covered by it. Ints append in decimal and
			// null strings append as "null": gameId "g1", userId null and money 600 give
			// "g1|null|...|600|" followed by the key.
			signBuilder.append(reqBean.gameId).append(SPLIT)
				.append(reqBean.userId).append(SPLIT)
				.append(reqBean.roleId).append(SPLIT)
				.append(reqBean.serverId).append(SPLIT)
				.append(reqBean.channel).append(SPLIT)
				.append(reqBean.srcType).append(SPLIT)
				.append(reqBean.money).append(SPLIT)
				.append(C.appinfo.appKey);	
				
			// getBytes() with no charset uses the platform default encoding, so the hashed bytes
			// for non-ASCII ids depend on that default.
			reqBean.sign = MD5Tool.calcMD5(signBuilder.toString().getBytes());
			return reqBean;
		}
	}
	
	public String toJson(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("gameId",gameId);
			jsonObj.put("userId", userId);
			jsonObj.put("roleId", roleId);
			jsonObj.put("serverId", serverId);
			jsonObj.put("channel", channel);
			jsonObj.put("srcType", srcType);
			jsonObj.put("money", money);
			jsonObj.put("itemSubject", itemSubject);
			jsonObj.put("itemBody", itemBody);
			jsonObj.put("itemSubject", itemSubject);
			jsonObj.put("giftId", giftId);
			jsonObj.put("privateField", privateField);
			jsonObj.put("extend", extend);
			jsonObj.put("ip", ip);
			jsonObj.put("imei", imei);
			jsonObj.put("mac", mac);
			jsonObj.put("model", model);
			jsonObj.put("osVersion", osVersion);
			jsonObj.put("sign", sign);
		} catch (JSONException e) {
			// On a JSONException the error is logged and "{}" is returned instead of a partial
			// object, so the caller always gets JSON text.
			NSLog.getInstance().e("转换签名Json异常：", e);
			return "{}";
		}
		return jsonObj.toString();
	}
}
