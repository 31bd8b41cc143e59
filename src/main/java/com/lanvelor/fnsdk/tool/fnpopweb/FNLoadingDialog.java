/*
 * Loading dialog that centres a ViewLoading spinner in a RelativeLayout. show starts it with a
 * wait message, dismiss hides it before closing, and the back key is ignored.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FNLoadingDialog extends FNDialog {
	/**
	 * Has no initializer, so the value assigned by inflate() during the superclass constructor is
	 * kept.
	 */
	private ViewLoading mLoadingView;

	public FNLoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected int getResId() {
		// Zero tells FNDialog to skip inflation and rely on inflate().
		return 0;
	}

	@Override
	protected void inflate() {
		RelativeLayout layout = new RelativeLayout(context);

		mLoadingView = new ViewLoading(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layout.addView(mLoadingView.getView(), layoutParams);

		view = layout;
	}

	@Override
	public void show() {
		super.show();

		if (mLoadingView != null) {
			mLoadingView.show("加载中，请稍候...");
		}
	}

	@Override
	public void dismiss() {
		if (mLoadingView != null) {
			mLoadingView.hide();
		}
		super.dismiss();
	}

	@Override
	protected void onBackPressed() {

	}

	@Override
	protected void release() {
		mLoadingView = null;
		super.release();
	}

}
