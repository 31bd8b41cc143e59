package com.kj.usdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

public class UsdkPP extends Activity {
	private WebView ppv;
	/**
	 * First assigned in loadUrl; the page callbacks call isShowing on it, relying on page events
	 * arriving only after onCreate returns.
	 */
	private ProgressDialog progressDialog;
	private String ppu = "";// 网页地址
	private String type;
	protected USdk nsdk = null;
	private Context context;

	/**
	 * The channel codes arrive through type(), and the status codes through callback().
	 */
	private static final String ALTYPE = "12";
	private static final String WXTYPE = "13";
	private static final String SUCCESS = "200";
	private static final String FAIL = "201";
	private static final String CANCEL = "203";
	private LinearLayout CreateLayout() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ppv = new WebView(this);
		ppv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.addView(ppv);
		return linearLayout;
	}

	WebChromeClient webChrome = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		
		}
	};
	WebViewClient webClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (!progressDialog.isShowing()) {
				// A new dialog is shown for each page start, using the activity stored in context.
				progressDialog = ProgressDialog.show(context, null, "正在加载...");
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// If the app is absent, the view goes back in its history when it can; otherwise the
			// link is still consumed and nothing loads.
			if (url.startsWith("weixin://wap/pay?")) {
				if(isWxAppInstalled() == false){
					if(ppv.canGoBack()){
						ppv.goBack();
						return true;
					}
				} else {
					Intent toWx = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(toWx);
				}
				return true; 
                
			} else if(url.startsWith("alipays://platformapi/startApp?")){
				
				// When no activity resolves the scheme, a toast is shown and the default handling
				// decides the result.
				if(checkAliPayInstalled(context)){
					Intent toAl = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(toAl);
					return true;
				}else{
					Toast.makeText(context, "软件未安装", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Other links load inside this WebView, never in an external browser.
				ppv.loadUrl(url);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves ppu null, which loadUrl treats as failure and closes the
			// activity.
			ppu = intent.getStringExtra("url");
		}
		setContentView(CreateLayout());
		// This must be set before any page events, because the client callbacks and
		// isWxAppInstalled read it.
		context = this;
		// 生成实例
		nsdk = USdk.getInstance();

		WebSettings webSettings = ppv.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存模式
		webSettings.setDomStorageEnabled(true);

		// 设置向h5 提供 js接口
		ppv.addJavascriptInterface(new JsInterface(this), "webview");
		// The interface is added before any load, so it is available to the page from its first
		// script.
		ppv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		ppv.requestFocus();
		ppv.setWebChromeClient(webChrome);
		ppv.setWebViewClient(webClient);
		// 加载网页前 dialog显示
		loadUrl();

	}

	private void clearWebData() {
		ppv.setWebChromeClient(null);
		ppv.setWebViewClient(null);
		ppv.getSettings().setJavaScriptEnabled(false);
		ppv.clearCache(true);
		try {
			// Removes the app's database files with these names; any exception is only printed.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the clients keeps later page events from reaching a destroyed activity.
		clearWebData();
	}

	private void loadUrl() {
		if (ppv != null && !TextUtils.isEmpty(ppu)) {
			ppv.loadUrl(ppu);
			progressDialog = ProgressDialog.show(this, null, "正在加载...");
			ppv.reload();
		} else {
			Toast.makeText(UsdkPP.this, "请求失败，请检查网络状况", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only type "12" reports a cancel and lets the default back handling close the activity;
		// every other key, and back for other types, returns false without calling super, so
		// nothing happens.
		if(keyCode ==  KeyEvent.KEYCODE_BACK && type != null && type.equals(ALTYPE)){
			nsdk.onPayCallback(USdkStatusCode.PAY_CANCLE, "取消");
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(type) && type.equals(WXTYPE)){
			// After returning from the external app with type "13", the page's wxFinished function
			// is run so the page can show the result.
			ppv.loadUrl("javascript:wxFinished()");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change reloads the original url and shows a fresh dialog.
		loadUrl();
	}

	public class JsInterface {
		Context myContext;

		public JsInterface(Context mycontext) {
			this.myContext = mycontext;

		}
		
		@JavascriptInterface
		public void type(String ptype) {
			// An empty string is ignored and the earlier type is kept.
			if(ptype.equals("")) return;
			type = ptype;
			if(type.equals(WXTYPE)){
				if(isWxAppInstalled() == false)
					Toast.makeText(context, "软件未安装", Toast.LENGTH_SHORT).show();
			}
		}
		
		@JavascriptInterface
		public void back() {
			nsdk.onPayCallback(USdkStatusCode.PAY_CANCLE, "取消");
			finish();
		}
		
		@JavascriptInterface
		public void callback(String status, String message) {
			// A status outside 200, 201 and 203 sends no pay callback, but the toast and finish()
			// below still run.
			if(status.equals(SUCCESS)){
				nsdk.onPayCallback(USdkStatusCode.PAY_SUCCESS, 
						TextUtils.isEmpty(message)? "支付成功": message);
			}else if(status.equals(FAIL)){
				nsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, 
						TextUtils.isEmpty(message)? "支付失败": message);
			}else if(status.equals(CANCEL)){
				nsdk.onPayCallback(USdkStatusCode.PAY_CANCLE, 
						TextUtils.isEmpty(message)? "支付取消": message);
			}
			
			Toast.makeText(myContext, message + "||" + status, Toast.LENGTH_LONG).show();
			
			finish();
		}
	}
	
	private boolean checkAliPayInstalled(Context context) {
	  
	    Uri uri = Uri.parse("alipays://platformapi/startApp?");  
	      
	    Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
	  
	    // Checks whether any installed activity can open the alipays scheme, without starting it.
	    ComponentName componentName = intent.resolveActivity(context.getPackageManager());  
	      
	    return componentName != null;  
	}  
	
	private boolean isWxAppInstalled() {
		PackageManager packageManager   = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		boolean result = false;
		// Scans every installed package for an exact package-name match and stops at the first
		// hit.
		for(int i = 0;i < pinfo.size();i++){
			String pn = pinfo.get(i).packageName;
			if(pn.equals("com.tencent.mm")){
				result = true;
				break;
			}
		}
		return result;
	}
}
