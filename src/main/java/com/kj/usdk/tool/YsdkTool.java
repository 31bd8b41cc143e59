/*
 * Keeps one live host activity and routes launch intents to the YSDK API through reflection, so no
 * compile-time dependency on that library is needed.
 */
package com.kj.usdk.tool;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class YsdkTool {
	private static Activity me;

	public static String channelId = "10888";


	/**
	 * Returns false after finishing a second live activity, telling the caller to stop its own
	 * setup; an identical or destroyed stored activity is replaced and true is returned.
	 */
	public static boolean onCreate(Activity activity) {
		// 已有其他未销毁的实例时，把 Intent 交给 YSDK 处理并关闭当前 Activity
		if (me != null && !me.equals(activity) && !me.isDestroyed()) {
			try {
				Class<?> cls = Class.forName("com.tencent.ysdk.api.YSDKApi");
				Method method = cls.getMethod("handleIntent", Intent.class);
				method.invoke(null, activity.getIntent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
			return false;
		}
		me = activity;
		return true;
	}
	
	public static void onNewIntent(Activity activity,Intent intent) {
		// Failures, including an absent YSDK class, are only printed.
		try {
			Class<?> cls = Class.forName("com.tencent.ysdk.api.YSDKApi");
			Method method = cls.getMethod("handleIntent", Intent.class);
			method.invoke(null, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
