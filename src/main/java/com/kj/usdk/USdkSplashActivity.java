/*
 * Launch screen that initialises NSConfig and USdkActivityProxy, picks the orientation from the
 * config, and fades a splash drawable in over two seconds. When the fade ends, the listener opens
 * the game activity whose class name comes from manifest meta-data and closes the splash. If
 * anything fails, the user stays on the splash and only a log entry is written.
 */
package com.kj.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kj.usdk.tool.NSLog;
import com.kj.usdk.tool.NSdkTools;

/**
 * 程序启动
 *
 */
public class USdkSplashActivity extends Activity {

	/**
	 * 加载动画
	 * @param isLandscape 是否横竖屏 true 横屏 false 竖屏
	 */
	private ImageView appendAnimation(boolean isLandscape) {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		
		if(isLandscape) {
			imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The drawable is looked up by name at runtime, so the host app must ship it; if it is
			// missing the id is 0 and no background is set.
			imageView.setBackgroundResource(getResources().getIdentifier("nsdk_splash_img", "drawable", getPackageName()));
		} else {
			imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setBackgroundResource(getResources().getIdentifier("nsdk_splash_img_port", "drawable", getPackageName()));
		}
		// Fades from transparent to opaque; with a repeat count of 0 the REVERSE mode never
		// applies, so it plays once for 2000 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Leaving the splash is triggered only here, so if the animation never runs the
				// game activity is never opened.
				startGameActivity();
			}
		});
		imageView.setAnimation(alphaAnimation);
		return imageView;
	}

	private LinearLayout contentLayout() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(Color.WHITE);
		return linearLayout;
	}

	/**
	 * 启动游戏主界面
	 */
	private void startGameActivity(){
		// The meta-data value must be a fully qualified class name; if it is missing or empty the
		// splash simply stays on screen.
		String className = NSdkTools.getMetaData(this, C.MAIN_ACT_META_DATA_NAME);
		if (TextUtils.isEmpty(className)){
			NSLog.getInstance().e("无法打开游戏主界面");
			return;
		}

		try {
			// If the class cannot be loaded or started, the exception is logged below and finish()
			// is skipped, leaving the splash open.
			Class<?> cls = Class.forName(className);
			Intent intent = new Intent(this, cls);
			startActivity(intent);
			// Finishing after the start keeps the splash out of the back stack, so pressing back
			// in the game does not return here.
			finish();

		} catch (Exception e) {
			NSLog.getInstance().e("Show the main activity exception:", e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is the default when the config has no "landscape" entry or initialisation
		// throws before it is read.
		boolean isLandscape = true;
		try {
			NSConfig.getInstance().init(this);
			USdkActivityProxy.getInstance().init();

			String landscape = NSConfig.getInstance().sdkconfig.get("landscape");
			if(!TextUtils.isEmpty(landscape))
				isLandscape = Boolean.parseBoolean(landscape);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (isLandscape)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} catch (Exception e) {
			// The layout is still built after a failure, using whatever isLandscape held when the
			// exception was thrown.
			NSLog.getInstance().e("闪屏初始化异常：", e);
		}
		LinearLayout linearLayout = contentLayout();
		setContentView(linearLayout);
		// The image is added after setContentView so its pending animation starts when it is first
		// drawn.
		ImageView imageView = appendAnimation(isLandscape);
		linearLayout.addView(imageView);

	}
}
