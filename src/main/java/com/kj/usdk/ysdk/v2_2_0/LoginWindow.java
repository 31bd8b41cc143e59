/*
 * A popup that spans the full width and fits its content's height, shown near the bottom of the
 * activity's content view; show() does nothing while the popup is already visible.
 */
package com.kj.usdk.ysdk.v2_2_0;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class LoginWindow extends PopupWindow {

	private Activity activity;

	public void show() {
		if (isShowing()) {
			return;
		}
		Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
		// The offset is one hundredth of the display height using integer division, so a
		// 1920-pixel-high display lifts the popup 19 pixels off the bottom.
		int ys = display.getHeight() / 100;
		setOutsideTouchable(false);
		super.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, ys);
	}

	public LoginWindow(final Activity activity, View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
	}
}
