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
	
	public int getDrawableId(Activity atx,String name){
		return getIdentifier(atx, ResType.drawable, name);
	}
	
	@SuppressLint("DefaultLocale") 
	public  int getIdentifier(Activity atx,ResType type,String name) {
		if (atx == null) {
			return -1;
		}
		if (type == null) {
			return -1;
		}
		if ( TextUtils.isEmpty(name)) {
			return -1;
		}
		
		return atx.getResources().getIdentifier(name, type.toString().toLowerCase(), atx.getPackageName());
	}
	
	public int getLayoutId(Activity atx,String name){
		return getIdentifier(atx, ResType.layout, name);
	}
	
	public int getStringId(Activity atx,String name){
		return getIdentifier(atx, ResType.string, name);
	}
	
	public int getStyleId(Activity atx,String name){
		return getIdentifier(atx, ResType.style, name);
	}
	
}
