/*
 * Forwards each message to LogUtil at error or info level, prefixed with a fixed tag and an arrow.
 */
package com.lanvelor.fnsdk.tool.fnpopweb.util;

import com.lanvelor.fnsdk.core.LogUtil;

public class LogTool {
	
	private static final String PRE_TAG = "43WebView";

	public static void e(String msg) {
		LogUtil.e(PRE_TAG+"->"+msg);
	}

	public static void i(String msg) {
		LogUtil.i(PRE_TAG+"->"+msg);
	}
	
}
