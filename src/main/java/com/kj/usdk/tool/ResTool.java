/*
 * Resolves resource ids by name in the calling activity's own package, with typed shortcuts that
 * all go through getIdentifier.
 */
package com.kj.usdk.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

public final class ResTool {
	
	public enum ResType{
		drawable,layout,string,style,id
		;
	}
	
	private static ResTool instance = null;
	
	
	private ResTool(){
		
	}
	
	public static ResTool getInstance(){
		if(instance == null){
			instance = new ResTool();
		}
		return instance;
	}
	
	public int getDrawableId(Activity activity,String name){
		return getIdentifier(activity, ResType.drawable, name);
	}
	
	/**
	 * Returns -1 for a null activity or type or an empty name; otherwise the framework lookup
	 * returns 0 when nothing matches, so callers can tell bad input from a missing resource.
	 * Example: getLayoutId(act, "main") looks up "main" of type "layout".
	 */
	@SuppressLint("DefaultLocale") 
	public  int getIdentifier(Activity activity,ResType type,String name) {
		if (activity == null) {
			return -1;
		}
		if (type == null) {
			return -1;
		}
		if ( TextUtils.isEmpty(name)) {
			return -1;
		}
		
		return activity.getResources().getIdentifier(name, type.toString().toLowerCase(), activity.getPackageName());
	}
	
	public int getLayoutId(Activity activity,String name){
		return getIdentifier(activity, ResType.layout, name);
	}
	
	public int getStringId(Activity activity,String name){
		return getIdentifier(activity, ResType.string, name);
	}
	
	public int getStyleId(Activity activity,String name){
		return getIdentifier(activity, ResType.style, name);
	}
	
}
