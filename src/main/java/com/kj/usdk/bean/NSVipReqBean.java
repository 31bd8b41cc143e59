/*
 * Builds the JSON body of a VIP info request. It holds gameId, sid and roleId taken from C.appinfo
 * and the arguments, plus an MD5 sign over those values and the key.
 */
package com.kj.usdk.bean;

import com.kj.usdk.C;
import com.kj.usdk.tool.MD5Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP信息请求参数Bean
 */
public class NSVipReqBean {

	private String	SPLIT	= "|";

	/**
	 * Reads C.appinfo, so that must be set first. A null sid or roleId goes into the sign input as
	 * the text "null" but is left out of the JSON.
	 */
	public String toJson(String sid, String roleId) {

		// Sign input is gameId, sid and roleId joined by "|", with appKey last.
		StringBuilder builder = new StringBuilder(256);
		builder.append(C.appinfo.appId);
		builder.append(SPLIT);
		builder.append(sid);
		builder.append(SPLIT);
		builder.append(roleId);
		builder.append(SPLIT);
		builder.append(C.appinfo.appKey);

		JSONObject json = new JSONObject();
		try {
			json.put("gameId", C.appinfo.appId);
			json.put("sid", sid);
			json.put("roleId", roleId);
			// getBytes with no charset uses the platform's default encoding for the sign input.
			json.put("sign", MD5Tool.calcMD5(builder.toString().getBytes()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
}
