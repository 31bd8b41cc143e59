/*
 * Result codes handed to SDK listeners, grouped by operation in steps of ten: init 1x, login 2x,
 * pay 3x, VIP 4x, exit 5x, account switch 6x, real name 7x and anti-addiction 80. The modal and
 * message-type codes reuse 0 to 3 as a separate value space, and the RULE strings name server rule
 * ids. Listeners compare received values against these, so renumbering one changes what every
 * check matches.
 */
package com.kj.usdk;

/**
 * All members are compile-time constants, so code that uses them inlines the values and must be
 * recompiled when one changes.
 */
public class USdkStatusCode {
	/**
	 * uinit 初始化成功
	 */
	public static final int INIT_SUCCESS = 10;
	/**
	 * uinit初始化失败
	 */
	public static final int INIT_FAILURE = 11;
	/**
	 * login登录成功
	 */
	public static final int LOGIN_SUCCESS = 20;
	/**
	 * login登录失败
	 */
	public static final int LOGIN_FAILURE = 21;
	/**
	 * login取消登录
	 */
	public static final int LOGIN_CANCLE = 22;
	/**
	 * login其它
	 */
	public static final int LOGIN_OTHER = 23;
	/**
	 * login登录警告，待处理用户信息
	 */
	public static final int LOGIN_ALERT = 24;

	/* VIP */
	public static final int VIP_SUCCESS = 40;
	/**
	 * Sent by USdkExt.getVipInfo when no extension component exists, without contacting any
	 * channel.
	 */
	public static final int VIP_NO_CHANNEL = 41;
	public static final int VIP_FAILURE = 42;

	/**
	 * uopenPay 支付成功
	 */
	public static final int PAY_SUCCESS = 30;
	/**
	 * uopenPay支付失败
	 */
	public static final int PAY_FAILURE = 31;
	/**
	 * uopenPay取消支付
	 */
	public static final int PAY_CANCLE = 32;
	/**
	 * uopenPay 正在支付
	 */
	public static final int PAY_PAYING = 33;
	/**
	 * uopenPay 其他
	 */
	public static final int PAY_OTHER = 34;
	/**
	 * uopenPay 无支付回调
	 */
	public static final int PAY_NOCALLBACK = 35;
	/**
	 * uopenPay拉起支付窗口
	 */
	public static final int PAY_ALERT = 36;

	/**
	 * uexit离开游戏，确认
	 */
	public static final int EXIT_COMFIRM = 50;
	/**
	 * uexit不离开游戏
	 */
	public static final int EXIT_CANCLE = 51;

	/* 账号切换 */
	public static final int SWITCH_SUCCESS = 60;
	public static final int SWITCH_FAILURE = 61;

	/* 实名认证 */
	public static final int REAL_NAME_SUC = 70;
	public static final int REAL_NAME_FAIL = 71;
	/* 防沉迷 */
	public static final int ANTIADDICT_SUCCESS = 80;

	/**
	 * 关闭模式
	 */
	public static final int MODAL_CLOSE = 0;
	/**
	 * 退出模式
	 */
	public static final int MODAL_EXIT = 1;

	/**
	 * 未定义
	 */
	public static final int TYPE_UNDEFINED = 0;
	/**
	 * 提示语
	 */
	public static final int TYPE_TIPS = 1;
	/**
	 * 登出
	 */
	public static final int TYPE_LOGOUT = 2;
	/**
	 * 打开网站
	 */
	public static final int TYPE_OPEN_URL = 3;

  //*****************服务端数据转型代码映射*******************/
	public static final String RULE_REGISTER_REAL_NAME = "xg_smrz"; //ruleId为xg_smrz，弹出实名认证

	/**
	 * Each RULE string is held exactly as given, so it must match the incoming ruleId character
	 * for character.
	 */
	public static final String RULE_NIGHT_NO_PLAY = "xg_alltime_noplaytime"; //ruleId为xg_alltime_noplaytime，进入禁止游戏时间提示

	public static final String RULE_WORK_TIP = "xg_work_tip"; //ruleId为xg_work_tip，进入友好提醒时间

	public static final String RULE_WORK_NO_PLAY = "xg_work_noplay"; //ruleId为xg_work_noplay，进入强制休息时间

	public static final String RULE_HOLIDAY_TIP = "xg_holiday_tip"; //ruleId为xg_holiday_tip，进入法定节假日友好时间

	public static final String RULE_HOLIDAY_NO_PLAY = "xg_holiday_noplay"; //ruleId为xg_holiday_noplay，进入法定节假日强制休息时间

}
