/*
 * Connects the FN SDK adapter calls to the USdk channel SDK. Init, login, account switching,
 * payment, exit and Activity lifecycle calls go to USdk, and USdk callbacks become FN listener
 * calls. The Activity last passed to init, login or pay is kept in mActivity and reused by the
 * lifecycle, role-report and float-bar methods, so one of those calls must run first. The log*
 * methods fill the cached role and server fields and send them to USdk through submitUserInfo, and
 * a successful login fills mUid. A pay call first gets an order id from the FN log manager, then
 * builds an NSPayInfo and starts USdk payment, while isSwitch marks that the next successful login
 * belongs to an account switch.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.kj.usdk.USdk;
import com.kj.usdk.USdkListener;
import com.kj.usdk.USdkStatusCode;
import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSLoginResult;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.bean.NSRoleInfo;
import com.kj.usdk.exception.USdkException;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapterEYou extends SsjjFNAdapter {

    /**
     * Set only inside the UI-thread runnables of init, login and pay, so it stays null until one
     * of them has run; lifecycle and float-bar methods hand this field to USdk instead of any
     * Activity argument.
     */
    private Activity mActivity;
    /*
     * 平台 uid
     */
    private String mUid = "";
    /*
     * 用户登录回调
     */
    private SsjjFNUserListener mUserListener = new SsjjFNUserListenerImpl(null);

    /*
     * 是否是切换账号
     */
    private boolean isSwitch = false;
    /*
     * 是否初始化成功
     */
    private boolean isInit = false;
    /*
     * FNSDK 订单号
     */
    private String mFNSDKOrderId = "";

    /*
     *  角色信息
     */
    private String mRoleId = "";
    /**
     * Role fields start as empty strings with level "1", and clearUserInfo restores exactly these
     * values, so a change to one default must also be made there.
     */
    private String mRoleName = "";
    private String mRoleLevel = "1";
    private String mServerId = "";
    private String mServerName = "";

    /**
     * Copies this channel's ids from FNConfigEYou into the shared static FNConfig fields, so
     * toUser and any other FNConfig reader sees them once the adapter is built.
     */
    FNAdapterEYou() {
        FNConfig.fn_gameId = FNConfigEYou.fn_gameId;
        FNConfig.fn_platformId = FNConfigEYou.fn_platformId;
        FNConfig.fn_platformTag = FNConfigEYou.fn_platformTag;
    }

    /**
     * 清除用户信息
     */
    private void clearUserInfo() {
        // Runs after a successful account switch so later role reports do not carry the old role;
        // mUid is not cleared here and stays until the next login replaces it.
        mRoleId = "";
        mRoleName = "";
        mRoleLevel = "1";
        mServerId = "";
        mServerName = "";
    }

    /**
     * 提交给游果的 User 信息
     *
     * @param dataType 提交类型：1 进入游戏，2 创建角色，3 角色升级
     */
    private void submitUserInfo(String dataType) {
        // Sends a snapshot of whatever role fields are cached at call time; logEnterGame passes
        // "1", logCreateRole "2" and logRoleLevel "3".
        NSRoleInfo nsRoleInfo = new NSRoleInfo();
        nsRoleInfo.roleId = this.mRoleId;
        nsRoleInfo.uid = this.mUid;
        nsRoleInfo.roleName = this.mRoleName;
        nsRoleInfo.roleLevel = this.mRoleLevel;
        nsRoleInfo.zoneId = this.mServerId;
        nsRoleInfo.zoneName = this.mServerName;
        nsRoleInfo.dataType = dataType;
        // Both times are the current time in whole seconds as text, e.g. 12345678 ms becomes
        // "12345"; the two reads are separate and can differ by one second at a boundary.
        nsRoleInfo.roleLevelMtime = (System.currentTimeMillis() / 1000) + "";
        nsRoleInfo.roleCtime = (System.currentTimeMillis() / 1000) + "";
        // Uses mActivity, so it needs init, login or pay to have stored an Activity first.
        USdk.getInstance().submitGameInfo(this.mActivity, nsRoleInfo);
    }

    /*
     * 每一个平台的 user 实际上都是一个 json 格式的数据。
     * 这里将用户在平台上拿到的uid、渠道等信息转化之后返回给fnsdk服务器
     */
    private SsjjFNUser toUser(String uid, String channel, String sid, String sdkVersion) {
        // If a put throws, the JSONException is only printed and the partly filled object is still
        // serialized, so ext may lack the later keys.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);           //uid代表平台的uid，这里必填
            json.put("name", "");           //name代表用户在平台里的用户名，如果没有的话则填空
            // This key always holds the fixed "1.0.0"; the sdkVersion argument goes under
            // "version" instead.
            json.put("sdkVersion", "1.0.0");
            json.put("fnpid", FNConfig.fn_platformId);
            json.put("fngid", FNConfig.fn_gameId);
            json.put("channel", channel);
            json.put("sid", sid);
            json.put("version", sdkVersion);
            // The USdk ext value is read with mActivity, which login has just set before calling
            // toUser.
            json.put("ext", USdk.getInstance().getExt(this.mActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SsjjFNUser user = new SsjjFNUser();
        user.uid = uid;                     //平台uid
        user.name = "";                     //平台用户名，如果没有，则填空
        // Only uid and name are set directly on the user; channel, sid, versions, FN ids and the
        // USdk ext travel together inside this JSON string.
        user.ext = json.toString();         //序列化为json的字符串
        return user;
    }

    @Override
    public void init(final Activity activity, final SsjjFNInitListener listener) {
        // runOnUiThread runs the block at once when already on the UI thread, otherwise it is
        // posted, so the listener may be called before or after init returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before USdk init so the init call and later lifecycle forwarding have an
                // Activity.
                mActivity = activity;
                //上传SSJJ服务器一个心跳
                SsjjFNLogManager.getInstance().logAppOpen(activity);

                //显示Spalsh闪屏界面
                SsjjFNSplashManager.showSplash(activity);

                //调用游果的初始化api
                NSAppInfo appInfo = new NSAppInfo();
                appInfo.appId = FNConfigEYou.appId;
                appInfo.appKey = FNConfigEYou.appKey;
                try {
                    // The result comes back through the callback; only INIT_SUCCESS and
                    // INIT_FAILURE reach the FN init listener.
                    USdk.getInstance().init(mActivity, appInfo, new USdkListener<String>() {

                        @Override
                        public void callback(int code, String data) {
                            switch (code) {
                                case USdkStatusCode.INIT_SUCCESS:
                                    //初始化成功！
                                    isInit = true;
                                    //接入切换账号功能,设置切换账号监听回调
                                    USdk.getInstance().setAccountSwitchListener(new USdkListener<String>() {
                                        @Override
                                        public void callback(int code, String data) {
                                            //切换账号回调
                                            if (code == USdkStatusCode.SWITCH_SUCCESS) {
                                                //切换成功
                                                LogUtil.i("====================SWITCH_SUCCESS======================");
                                                // A successful switch is reported to FN as a logout,
                                                // and role fields are reset so reports after the
                                                // switch start from defaults; isSwitch stays true
                                                // here so the next login success can be routed to
                                                // onSwitchUser.
                                                if (mUserListener != null) {
                                                    mUserListener.onLogout();
                                                }
                                                clearUserInfo();
                                            } else if (code == USdkStatusCode.SWITCH_FAILURE) {
                                                //切换失败
                                                isSwitch = false;
                                                // isSwitch was just reset so that a later ordinary
                                                // login is reported as onLoginSucceed rather than
                                                // onSwitchUser.
                                                LogUtil.i("====================SWITCH_FAILURE======================");
                                            }
                                        }
                                    });
                                    // Success is reported only after the switch listener is
                                    // registered and isInit is true, so float-bar calls work from
                                    // this point.
                                    listener.onSucceed();
                                    break;
                                case USdkStatusCode.INIT_FAILURE:
                                    //初始化失败！
                                    isInit = false;
                                    // data carries USdk's failure text; isInit was set false just
                                    // before.
                                    listener.onFailed("初始化失败： " + data);
                                    break;
                                // Any other init code is ignored and the FN init listener is not
                                // called for it.
                                default:
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while starting USdk init is reported as a failure, and
                    // isInit keeps its old value.
                    listener.onFailed("初始化失败： " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 登录登录，登录完成后一定要调用 logLoginFinish 函数
     */
    @Override
    public void login(final Activity activity) {
        // Runs on the UI thread; the log manager is told a login is starting before USdk shows its
        // login UI.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开始登录前，先调用此函数
                SsjjFNLogManager.getInstance().logBeforeLogin();
                // Login replaces mActivity, so later lifecycle and pay calls use this Activity.
                mActivity = activity;
                /*
                 * 调用游果提供的登录接口
                 */
                try {
                    USdk.getInstance().login(activity, new USdkListener<NSLoginResult>() {
                        @Override
                        public void callback(int code, NSLoginResult data) {
                            // With no user listener set the result is dropped entirely, and the
                            // isSwitch reset below is skipped too.
                            if (mUserListener != null) {
                                switch (code) {
                                    case USdkStatusCode.LOGIN_SUCCESS:
                                        //登录成功！
                                        //1.初始化SsjjFNUser: SsjjFNUser user;
                                        SsjjFNUser user = toUser(data.uid, USdk.getInstance().getChannel(), data.sid, USdk.getInstance().getSdkVersion());
                                        // mUid is kept for role reports and log calls;
                                        // logLoginFinish may later replace it with a non-blank
                                        // uid.
                                        mUid = user.uid;
                                        //2.回调登录成功，触发进入游戏界面
                                        if (isSwitch) {
                                            // isSwitch is set by switchUser, so a login that
                                            // finishes an account switch goes to onSwitchUser
                                            // instead of onLoginSucceed.
                                            LogUtil.i("=====调用切换账号的登录回调====");
                                            mUserListener.onSwitchUser(user);
                                            isSwitch = false;
                                        } else {
                                            mUserListener.onLoginSucceed(user);
                                        }
                                        //显示悬浮球
                                        showFloatBar(mActivity);
                                        // The float bar is shown only after login success, and
                                        // showFloatBar does nothing unless init succeeded.
                                        break;
                                    case USdkStatusCode.LOGIN_FAILURE:
                                        //登录失败！
                                        mUserListener.onLoginFailed(data.msg);
                                        break;
                                    case USdkStatusCode.LOGIN_CANCLE:
                                        //登录被取消！
                                        mUserListener.onLoginCancel();
                                        break;
                                    // default is written before LOGIN_OTHER, but Java picks
                                    // default only when no case matches, so LOGIN_OTHER still
                                    // reaches its own case; both report data.msg as a failure.
                                    default:
                                        mUserListener.onLoginFailed(data.msg);
                                        break;
                                    case USdkStatusCode.LOGIN_OTHER:
                                        mUserListener.onLoginFailed(data.msg);
                                        break;
                                }
                                // Cleared for every login outcome, so a failed or cancelled switch
                                // login does not make the next ordinary login look like a switch.
                                isSwitch = false;
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception while opening the login UI is reported through onLoginFailed
                    // with the exception message.
                    mUserListener.onLoginFailed("拉起登录界面出现异常: " + e.getMessage());
                    LogUtil.i("拉起登录界面出现异常：" + e);
                }

            }
        });
    }

    /*
     * 注销账号
     */
    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /*
     * 角色创建，角色登录，角色升级回调，服务器选择回调
     */
    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        // Role level is not passed here, so the report sent below carries the level cached
        // earlier, "1" by default.
        this.mRoleId = roleId;
        this.mRoleName = roleName;
        this.mServerId = serverId;
        this.mServerName = serverName;
        // 记录心跳
        SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
        // 提交给游果的 User 信息
        submitUserInfo("2");
    }

    @Override
    public void logSelectServer(String roleLevel, String roleName, String serverId) {
        // Only level and server id are cached and nothing goes to USdk here; these values first
        // reach USdk on the next create, enter or level report.
        this.mRoleLevel = roleLevel;
        this.mServerId = serverId;
        // 记录心跳
        SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, roleName, serverId);
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        // Overwrites all five cached role fields, so the enter-game report reflects exactly these
        // arguments.
        this.mRoleId = roleId;
        this.mRoleName = roleName;
        this.mRoleLevel = roleLevel;
        this.mServerId = serverId;
        this.mServerName = serverName;
        // 提交给游果的 User 信息
        submitUserInfo("1");
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        // Role id and name are kept from earlier calls; only level and server id change before the
        // level-up report.
        this.mRoleLevel = roleLevel;
        this.mServerId = serverId;
        SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
        // 提交给游果的 User 信息
        submitUserInfo("3");
    }

    /*
     * 登录完成，在这里记录心跳
     */
    @Override
    public void logLoginFinish(String uid) {
        // A null or blank uid leaves the mUid from login in place, but the raw value is still
        // handed to the log manager.
        if (uid != null && uid.trim().length() > 0) {
            this.mUid = uid;
        }
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls forward mActivity, not an argument, so USdk sees whichever Activity
        // init, login or pay stored last.
        USdk.getInstance().onPause(this.mActivity);
        // The float bar is hidden while paused and shown again in onResume; both do nothing before
        // a successful init.
        hideFloatBar(this.mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        USdk.getInstance().onResume(this.mActivity);
        showFloatBar(this.mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is forwarded together with the stored Activity.
        USdk.getInstance().onNewIntent(this.mActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are passed through unchanged so USdk can match results of
        // screens it started.
        USdk.getInstance().onActivityResult(this.mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        USdk.getInstance().onRestart(this.mActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        USdk.getInstance().onStart(this.mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        USdk.getInstance().onStop(this.mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        USdk.getInstance().onDestroy(this.mActivity);
    }

    /*
     * 游戏支付
     */
    @Override
    public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
        //支付操作放到UI thread中运行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pay also replaces mActivity, which later supplies the game name and the USdk pay
                // call.
                mActivity = activity;

                //构造游戏的扩展参数
                String callbackInfo = "c__" + productInfo.callbackInfo
                        + "s__" + productInfo.serverId
                        + "u__" + productInfo.uid;

                //构造订单的扩展信息
                JSONObject json = new JSONObject();
                // The tagged string joins its parts with no separator, e.g. callbackInfo "abc",
                // serverId "7", uid "u1" give "c__abcs__7u__u1", and it goes under "callback" in
                // the order extension.
                try {
                    json.put("callback", callbackInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                 * 向SSJJ服务器分配订单号
                 */
                SsjjFNLogManager.getInstance().getOrderId(productInfo, json.toString(), new SsjjFNOrderListener() {
                    @Override
                    public void onCompleted(Bundle data) {
                        // The order result is handled on the UI thread before fields are written
                        // and USdk is called.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String out_trade_no = data.getString("orderId");    //获得服务器分配的订单号
                                // Order "9001" with uid "u1" gives "9001_u1"; privateField below
                                // takes split("_")[0], which gives back "9001" only when the order
                                // id has no underscore, yielding "9001c__abcs__7u__u1".
                                mFNSDKOrderId = out_trade_no + "_" + productInfo.uid;

                                /*
                                 * 游果的privateField参数格式
                                 * -------------------------------------------------
                                 * |out_trade_no|c__callbackInfo|s__serverId|u__uid|
                                 * -------------------------------------------------
                                 */
                                String privateField = (mFNSDKOrderId.split("_"))[0] + "c__" + productInfo.callbackInfo
                                        + "s__" + productInfo.serverId
                                        + "u__" + productInfo.uid;

                                int price = 0;
                                // price must be a whole-number string: "6" parses, but "6.0"
                                // throws, and the payment is failed through the listener before
                                // USdk is called.
                                try {
                                    price = Integer.valueOf(productInfo.price);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    listener.onFailed("金额格式不正确，price=" + productInfo.price);
                                    return;
                                }

                                /*
                                 * 调起游果支付
                                 */
                                NSPayInfo nsPayInfo = new NSPayInfo();
                                nsPayInfo.gameName = getAppName(mActivity);                     // 游戏名称
                                nsPayInfo.productId = productInfo.productId;                    // 商品id
                                nsPayInfo.productName = productInfo.productName;                // 商品名称
                                nsPayInfo.productDesc = productInfo.productDesc;                // 商品描述
                                // e.g. price 6 becomes 600.
                                nsPayInfo.price = price * 100;                                  // 商品价格(单位分)
                                nsPayInfo.ratio = productInfo.rate;                             // 游戏币兑人民比例(1元兑换多少游戏币)
                                nsPayInfo.buyNum = 1;                                           // 购买数量
                                // e.g. rate 10 and price 6 give 60 coins.
                                nsPayInfo.coinNum = productInfo.rate * price;                   // 游戏币数量(兑换比例*商品价格)
                                // serverId and level must be integer strings, because
                                // Integer.valueOf is used on both here.
                                nsPayInfo.serverId = Integer.valueOf(productInfo.serverId);     // 服务器id
                                nsPayInfo.uid = productInfo.uid;                                // 用户id
                                nsPayInfo.roleId = productInfo.roleId;                          // 角色id
                                nsPayInfo.roleName = productInfo.roleName;                      // 角色名称
                                nsPayInfo.roleLevel = Integer.valueOf(productInfo.level);       // 角色等级
                                nsPayInfo.privateField = privateField;                          // 商户透传字段
                                // The server name comes from the cached mServerName set by
                                // logCreateRole or logEnterGame, not from productInfo.
                                nsPayInfo.serverName = mServerName;                             // 服务器名称

                                // If starting USdk pay throws, the exception is only printed and
                                // the FN pay listener gets no call.
                                try {
                                    // The pay result goes to the FN pay listener: 30 paid, 32 cancelled, any other code failed.
                                    USdk.getInstance().pay(mActivity, nsPayInfo, new USdkListener<String>() {
                                        @Override
                                        public void callback(int code, String data) {
                                            // Every USdk pay code and its response text are logged
                                            // before being mapped.
                                            LogUtil.i("code=" + code + ", response=" + data);
                                            if (code == USdkStatusCode.PAY_SUCCESS) {
                                                listener.onSucceed();
                                            } else if (code == USdkStatusCode.PAY_CANCLE) {
                                                listener.onCancel();
                                            } else {
                                                listener.onFailed(data);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onException(final SsjjFNException error) {
                        // Order-id failures are logged and then reported to the pay listener on
                        // the UI thread; USdk pay is never started.
                        Log.d("fnsdk", "order fail: " + error.getMessage());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The null check lets a caller pass no pay listener on this path.
                                if (listener != null) {
                                    listener.onFailed("下单失败！\n" + error.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Uses mActivity, so it needs an earlier init, login or pay; exit codes other than confirm and
     * cancel call neither listener method.
     */
    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        try {
            USdk.getInstance().exit(mActivity, new USdkListener<Void>() {
                @Override
                public void callback(int code, Void data) {
                    if (code == USdkStatusCode.EXIT_COMFIRM) {
                        //确认退出
                        listener.onExit();
                        return;
                    }
                    if (code == USdkStatusCode.EXIT_CANCLE) {
                        //取消退出
                        listener.onCancel();
                        return;
                    }
                }
            });
        } catch (USdkException e) {
            // If USdk exit throws, the listener is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        // Replaces the default listener built with a null argument; login and switch callbacks
        // read this field when they fire, so a listener set after login starts still gets the
        // result.
        this.mUserListener = listener;
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        // Completes at once without USdk; the USdk exit dialog is reached through
        // showPlatformExitDialog.
        listener.onCompleted();
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        // The two plain string names are handled in invoke, so entries added here need matching
        // handling there.
        return isIn(funcName,
                SsjjFNTag.FUNC_switchUser,
                SsjjFNTag.FUNC_showPlatformExitDialog,
                "onRequestPermissionsResult",
                "onConfigurationChanged");
    }

    /*
     * 切换账号
     */
    @Override
    public void switchUser(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isSwitch is set before accountSwitch so the following login success goes to
                // onSwitchUser.
                isSwitch = true;
                USdk.getInstance().accountSwitch(activity);
            }
        });
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        boolean isSuc = false;
        // onRequestPermissionsResult is matched ignoring case and only acknowledged;
        // onConfigurationChanged must match exactly.
        if (funcName.equalsIgnoreCase("onRequestPermissionsResult")) {
            isSuc = true;
        }
        if (funcName.equals("onConfigurationChanged")) {
            isSuc = true;
            params.getObj("configuration");
            // params must hold a Configuration under "configuration" because the value is cast
            // before being forwarded.
            USdk.getInstance().onConfigurationChanged(activity, (Configuration) params.getObj("configuration"));
        }
        // Returns false for any other name, telling the caller the call was not handled.
        return isSuc;
    }

    /*
     * 获取app的应用名
     **/
    public String getAppName(Context context) {
        // Returned only when both lookups below fail.
        String appName = "游戏名";
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Prefers the label of the package's launcher activity, which can differ from the
            // application label.
            List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
            if (0 < resolves.size()) {
                ResolveInfo resolveInfo = resolves.get(0);
                return resolveInfo.activityInfo.loadLabel(packageManager).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs only when no launcher activity was found or its lookup threw, and falls back to
            // the application label.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            appName = info.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public void showFloatBar(Activity activity) {
        // Shows the bar only after USdk init succeeded, using mActivity rather than the argument;
        // any exception is ignored.
        if (isInit) {
            try {
                USdk.getInstance().showToolBar(mActivity);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void hideFloatBar(Activity activity) {
        // Same rules as showFloatBar: skipped before a successful init, uses mActivity, and
        // ignores exceptions.
        if(isInit){
            try {
                USdk.getInstance().hideToolBar(mActivity);
            } catch (Exception e) {
            }
        }
    }
}
