/*
 * Holds process-wide SDK settings as static fields: result codes, the asset path of the config
 * XML, and server base addresses. The bases start empty, NSConfig.init fills them and
 * NSConfig.initUrl may later replace them. Each getter only appends a fixed path to whichever base
 * is current at call time. So a URL read before init is a bare path, for example getSignUrl
 * returns "/sign".
 */
package com.kj.usdk;

import com.kj.usdk.bean.NSAppInfo;

/**
 * 常量管理类
 */
public final class C {
        /**
         * Status codes are plain strings compared by value. Only LoginSuccess is final; the others
         * can be reassigned at run time.
         */
        public static String NoUpdate = "KJQG_000"; // 无更新
        public static String NeedUpdate = "KJQG_001"; // 有更新
        public static String HAS_TIPS = "KJQG_002"; // 有公告
        public static final String LoginSuccess = "KJLG_000"; // 登录成功

        /**
         * Default address of the server-list service. NSConfig.init overwrites it when the config
         * has a geturl entry, and getRequestUrl appends /geturl to it.
         */
        public static String GETURL = "http://203.0.113.1:4007";

        /**
         * 应用数据描述Bean实例
         */
        public static NSAppInfo appinfo = null;

        /**
         * Set by NSConfig.init from the sdkversion entry, or to an empty string when that entry is
         * absent. It stays null until init runs.
         */
        public static String sdkversion = null;
    public static String deviceIp = null;

    private C(){}
	/** 配置文件路径 */
	public static final String CONFPATH = "kjusdk/config/sdkconf.xml";
	/** meta-data中的Appliation类 */
	public static final String APP_META_DATA_NAME = "KJAppProxy";
	/** meta-data中的MainActivity类 */
	public static final String MAIN_ACT_META_DATA_NAME = "GameMainActivity";
	/** 日志前缀标志 */
	public static final String TAG = "kjUSdk";

	/** 是否调试模式 */
	static boolean isDebug = false;

	/**版本号 */
	public static final String VERSION = "1.0.0";

	/** 日志输出级别 */
	static int logLevel = 1;
	/** 支持的平台 */
	public static final int PLATFORM = 4;
	/** 服务器地址管理 */
	//vipserver
	public static String getVipInfoUrl(){ return NSVipServer + "/vipinfo"; }
	/**
	 * These package-private bases are written only by NSConfig in this package. The getters read
	 * them at call time, so when an initUrl reply replaces them, every later URL changes without
	 * callers doing anything.
	 */
	static String NSVipServer = "";

	//NSPayServer
	public static String getSignUrl() {
		return NSPayServer + "/sign";
	}

	public static String getNSPPUrl() {
		// The pay gateway path hangs off NSH5Server, not NSPayServer.
		return NSH5Server + "/pay/sign/gateway";
	}

	static String NSPayServer = "";

	//NSWebServer
	public static String getNSAccountLogin() {
		return NSAccountServer + "/login";
	}

	static String NSAccountServer = "";
	static String NSH5Server = "";

	//getUpdate
	public static String getUpdate() {
		return NSUpdate + "/checkUpdate/check";
	}

	static String NSUpdate = "";

	//getNSLogReport
	public static String getNSLogReport() {
		// Returned as is, with no path appended, unlike the other getters.
		return NSLogReport;
	}

	static String NSLogReport = "";

    //渠道平台请求
    public static String getRequestUrl() {
        return GETURL + "/geturl";
    }

	/**
	 * 获取日志输出级别
	 * @return int
	 */
	public static int getLogLevel(){
		return logLevel;
	}

	/**
	 * 判断调试模式是否开启，是返回true,否返回false
	 * @return boolean
	 */
	public static boolean isDebug(){
		return isDebug;
	}

	/**
	 * 获取服务器地址
	 * @return String
	 */
	public static String getNSWebServer(){
		// Returns the account server base, the same value that getNSAccountLogin extends with
		// /login.
		return NSAccountServer;
	}

	/**
	 * 获取支付服务器地址
	 * @return String
	 */
	public static String getNSPayServer(){
		return NSPayServer;
	}
}
