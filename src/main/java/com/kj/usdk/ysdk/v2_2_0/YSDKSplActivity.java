/*
 * Launch activity that starts YSDK and then opens the game's main activity. The first instance
 * registers itself with YSDK, initializes it and hands it the launch intent. It then starts the
 * activity class named in manifest meta-data and finishes. Any instance created while the first is
 * still alive only forwards its intent to YSDK through reflection and closes. onNewIntent forwards
 * later intents the same way, and onDestroy clears the stored instance so a later launch starts
 * fresh.
 */
package com.kj.usdk.ysdk.v2_2_0;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kj.usdk.C;
import com.kj.usdk.tool.NSLog;
import com.kj.usdk.tool.NSdkTools;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Method;

public class YSDKSplActivity extends Activity {

	/**
	 * Holds the first instance until it is destroyed; launches meanwhile only forward their intent to YSDK and close.
	 */
	private static Activity me;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 已有实例时只把Intent交给YSDK，然后关闭本页面
		if (me != null && !me.equals(this)) {
			// handleIntent is looked up by reflection and called statically with a null receiver;
			// any failure is only printed, and the duplicate instance still finishes.
			try {
				Class<?> c = Class.forName("com.tencent.ysdk.api.YSDKApi");
				Method method = c.getMethod("handleIntent", Intent.class);
				method.invoke(null, getIntent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			return;
		}

		// Stays set until this instance's onDestroy, which marks later launches as duplicates.
		me = this;

		// 向Sdk注册当前activity
		YSDKApi.onCreate(me);

		// init 初始化
		YSDKApi.init(false);

		// 处理启动时的Intent
		YSDKApi.handleIntent(this.getIntent());
		NSLog.getInstance().i("启动 YSDKApi.onCreate(me)");
		// The worker thread only posts back to the UI thread, so startGameActivity runs after
		// onCreate has returned; the catch covers only the posting.
		new Thread(new Runnable() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							startGameActivity();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the stored instance clears the field, so destroying a duplicate leaves the first
		// one registered.
		if (me == this) {
			me = null;
		}
	}

	/**
	 * 收到新Intent时交给YSDK处理
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			Class<?> tempClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
			Method method = tempClass.getMethod("handleIntent", Intent.class);
			method.invoke(null, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启主场景
	 */
	private void startGameActivity() {
		NSLog.getInstance().i("启动主界面 startGameActivity");
		// The class name comes from the manifest meta-data key held in the constant; when it is
		// missing or empty this screen logs an error and stays open.
		String mainClassName = NSdkTools.getMetaData(this, C.MAIN_ACT_META_DATA_NAME);
		if (TextUtils.isEmpty(mainClassName)) {
			NSLog.getInstance().e("无法打开游戏主界面");
			return;
		}
		try {
			Class<?> cls = Class.forName(mainClassName);

			Intent intent = new Intent(this, cls);
			startActivity(intent);
			// Finishes only after startActivity succeeds; if the class cannot be loaded or
			// started, the error is logged and this screen stays open.
			finish();
		} catch (Exception e) {
			NSLog.getInstance().e("Show the main activity exception:", e);
		}
	}
}
