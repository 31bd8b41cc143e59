package com.kj.usdk.tool;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class YsdkTool {
	private static Activity me;

	public static String channelId = "10888";


	public static boolean onCreate(Activity a) {
		// 已有其他未销毁的实例时，把 Intent 交给 YSDK 处理并关闭当前 Activity
		if (me != null && !me.equals(a) && !me.isDestroyed()) {
			try {
				Class<?> cls = Class.forName("com.tencent.ysdk.api.YSDKApi");
				Class<?>[] param = {Intent.class};
				Method method = cls.getMethod("handleIntent",param);
				Object[] value = {a.getIntent()};
				method.invoke(null, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			a.finish();
			return false;
		}
		me = a;
		return true;
	}
	
	public static void onNewIntent(Activity a,Intent intent) {
		try {
			Class<?> cls = Class.forName("com.tencent.ysdk.api.YSDKApi");
			Class<?>[] param = {Intent.class};
			Method method = cls.getMethod("handleIntent",param);
			Object[] value = { intent };
			method.invoke(null, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
