/*
 * Serves as the process Application. During attachBaseContext it loads the SDK config through
 * NSConfig, lets USdk create the proxy application, and then forwards attach, configuration
 * change, create and terminate to that proxy when one exists. It also keeps a list of open SDK
 * Activities, so exit() can finish them all before ending the process.
 */
package com.kj.usdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.kj.usdk.tool.NSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Application基类。</p>

 */
public class USdkApplication extends Application {
    /**
     * Holds the Activities added by PermissionsActivity and removed in its onDestroy. It is a
     * plain ArrayList with no locking.
     */
    List<Activity> list = new ArrayList<Activity>();
    private static USdkApplication instance;
    /**
     * Returns the object stored by attachBaseContext. A call made before that creates a plain new
     * USdkApplication, not the one the system runs.
     */
    public static synchronized USdkApplication getInstance() {
        if (instance == null) {
            instance = new USdkApplication();
        }
        return instance;
    }
    public void addActivity(Activity acitvity) {
        list.add(acitvity);
    }
    /**
     * Finishes each tracked Activity, then ends the process with status 0, so code after a call to
     * exit() does not run.
     */
    public void exit() {
        for (Activity activity : list) {
            activity.finish();
        }
        System.exit(0);
    }
    public boolean isExitList(Activity acitvity) {
        if (list.contains(acitvity)) {
            return true;
        } else return false;
    }
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Stored first, so getInstance returns this object for the rest of startup.
        instance = this;
        try {
        	// Config loading runs before USdk.newApplication, so the parsed settings are in place
        	// when it is called. A failure here is only logged, and startup continues with
        	// whatever C holds.
        	NSConfig.getInstance().init(context);
        } catch (Exception e) {
        	NSLog.getInstance().e("读取/解析配置文件异常：", e);
        }
        USdk.getInstance().newApplication(this);
        if(USdk.getInstance().proxyApp != null){
            USdk.getInstance().proxyApp.onProxyAttachBaseContext(this,context);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(USdk.getInstance().proxyApp != null){
            USdk.getInstance().proxyApp.onProxyConfigurationChanged(this,newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(USdk.getInstance().proxyApp != null){
            USdk.getInstance().proxyApp.onProxyCreate(this);
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if(USdk.getInstance().proxyApp != null){
            USdk.getInstance().proxyApp.onProxyTerminate(this);
        }
    }

}
