/*
 * Turns the public query fields into a JSON request with a sign. The sign is computed from the
 * fields joined by "|" in a fixed order with the app key appended last. The key is used only in
 * the signed text and is never written into the JSON. Callers must fill the public fields before
 * calling toJson.
 */
package com.kj.usdk.ysdk.v2_2_0;

import com.kj.usdk.C;
import com.kj.usdk.tool.MD5Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryReqBean {

	public String	appid, openid, openkey, payToken, pf, pfkey, zoneId, version, sessionId, sessionType;

	private String	SPLIT	= "|";

	public String toJson() {

		// The signed order is appid, openid, openkey, payToken, pf, pfkey, zoneId, sessionId,
		// sessionType, appKey; gameId and version go into the JSON but are not signed, and a null
		// field is signed as "null".
		StringBuilder builder = new StringBuilder(512);
		builder.append(appid);
		builder.append(SPLIT);//分隔符
		builder.append(openid);
		builder.append(SPLIT);
		builder.append(openkey);
		builder.append(SPLIT);
		builder.append(payToken);
		builder.append(SPLIT);
		builder.append(pf);
		builder.append(SPLIT);
		builder.append(pfkey);
		builder.append(SPLIT);
		builder.append(zoneId);
		builder.append(SPLIT);
		builder.append(sessionId);
		builder.append(SPLIT);
		builder.append(sessionType);
		builder.append(SPLIT);
		builder.append(C.appinfo.appKey);

		JSONObject json = new JSONObject();
		try {

			json.put("gameId", C.appinfo.appId);
			json.put("appid", appid);
			json.put("openid", openid);
			json.put("openkey", openkey);
			json.put("payToken", payToken);
			json.put("pf", pf);
			json.put("pfkey", pfkey);
			json.put("zoneid", zoneId);
			json.put("sessionId", sessionId);
			json.put("sessionType", sessionType);
			// getBytes uses the platform's default charset, so non-ASCII values are hashed in that
			// encoding.
			json.put("sign", MD5Tool.calcMD5(builder.toString().getBytes()));
			json.put("version", version);

		} catch (JSONException e) {
			// After a JSON error the object is still returned with whatever keys were added before
			// the failure.
			e.printStackTrace();
		}

		return json.toString();
	}

}
