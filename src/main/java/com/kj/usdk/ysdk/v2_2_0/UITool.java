/*
 * Builds the login and payment popup views in code through a single shared instance created on
 * first use by geTool. loginlayout creates a QQ button and a WeChat button that share one click
 * listener, which reports 1 or 2 to the caller's UIListener. A 50 by 50 spacer separates the two
 * buttons. paylayout stacks three text lines for the item name, price and balance.
 */
package com.kj.usdk.ysdk.v2_2_0;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.kj.usdk.tool.ResTool;

/**
 * 默认的UI视图管理器
 * 
 */
public class UITool {

	/**
	 * callback receives 1 when the QQ button was pressed and 2 for the WeChat button.
	 */
	public static interface UIListener {
		public void callback(int loginChannel);
	}

	/**
	 * Private, so the only instance comes from geTool.
	 */
	private UITool() {

	}

	private static UITool tool = null;

	public LinearLayout loginlayout(Activity activity, boolean isUseCustomWechat, final UIListener uiListener) {

		LinearLayout spacer = new LinearLayout(activity);
		// Sizes are raw pixels; the same spacer separates the buttons whether they are laid out
		// side by side or stacked.
		spacer.setLayoutParams(new LayoutParams(50, 50));// 水平间隔
		final Button qqlogin = this.loginButton(activity, ResTool.getInstance().getDrawableId(activity, "ysdk_qqlogin"));

		// 微信登录处理
		final Button wxlogin = loginButton(activity, ResTool.getInstance().getDrawableId(activity, "ysdk_weixinlogin"));

		// One listener serves both buttons and decides the code by comparing the clicked view with
		// each button reference.
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == qqlogin) {
					uiListener.callback(1);
				} else if (v == wxlogin) {
					uiListener.callback(2);
				}
			}
		};
		qqlogin.setOnClickListener(click);
		wxlogin.setOnClickListener(click);

		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setBackgroundResource(ResTool.getInstance().getDrawableId(activity, "yhsdk_corner_windows"));
		// The background drawable is set but made fully transparent, so the buttons show over
		// whatever lies behind the popup.
		layout.getBackground().setAlpha(0);
		layout.setPadding(100, 100, 100, 100);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

		// The flag only chooses the direction, with true placing the buttons side by side and
		// false stacking them; the WeChat button is added either way.
		if (isUseCustomWechat) {
			layout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			layout.setOrientation(LinearLayout.VERTICAL);
		}

		layout.addView(qqlogin);
		layout.addView(spacer);
		layout.addView(wxlogin);

		return layout;
	}

	/**
	 * 支付弹窗的显示内容
	 */
	public LinearLayout paylayout(Activity activity, String name, int price, int balance) {

		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setPadding(15, 15, 15, 15);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView textView1 = new TextView(activity);
		textView1.setText("商品名称：" + name);
		textView1.setTextColor(Color.rgb(239, 124, 46));
		textView1.setPadding(0, 0, 0, 15);
		textView1.setTextSize(16);
		TextView textView2 = new TextView(activity);
		// Prices and balances are whole yuan shown as given, so price 6 displays "价格：6元" with no
		// conversion.
		textView2.setText("价格：" + price + "元");
		textView2.setTextColor(Color.rgb(239, 124, 46));
		textView2.setPadding(0, 0, 0, 15);
		textView2.setTextSize(16);
		TextView textView3 = new TextView(activity);
		textView3.setText("账户余额：" + balance + "元");
		textView3.setTextColor(Color.rgb(239, 124, 46));
		textView3.setPadding(0, 0, 0, 15);
		textView3.setTextSize(16);
		layout.addView(textView1);
		layout.addView(textView2);
		layout.addView(textView3);

		return layout;
	}

	/**
	 * 普通登录按钮
	 */
	public Button loginButton(Activity activity, int logo) {
		Button btn = new Button(activity);
		int orientation = activity.getResources().getConfiguration().orientation;
		// In portrait each button gets weight 1 so the buttons split the spare space along the
		// layout's direction; in landscape they keep their natural size.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		} else {
			btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// logo is a drawable resource id used as the background, so the button's size follows that
		// image.
		btn.setBackgroundResource(logo);
		return btn;
	}

	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static UITool geTool() {
		if (UITool.tool == null) {
			UITool.tool = new UITool();
		}
		return UITool.tool;
	}
}
