/*
 * Full-screen, title-less activity that ProxyInstrumentation creates in place of the launcher
 * activity. It inflates the activity_policy layout looked up by name, sets a window background,
 * and hands off to CommonUtil.showPolicy. That method's callback later finishes this activity and
 * starts the real entry activity.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

public class FNPolicyActivity extends Activity {

    /**
     * Uses the asset fnpolicy/fnpolicy_bd.png when it decodes; otherwise uses the hex ARGB text in
     * FNToolConfig.bdColor, which defaults to opaque white.
     */
    private void setBackground() {
        try {
            String bd = FNToolConfig.bdColor;
            int bdColor;
            if (TextUtils.isEmpty(bd)) {
                bd = "0xFFFFFFFF";
            }

            // An optional 0x or 0X prefix is stripped, and the digits are parsed as a long and
            // then cast to int. This keeps the alpha bits above 0x7FFFFFFF, so "0xFF000000"
            // becomes opaque black.
            if (bd != null && (bd.startsWith("0x") || bd.startsWith("0X"))) {
                bd = bd.substring(2);
            }
            // The color is parsed before the image is tried, so malformed color text sends even a
            // valid image to the white fallback in the catch block.
            bdColor = (int) Long.parseLong(bd, 16);
            Bitmap bitmap = CommonUtil.getBitmapByAssets(this, "fnpolicy/fnpolicy_bd.png");
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                getWindow().setBackgroundDrawable(bitmapDrawable);
            } else {
                ColorDrawable colorDrawable = new ColorDrawable(bdColor);
                getWindow().setBackgroundDrawable(colorDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            getWindow().setBackgroundDrawable(colorDrawable);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (SsjjFNSDK.getInstance().isSurportFunc("onAttachedToWindow")) {
            SsjjFNSDK.getInstance().invoke(this, "onAttachedToWindow", null, null);
        }
    }

    /**
     * Back is ignored; this screen closes only when the privacy callback finishes it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout_activity_policy = getResources().getIdentifier("activity_policy", "layout", getPackageName());
        // requestWindowFeature has to come before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout_activity_policy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setBackground();

        SsjjFNSDK.getInstance().invoke(this, "adaptCutout", null, null);
        CommonUtil.showPolicy(this);

    }
}
