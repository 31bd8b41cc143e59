/*
 * Forwards Activity lifecycle calls to one IActivityListener plugin. init asks ComponentFactory
 * for the component registered under the "activity" type and keeps it. Each onX method logs the
 * event and passes the same arguments on. Until init has found a listener, or when the config
 * names no activity component, every forward only logs.
 */
package com.kj.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.kj.usdk.components.IActivityListener;
import com.kj.usdk.tool.NSLog;

/**
 * 
 * Activity相关代理类。<br>
 * 用于初始化Activity组件，并分发Activity的生命周期方法<br>
 * Activity生命周期接口，参见：<br>
 * {@link IActivityListener}
 *
 */
final class USdkActivityProxy {

	private USdkActivityProxy(){
		log = NSLog.getInstance();
	}
	
	private static USdkActivityProxy proxy = null;
	private IActivityListener listener = null;
	private NSLog log = null;
	
	/**
	 * Lazy creation without locking; all callers share one proxy and its listener.
	 */
	public static USdkActivityProxy getInstance(){
        if (proxy == null) proxy = new USdkActivityProxy();
	    return proxy;
	}
	
	public void init(){

        // Runs only while no listener is held. A null from the factory leaves the field null, so a
        // later init tries again.
        if(listener == null){
        	try {
				// If the configured class does not implement IActivityListener, the cast throws
				// ClassCastException. It is caught and logged below, the same way as a factory
				// failure.
				listener = (IActivityListener) 
						ComponentFactory.getInstance().initComponent(ComponentFactory.Component.activity.toString());
			} catch (Exception e) {
				log.i("组件初始化异常：", e);
			}
        }
	}
	
	/**
	 * Every forward below follows this pattern: log first, then call the listener only when one is
	 * present.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log.i("Activity生命周期onActivityResult");
    	if(listener != null){
    		listener.onActivityResult(activity,requestCode, resultCode, data);
    	}
	}

	public void onBackPressed(Activity activity){
		log.i("Activity生命周期onBackPressed");
		if(listener != null){
			listener.onBackPressed(activity);
    	}
	}
	
	public void onConfigurationChanged(Activity activity, Configuration newConfig){
		log.i("Activity生命周期onConfigurationChanged");
		if(listener != null){
			listener.onConfigurationChanged(activity,newConfig);
    	}
	}
		
	public void onDestroy(Activity activity){
		log.i("Activity生命周期onDestroy");
		if(listener != null){
			listener.onDestroy(activity);
    	}
	}
	
	public void onNewIntent(Activity activity, Intent intent){
		log.i("Activity生命周期onNewIntent");
		if(listener != null){
			listener.onNewIntent(activity,intent);
    	}
	}
	
	public void onPause(Activity activity){
		log.i("Activity生命周期onPause");
		if(listener != null){
			listener.onPause(activity);
    	}
	}
	
	public void onRestart(Activity activity){
		log.i("Activity生命周期onRestart");
		if(listener != null){
			listener.onRestart(activity);
    	}
	}
	
	public void onResume(Activity activity){
		log.i("Activity生命周期onResume");
		if(listener != null){
			listener.onResume(activity);
    	}
	}
	
	public void onStart(Activity activity){
		log.i("Activity生命周期onStart");
		if(listener != null){
			listener.onStart(activity);
    	}
	}
	
	public void onStop(Activity activity){
		log.i("Activity生命周期onStop");
		if(listener != null){
			listener.onStop(activity);
    	}
	}
}
