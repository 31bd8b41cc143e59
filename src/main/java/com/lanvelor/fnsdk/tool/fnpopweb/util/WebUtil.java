/*
 * Builds URL query strings from a Bundle and opens URLs with an ACTION_VIEW intent, optionally
 * aimed at one browser activity. The two-argument open method calls the four-argument one with no
 * component, and the system-browser variant passes fixed package and activity names. All three
 * report failure as false rather than throwing.
 */
package com.lanvelor.fnsdk.tool.fnpopweb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLEncoder;

public class WebUtil {
	/**
	 * Pairs are written as key=value and joined with "&" in the Bundle's key order, so {a:"x y"}
	 * gives "a=x+y". Values are read with getString, so a missing or non-String value becomes the
	 * text "null".
	 */
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}

			sb.append(urlEncode(key + "") + "="
					+ urlEncode(parameters.getString(key) + ""));
		}
		return sb.toString();
	}

	public static boolean openUrlByBrowser(Context context, String url) {
		return openUrlByBrowser(context, url, null, null);
	}

	public static boolean openUrlByBrowser(Context context, String url,
			String packageName, String className) {
		if (context == null) {
			return false;
		}

		if (TextUtils.isEmpty(url)) {
			return false;
		}

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// The explicit component is set only when both names are non-empty; otherwise the
			// system picks a handler for the URL.
			if (!TextUtils.isEmpty(packageName)
					&& !TextUtils.isEmpty(className)) {
				intent.setClassName(packageName, className);
			}
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static final String SYSTEM_DEFALUT_BROWSER_PACKAGE_NAME = "com.android.browser";
	private static final String SYSTEM_DEFAUL_BROWSER_ACTIVITY_NAME = "com.android.browser.BrowserActivity";

	public static boolean openUrlBySystemBrowser(Context context, String url) {
		return openUrlByBrowser(context, url, SYSTEM_DEFALUT_BROWSER_PACKAGE_NAME, SYSTEM_DEFAUL_BROWSER_ACTIVITY_NAME);
	}

	/**
	 * Null or empty input encodes to "", using URLEncoder's platform-default-charset form.
	 */
	public static String urlEncode(String value) {
		return URLEncoder.encode(TextUtils.isEmpty(value) ? "" : value);

	}
}
