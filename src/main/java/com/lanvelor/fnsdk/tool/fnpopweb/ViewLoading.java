/*
 * Builds a loading message box in code: a centred outer frame sized for the screen orientation
 * holds a 150x50 dp rounded, translucent dark panel with light grey text. It starts hidden;
 * callers add getView to their own layout, and show sets the message and makes the box visible.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

/**
 * 自定义的加载提示视图
 */
public final class ViewLoading{
    
    /**
     * Sizes are in dp and are read only in the constructor, so changing them afterwards has no
     * effect on the built view.
     */
    public int FRAME_WIDTH_LANDSCAPE	= 300;
    public int FRAME_HEIGHT_LANDSCAPE	= 200;
    
    public int FRAME_WIDTH_PORTRAIL		= 300;
    public int FRAME_HEIGHT_PORTRAIL	= 200;
                                                                                       
	final FrameLayout 																 layoutAll;
	final ViewGroup 																 layoutFrame;
	final TextView    																 tvMsg;
	
	private Context                                                                  mContext;
	
	private int 																	 screenWidth	= 0;
	private int 																	 screenHeight	= 0;
	private int 																	 densityDpi	= 1;
	private float           														     density		= DisplayMetrics.DENSITY_DEFAULT;
	
	public ViewLoading(Context context){
	    
	    // Must run before any dpiToPx call, because dpiToPx reads density and its initial value is
	    // replaced here.
	    initConfig(context);
	    mContext = context;
	    
	    layoutAll = new FrameLayout(context);
	    LayoutParams paramsMain = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    paramsMain.gravity = Gravity.CENTER;
	    // A square screen counts as portrait. In portrait the width is capped at the screen width
	    // minus 20 dp; at density 2 on a 540 px wide screen, 300 dp is 600 px, which is above 540
	    // - 40, so the width becomes 500 px.
	    if (screenWidth > screenHeight) {
	        paramsMain.width = dpiToPx(FRAME_WIDTH_LANDSCAPE);
	        paramsMain.height = dpiToPx(FRAME_HEIGHT_LANDSCAPE);
        } else {
            paramsMain.width = dpiToPx(FRAME_WIDTH_PORTRAIL);
            paramsMain.height = dpiToPx(FRAME_HEIGHT_PORTRAIL);
            
            if (paramsMain.width > screenWidth - dpiToPx(20)) {
                paramsMain.width = screenWidth - dpiToPx(20);
            }
        }
	    
	    layoutAll.setLayoutParams(paramsMain);
	    // Returning true consumes every touch inside the box so it doesn't reach the views
	    // beneath.
	    layoutAll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// preventDefault
				return true;
			}
		});
	    
	    ViewGroup frame = new FrameLayout(context);
	    FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    paramsFrame.gravity = Gravity.CENTER;
	    paramsFrame.width = dpiToPx(150);
	    paramsFrame.height = dpiToPx(50);
	    frame.setLayoutParams(paramsFrame);
	    
	    // Both gradient stops are the same colour, so the panel gets a flat fill.
	    GradientDrawable drawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
	    	    0xbf000000, 0xbf000000
	    	});
	    drawable.setCornerRadius(dpiToPx(5));
	    frame.setBackgroundDrawable(drawable);
	    
	    layoutFrame = frame;
	    layoutAll.addView(layoutFrame);
	    
	    TextView tv = new TextView(context);
	    FrameLayout.LayoutParams paramsTv = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    paramsTv.gravity = Gravity.CENTER;
	    tv.setPadding(0, 0, 0, dpiToPx(0));
	    tv.setLayoutParams(paramsTv);
	    // The size is given in pixels from dpiToPx, so it scales with screen density but not with
	    // the user's font scale.
	    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpiToPx(14));
	    tv.setTextColor( Color.LTGRAY);
	    
	    layoutFrame.addView(tv);
	    
	    tvMsg = tv;
	    
	    frame.setPadding(0, 0, 0, 0);
	    
	    layoutAll.setVisibility(View.GONE);
	}
	
	/**
	 * 转成pixel
	 */
	private int dpiToPx(float dpi) {
		// Adds 0.5 before truncating to round to the nearest pixel: density 1.5 and 5 dp give 7.5
		// + 0.5 = 8 px.
		return (int) (0.5f + density * dpi);
	}
	
	private void initConfig(Context context) {
		Resources res = context.getResources();
	    DisplayMetrics displayMetrics = res.getDisplayMetrics();
	    
	    screenWidth = displayMetrics.widthPixels;
	    screenHeight = displayMetrics.heightPixels;
	    densityDpi = displayMetrics.densityDpi;
	    density = displayMetrics.density;
	}
	
	public ViewGroup getView(){
		return layoutAll;
	}

	
	public void show(String msg) {
		// A null message shows as empty text, and visibility is set only when the box isn't
		// already visible.
		tvMsg.setText(msg == null ? "" : msg);
		if(layoutAll.getVisibility() != View.VISIBLE){
			layoutAll.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
	}
}
