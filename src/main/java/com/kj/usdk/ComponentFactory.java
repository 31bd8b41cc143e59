/*
 * Creates and caches plugin objects by reflection. NSConfig.loadSdkConf fills supportedComponents
 * with type-to-class-name pairs read from component nodes of the config XML. initComponent turns a
 * type such as "activity" into one instance of the named class, built once through its no-argument
 * constructor. That instance is then reused from componentPool, keyed by class name.
 */
package com.kj.usdk;

import com.kj.usdk.exception.USdkException;
import com.kj.usdk.tool.NSLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件工厂方法类
 */
final class ComponentFactory{
    //日志工具
    private NSLog log = null;

    //组件池
	private Map<String, Object> componentPool = null;

	//支持的组件列表
	Map<String, String> supportedComponents;

	/**
	 * 组件类型
	 */
	public enum Component{
		/**
		 * Enum names serve as the type keys, and callers pass toString(). The config must
		 * therefore use these same lowercase names.
		 */
		sdk,
		activity;
	}

	private ComponentFactory(){
		log = NSLog.getInstance();
		componentPool = new HashMap<String, Object>();
		supportedComponents = new HashMap<String, String>();
	}

	private static ComponentFactory instance;

	public static ComponentFactory getInstance(){
		// Lazy creation without locking. The one instance is shared with NSConfig, which fills its
		// supported list.
		if (instance == null) instance = new ComponentFactory();
			return instance;
		}


	/**
	 * 根据类型初始化一个组件
	 * @param typ 组件类型 {@link com.kj.usdk.ComponentFactory.Component}
	 * @return Object 组件类
	 * @throws USdkException
	 */
	public Object initComponent (String typ) throws USdkException{

		if(!isSupportComponent(typ)){
			log.i("Not support plugin type:" + typ);
			return null;
		}
        Class<?> cls = null;
		String clsName = "";
		try {
			clsName = getComponentName(typ);
			if(clsName == null) return null;
			// The pooled object is returned before any reflection runs, so repeated calls for one
			// type yield the same instance.
			if(componentPool.containsKey(clsName)){
				if(componentPool.get(clsName)!= null){
					return componentPool.get(clsName);
				}
			}
			cls = Class.forName(clsName);
			Object obj = cls.getDeclaredConstructor().newInstance();
			componentPool.put(clsName, obj);
			return obj;
		}catch(ClassNotFoundException e){
			log.e("The class \""+ clsName + "\" not found:", e);
			return null;
		}catch (Exception e) {
			throw new USdkException(cls.getName() + " no such constructor():",e);
		}
	}

	/**
	 * 获取组件名称
	 * @param typ 组件类型 {@link com.kj.usdk.ComponentFactory.Component}
	 * @return String 返回组件名
	 */
	private String getComponentName(String typ) {
		// Unknown types give null, and initComponent also returns null for them.
		if(isSupportComponent(typ)){
			return supportedComponents.get(typ);
		}
		return null;
	}


	/**
	 * 是否支持typ插件类型
	 * @param typ 插件类型 {@link com.kj.usdk.ComponentFactory.Component}
	 * @return boolean
	 */
	public boolean isSupportComponent(String typ) {
		if(supportedComponents == null){
			return false;
		}
		return supportedComponents.containsKey(typ);
	}


}
