/*
 * Lazily created singleton that forwards VIP-info requests to the extension component from USdk
 * and relays the later answer to the caller's listener. getVipInfo stores the listener before
 * calling the component, so getVipInfoCallBack can reach it; with no component it reports
 * VIP_NO_CHANNEL at once.
 */
package com.kj.usdk;

import android.app.Activity;

import com.kj.usdk.components.NSExtComponent;
import com.kj.usdk.exception.USdkException;

public class USdkExt {
	
	
	private static USdkExt instance = null;
	
	private NSExtComponent component = null;
	private USdkListener<String> vipinfoListener;
	
	private USdkExt(){
		component = USdk.getInstance().newNSExtComp();
	}
	
	public static USdkExt getInstance(){
		if (instance == null) {
			instance = new USdkExt();
		}
		return instance;
	}
	
	
	public void getVipInfo(Activity activity,String roleId,USdkListener<String> vipinfoListener) throws USdkException{
		if(vipinfoListener == null){
			throw new USdkException("回调侦听器为空");
		}
		// Only the latest listener is kept, so an earlier request's answer goes to whichever
		// listener was registered last.
		this.vipinfoListener = vipinfoListener;
		if(component != null){
			component.vipinfo(activity, roleId);
		}
		else{
			vipinfoListener.callback(USdkStatusCode.VIP_NO_CHANNEL, null);
		}
	}
	public void getVipInfoCallBack(int status, String vipinfo){
		if(vipinfoListener != null){
			vipinfoListener.callback(status, vipinfo);
		}
	}

}
