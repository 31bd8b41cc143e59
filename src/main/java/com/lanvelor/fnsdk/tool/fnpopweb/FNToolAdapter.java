/*
 * Plugs a pop-up web page tool into the SDK's adapter framework. Almost every lifecycle, account,
 * payment and logging hook is empty, and the real work goes through invoke, which dispatches on a
 * case-insensitive function name. The page functions post to the activity's UI thread and hand off
 * to the FNPopPage singleton. isDefaultSelect and saveSelect combine FNToolConfig.isDefaultSelect
 * with one boolean kept in a private SharedPreferences file, and isSurportFunc reports which names
 * invoke accepts.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public class FNToolAdapter extends SsjjFNAdapter {
	/**
	 * Last activity passed to init or login; init writes it both on the calling thread and again
	 * inside the UI-thread task.
	 */
	private Activity mActivity;
	/**
	 * Holds the uid from logLoginFinish; stays "0" until that is called.
	 */
	private String mUid = "0";
	
	@Override
	public void onStart() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {	
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent newIntent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void showFloatBar(Activity activity) {
	}
	
	@Override
	public void hideFloatBar(Activity activity) {
	}

	@Override
	public void showUserCenter(Activity activity) {
	}

	@Override
	public void showGameCenter(Activity activity) {
	}
	
	@Override
	public void setUserListener(SsjjFNUserListener listener) {
	}
	
	@Override
	public void switchUser(Activity activity) {
	}

	@Override
	public void pay(Activity activity, SsjjFNProduct product,
			SsjjFNPayListener listener) {
	}

	@Override
	public void exit(SsjjFNExitListener listener) {
		LogUtil.i("tool: exit");
	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String serverId, String serverName, String vipLevel) {
		
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
	}

	@Override
	public void logRoleLevel(String roleId, String level) {
	}

	@Override
	public void logSelectServer(String serverId, String serverName, String serverUrl) {
	}

	/**
	 * The read and write helpers share this file name and key, so what saveSelect stores is what
	 * the "1" mode of isDefaultSelect reads back; before any write it reads as false.
	 */
	private static String PREFER_FILE = "fnpopweb_file";
	private static String PREFER_KEY_HAS_SELECT = " prefer_key_has_select";
	public static boolean hasSelectYinSiXieYi(Context context) {
		return context.getSharedPreferences(PREFER_FILE, Context.MODE_PRIVATE).getBoolean(PREFER_KEY_HAS_SELECT, false);
	}
	
	public static void saveSelectYinSiXieYi(Context context, boolean select) {
		context.getSharedPreferences(PREFER_FILE, Context.MODE_PRIVATE).edit().putBoolean(PREFER_KEY_HAS_SELECT, select).apply();
	}
	
	@Override
	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		// handled is set before the work is posted, so true only means the name matched, not that
		// a page opened; any Throwable while dispatching is printed and the current handled value
		// returned.
		boolean handled = false;
		try {
			if ("showPopPage".equalsIgnoreCase(funcName)) {
				handled = true;
				// Showing the page touches views, so it runs on the UI thread; the event is sent
				// before the page opens.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SsjjFNLogManager.getInstance().sendEvent(activity, "plugin_showPopPage", "");
						FNPopPage.getInstance().showPopPage(activity, listener);
					}
				});
			} else if ("showX5PopPage".equalsIgnoreCase(funcName)) {
				handled = true;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} else if ("showWebview".equalsIgnoreCase(funcName)) {
				handled = true;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FNPopPage.getInstance().showPopPage(activity, params, listener);
					}
				});
			} else if ("showWebView".equalsIgnoreCase(funcName)) {
				handled = true;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FNPopPage.getInstance().showPopPage(activity, params, listener);
					}
				});
			} else if ("isDefaultSelect".equalsIgnoreCase(funcName)) {
				handled = true;
				// Mode from FNToolConfig.isDefaultSelect: "0", empty or any unknown value gives
				// true, "1" uses the stored choice, "2" gives false. Example: with "1" and
				// saveSelect never called, the stored default false is used.
				boolean select = true;
				if (!TextUtils.isEmpty(FNToolConfig.isDefaultSelect)) {
					if (FNToolConfig.isDefaultSelect.equalsIgnoreCase("0")) {
						select = true;
					} else if (FNToolConfig.isDefaultSelect.equalsIgnoreCase("1")) {
						select = hasSelectYinSiXieYi(activity);
					} else if (FNToolConfig.isDefaultSelect.equalsIgnoreCase("2")) {
						select = false;
					}
				}
				// Answers only through the listener, code 0 when checked by default and 1 when
				// not, each with empty params; with a null listener the result is dropped.
				if (listener != null) {
					if (select) {
						listener.onCallback(0, "默认勾选用户协议和用户隐私", new SsjjFNParams());
					} else {
						listener.onCallback(1, "默认不勾选勾选用户协议和用户隐私", new SsjjFNParams());
					}
				}
			} else if ("saveSelect".equalsIgnoreCase(funcName)) {
				handled = true;
				// Boolean.valueOf is true only for "true" in any case, so null params or a missing
				// isSelect key saves true, while "1" or "yes" saves false.
				boolean select = params != null ? Boolean.valueOf(params.get("isSelect", "true")) : true;
				saveSelectYinSiXieYi(activity, select);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return handled;
	}

	@Override
	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
	}

	@Override
	public void share(Activity activity) {
	}
	
	@Override
	public void showBBS(Activity activity) {
		
	}

	@Override
	public boolean isSurportFunc(String funcName) {
		// The three showWebView_webType_* names count as supported only when the matching
		// FNToolConfig protocol string is non-empty; any other name must be in the isIn list.
		// funcName must be non-null since equalsIgnoreCase is called on it.
		boolean isOk = true;
		boolean inList = isIn(funcName, "showPopPage", "showWebview", "showWebView", "isDefaultSelect", "saveSelect");
		if (funcName.equalsIgnoreCase("showWebView_webType_kefu")) {
			if (TextUtils.isEmpty(FNToolConfig.keFuProtocol)) {
				isOk = false;
			}
		} else if (funcName.equalsIgnoreCase("showWebView_webType_user")) {
			if (TextUtils.isEmpty(FNToolConfig.userProtocol)) {
				isOk = false;
			}
		} else if (funcName.equalsIgnoreCase("showWebView_webType_yinsi")) {
			if (TextUtils.isEmpty(FNToolConfig.secretProtocol)) {
				isOk = false;
			}
		} else {
			isOk = inList;
		}
		return isOk;
	}

	@Override
	public void login(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public void logout(Activity activity) {
		
	}

	@Override
	public void init(final Activity activity, SsjjFNInitListener listener) {
		LogUtil.i("tool: init -> "+FNToolConfig.fn_pluginTag);
		mActivity = activity;
		// initPlugin runs on the UI thread; an Exception from it is caught and printed, and the
		// elapsed time is logged either way.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = activity;
				long start = System.currentTimeMillis();
				
				try {
					initPlugin(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.i("initPlugin -> "+(System.currentTimeMillis()-start)+"ms");
			}
		});
	}
	
	private void initPlugin(Activity activity) {
	}

	@Override
	public void logLoginFinish(String uid) {
		mUid = uid;
		LogUtil.i("tool: logLoginFinish("+uid+")");
	}
	
	@Override
	public void setOauthData(Activity activity, String oauthData) {
	}
}
