/*
 * Base for full-window popup dialogs. The constructor captures the context's resources,
 * orientation and package name, then builds a borderless transparent Dialog and wraps the
 * subclass's content in a FrameLayout. Subclasses supply content through getResId (a layout to
 * inflate, or 0) and inflate (which may set view directly), and handle the back key through
 * onBackPressed. Both hooks run inside the constructor, before subclass field initializers, so
 * state they set only survives in subclass fields that have no initializer. Once dismissed, the
 * Dialog reference is cleared and release drops the context, so each instance is shown at most
 * once.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FNDialog {
	protected Context context;
	protected Dialog dialog;
	protected FrameLayout layoutAll;
	protected View view;
	protected int orientation;
	protected Resources resources;
	protected String packageName;

	/**
	 * When true the content fills the window; otherwise it is sized by getContentLayoutParams.
	 */
	protected boolean mIsDialogFullScreen = false;

	public FNDialog(Context context){
		this.context = context;
		this.orientation = context.getResources().getConfiguration().orientation;
		this.resources = context.getResources();
		this.packageName = context.getPackageName();
		
		init();
	}
	
	public FNDialog(Context context, boolean dialogFullScreen) {
		this.context = context;
		this.orientation = context.getResources().getConfiguration().orientation;
		this.resources = context.getResources();
		this.packageName = context.getPackageName();
		
		this.mIsDialogFullScreen = dialogFullScreen;
		
		init();
	}

	/**
	 * Sizes the content from screen pixels: landscape gets 80% of each side, portrait 90% of the
	 * width and 80% of the height. For 1920x1080 that is 1536x864, and for 1080x1920 it is
	 * 972x1536; the int casts drop fractions.
	 */
	private static FrameLayout.LayoutParams getContentLayoutParams(Context context) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		if (width > height) {//横屏
			params.width = (int) (width * 0.8);
			params.height = (int) (height * 0.8);
		} else {
			params.width = (int) (width *0.9);
			params.height = (int) (height * 0.8);
		}
		params.gravity = Gravity.CENTER;

		return params;
	}

	/**
	 * Builds a Dialog whose back key goes to the abstract onBackPressed, with no title, the
	 * fullscreen flag, a window matching the parent and a transparent, unpadded decor, so only the
	 * content frame is visible. requestWindowFeature runs here, before init later calls
	 * setContentView, as the platform requires.
	 */
	private Dialog getDialog(Context context) {
		Dialog dialog = new Dialog(context, 0) {
			public void onBackPressed() {
				FNDialog.this.onBackPressed();
			};
		};
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int theme = 0;
		if (theme > 0) {
			dialog.getContext().setTheme(theme);
		}

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		lp.horizontalMargin = 0;
		lp.verticalMargin = 0;
		lp.horizontalWeight = 0;
		lp.verticalWeight = 0;
		lp.alpha = 1;
		window.setAttributes(lp);
		window.setBackgroundDrawable(null);
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);

		View decorView = window.getDecorView();
		decorView.setBackgroundColor(Color.TRANSPARENT);
		decorView.setPadding(0, 0, 0, 0);

		return dialog;
	}

	private void init() {
		this.dialog = getDialog(context);
		// Any dismissal, including one not made through dismiss(), clears the context through
		// release.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				release();
			}
		});
		initView();
	}

	private void initView() {
		// Each time the window gains focus its attributes are reset to MATCH_PARENT in both
		// directions.
		this.layoutAll = new FrameLayout(context) {

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				if (hasFocus && dialog != null) {
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.MATCH_PARENT;
					dialog.getWindow().setAttributes(lp);
				}
			}
		};

		int resId = getResId();
		// A zero id skips inflation and leaves view for inflate() to set.
		if (resId != 0) {
			view = LayoutInflater.from(context).inflate(resId, null);
		}

		inflate();

		// If neither hook produced a view, the dialog shows only the empty frame.
		if (view != null) {
			FrameLayout.LayoutParams lp;
			if (mIsDialogFullScreen) {
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				lp = getContentLayoutParams(context);
			}
			layoutAll.addView(view, lp);
		}
		dialog.setContentView(layoutAll);
	}

	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when not showing, so any later show() call does nothing.
		dialog = null;
	}

	protected void release() {
		this.context = null;
	}

	protected <T extends View> T findViewById(int id) {
		// Searches only the content view and returns null before it exists. The cast is unchecked,
		// so a wrong T fails at the caller.
		return view != null ? (T) view.findViewById(id) : null;
	}

	protected abstract int getResId();

	protected abstract void inflate();

	protected abstract void onBackPressed();

}
