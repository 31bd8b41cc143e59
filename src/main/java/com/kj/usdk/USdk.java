/*
 * Connects a game to one channel SDK component and verifies the channel's login with a server.
 * init loads the configuration, has ComponentFactory build an INSdkComponent once, and asks it to
 * initialize on the UI thread. The component reports back through the on...Callback methods, and
 * each of those passes the result to the listener the game stored in a field. A successful channel
 * login goes to doNsdkLogin, which signs the login with MD5 and posts it to a server; the server's
 * reply decides the result. hasInit becomes true only when the init callback reports success, and
 * it gates login, pay and the forwarding of activity lifecycle calls.
 */
package com.kj.usdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.kj.usdk.bean.GameAntiAddictResult;
import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSLoginResult;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.bean.NSRoleInfo;
import com.kj.usdk.bean.NSUpdateInfo;
import com.kj.usdk.bean.RealNameResult;
import com.kj.usdk.components.IApplicationProxy;
import com.kj.usdk.components.INSdkComponent;
import com.kj.usdk.components.NSExtComponent;
import com.kj.usdk.exception.USdkException;
import com.kj.usdk.tool.HttpProgressAsyncTask;
import com.kj.usdk.tool.HttpResult;
import com.kj.usdk.tool.HttpTool;
import com.kj.usdk.tool.MD5Tool;
import com.kj.usdk.tool.NSLog;
import com.kj.usdk.tool.NSdkTools;
import com.kj.usdk.tool.YsdkTool;
import com.kj.usdk.update.NSDownloadManger;
import com.kj.usdk.update.NSUpdateDialog;
import com.kj.usdk.update.NSUpdateUtils;

import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 启动类
 */
public final class USdk {

    // 申请所需权限
    private final String[] PREMISSIONS = {"android.permission.READ_PHONE_STATE",};

    private static final int REQUEST_CODE = 100; // 请求码
    private PermissionsChecker mPermissionChecker;

    /**
     * hasInit is set to true only by onInitCallback on INIT_SUCCESS and back to false only when
     * sdkInit throws. isLogining stops repeat login and accountSwitch calls; it is cleared 1000 ms
     * later, in onResume and onStart, and by the login and account-switch callbacks.
     */
    private boolean hasInit = false, isLogining = false;// 游戏是否调用了初始化接口，如果未调用 不走SDK流程
    private USdkActivityProxy activityProxy = null; // activity 代理
    /**
     * Stays null until sdkInit creates it, then is reused for the life of the singleton. Callers
     * that reach it check for null first, except newNSExtComp, and getChannel and getAppId, which
     * touch it only once hasInit is true.
     */
    private INSdkComponent component = null; // 生命周期接口
    /**
     * Read again from component.getNSExtComponent() before every use, so it always reflects what
     * the component returns now, not an earlier value.
     */
    private NSExtComponent extComponent = null; // 扩展组建
    private static USdk instance = null;
    private NSConfig config = null;
    /**
     * Each listener field holds only the latest listener passed in. A later call replaces it, so a
     * pending callback goes to whichever listener was stored last.
     */
    private USdkListener<String> initlistener = null; // 初始化回调
    private USdkListener<NSLoginResult> loginlistener = null; // 登陆回调
    private USdkListener<String> paylistener = null; // 支付回调
    private USdkListener<String> switchlistener = null; // 切换账号回调
    private USdkListener<Void> exitlistener = null; // 退出回调

    private NSLog log = null;
    private ComponentFactory factory = null;
    /**
     * Filled only when the update check answers with C.NeedUpdate, then handed to the update
     * dialog.
     */
    private NSUpdateInfo updateInfo; // 更新信息类
    private USdkListener<RealNameResult> realNamelistener = null; // 实名回调
    private USdkListener<GameAntiAddictResult> antiAddictlistener = null; // 防沉迷回调

    /**
     * Created at most once by newApplication, from the class named in the manifest meta-data.
     */
    IApplicationProxy proxyApp = null; // Application 代理

    /**
     * Assigned at the very start of init, before the null check on activity.
     */
    private Context myContext;

    /**
     * Only fetches the shared logger, config, factory and activity proxy; no channel work happens
     * until init.
     */
    private USdk() {
        this.log = NSLog.getInstance();
        this.config = NSConfig.getInstance();
        this.factory = ComponentFactory.getInstance();
        this.activityProxy = USdkActivityProxy.getInstance();
    }

    /**
     * 返回SDK实例
     *
     * @return USdk
     */
    public static USdk getInstance() {
        // Creates the instance on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new USdk();
        }
        return instance;
    }

    /**
     * login
     * android sdk初始化后的用户登陆接口
     *
     * @param activity  activity抽象类
     * @param listener  登陆结果回调接口
     * @throws USdkException 参数为空时抛出
     */
    public void login(final Activity activity, USdkListener<NSLoginResult> listener) throws USdkException {
        log.i("登录AA");
        // A call before init succeeds returns here without throwing and without calling the
        // listener, so the game hears nothing.
        if (!this.hasInit) {
            log.i("登录A接口-未初始化。");
            return;
        }
        if (activity == null) {
            throw new USdkException("传入activity 参数为空");
        }
        if (listener == null) {
            throw new USdkException("回调侦听器不能为空");
        }
        /**
         * 检测是否有更新
         */
        if (NSdkTools.isNetworkAvailable(activity)) {
            // The update check runs on every login call while the network is up. A failure is only
            // logged, so login goes on. Without a network, the no-network dialog is shown and
            // login still proceeds.
            try {
                /** 检查更新 */
                checkUpdate(activity);
            } catch (Exception e) {
                log.e("check error:", e);
            }
        } else {
            NSUpdateDialog.getInstance().checkNoNetWork(activity);
        }

        // The listener is stored before the guard below. If a login is already running, its result
        // still reaches this newest listener.
        this.loginlistener = listener;
        // A second call inside the guard window does not start another component login. The
        // component call is posted to the UI thread because the channel SDK shows its own screens.
        if (this.component != null && !this.isLogining) {
            this.isLogining = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    USdk.this.component.login(activity);
                }
            });
        }
        // new Handler() binds to the calling thread's Looper, so login must be called on a thread
        // that has one, normally the main thread. The flag clears after 1000 ms whether or not the
        // login finished: a call 1.2 s later starts a second component login.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                USdk.this.isLogining = false;
            }
        },1000);

    }

    /**
     * 切换账号
     *
     * @param activity activity
     */
    public void accountSwitch(final Activity activity) {
        // Uses the same guard and 1000 ms reset as login. It stores no listener; the result goes
        // through onAccountSwitchCallBack to the listener set by setAccountSwitchListener.
        log.i("============切换账号AA接口============");
        if (!this.hasInit) {
            log.i("come in 登录接口-未初始化。");
            return;
        }
        if (this.component != null && !this.isLogining) {
            this.isLogining = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    USdk.this.component.accountSwitch(activity);
                }
            });
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                USdk.this.isLogining = false;
            }
        },1000);
    }

    /**
     * 登出
     *
     * @param activity activity
     */
    @Deprecated
    public void logout(Activity activity) {
        // Does not check hasInit; it only needs the component to exist.
        log.i("准备退出|logout");
        if (this.component != null) {
            this.component.logout(activity);
        }
    }

    /**
     * pay
     * SDK的支付接口
     *
     * @param activity    activity抽象类
     * @param payinfo     提交的支付信息
     * @param paylistener 支付结果的回调接口
     * @throws USdkException 参数为空时抛出
     */
    public void pay(final Activity activity, final NSPayInfo payinfo, USdkListener<String> paylistener) throws USdkException {
        log.i("====pay===kkk====");
        // The checks run in a set order. Before init, the call returns silently. A null activity
        // or payinfo throws. A missing field shows a toast and returns, and the listener is never
        // called.
        if (!this.hasInit) {
            log.i("开始支付-未初始化。");
            return;
        }
        if (activity == null) {
            throw new USdkException("传入activity 参数为空");
        }
        if (payinfo == null) {
            throw new USdkException("支付信息不能为空");
        }
        // Each required text field is checked with TextUtils.isEmpty, so both null and "" are
        // rejected, one toast at a time in this order.
        if (TextUtils.isEmpty(payinfo.gameName)) {
            Toast.makeText(activity,"gameName不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payinfo.productId)) {
            Toast.makeText(activity,"productId不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payinfo.productName)) {
            Toast.makeText(activity,"productName不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payinfo.productDesc)) {
            Toast.makeText(activity,"productDesc不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payinfo.uid)) {
            Toast.makeText(activity,"uid不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payinfo.roleId)) {
            Toast.makeText(activity,"roleId不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // serverId must be positive, so 0 and negative values are both refused.
        if (payinfo.serverId <= 0) {
            Toast.makeText(activity,"serverId传值不能为0",Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener is checked only after the field checks. A bad field with a null listener
        // produces a toast, not this exception.
        if (paylistener == null) {
            throw new USdkException("支付回调侦听为空");
        }

        // onPayCallback later hands the component's payment result to this stored listener.
        this.paylistener = paylistener;
        if (this.component != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    USdk.this.component.pay(activity, payinfo);
                }
            });
        }
    }

    /////////////////////////////SDK生命周期-开始///////////////////////////////////////////////////////
    /**
     * 初始化函数,在游戏中调用该函数,仅在游戏刚启动时，且在调用SDK登陆接口前调用。
     *
     * @param activity     activity抽象类
     * @param appinfo      应用配置信息
     * @param initlistener 初始化结果回调
     * @throws USdkException 参数为空时抛出
     */
    public void init(Activity activity, NSAppInfo appinfo, USdkListener<String> initlistener) throws USdkException {
        this.myContext =activity;
        log.i("接入接口|初始化");
        if (activity == null) {
            throw new USdkException("传入activity 参数为空");
        }
        if (appinfo == null) {
            throw new USdkException("配置信息为空");
        }
        if (initlistener == null) {
            throw new USdkException("回调侦听器为空");
        }
        this.initlistener = initlistener;
        // The listener is replaced before this check. A repeat init after success answers right
        // away with INIT_SUCCESS and does not reload the config or recreate the component.
        if (this.hasInit) {
            this.initlistener.callback(USdkStatusCode.INIT_SUCCESS, "初始化成功");
            return;
        }
        // C.appinfo must be set here before login or checkUpdate run, because both read appId and
        // appKey from it to build their signatures.
        C.appinfo = appinfo;
        this.config.init(activity); // 初始化一些配置
       log.i("直接初始化");
        sdkInit(activity);
    }

    /**
     * sdk初始化：加载配置并创建渠道组件，在主线程中初始化组件。
     *
     * @param activity activity 抽象类
     */
    public void sdkInit(final Activity activity) {
        // Loads the config again and then the URLs. Because the component is created only once, a
        // retry after a failure reuses an existing component.
        log.i("初始化开始");
        C.deviceIp = NSdkTools.getDeviceIP(activity);
        try {
            this.config.init(activity);
            this.config.initUrl(activity);
            if (this.component == null) {
                this.component = (INSdkComponent) this.factory.initComponent(ComponentFactory.Component.sdk.toString().toLowerCase(Locale.getDefault()));
            }
            this.activityProxy.init();
            // Success is not assumed here. hasInit is set only when the component later reports
            // through onInitCallback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    USdk.this.component.init(activity, USdk.this.config.sdkconfig);
                }
            });
        } catch (Exception e) {
            // Catches only exceptions from loading the config, loading the URLs or creating the
            // component. Anything thrown inside the posted Runnable happens later on the UI thread
            // and does not reach this block.
            this.hasInit = false;
            this.log.w("加载配置文件异常：", e);
            this.initlistener.callback(USdkStatusCode.INIT_FAILURE, "初始化失败");
        }
    }

    /**
     * 通过网络检测接口，检测登陆参数的有效性
     *
     * @param loginRst
     */
    private void doNsdkLogin(int stats, NSLoginResult loginRst, SDKState state) {
        // The stats and state parameters are not read. A null result is reported as a failure with
        // an empty NSLoginResult.
        if (loginRst == null) {// 回调数据不全
            this.log.i("=====登录====失败======");
            this.loginlistener.callback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult(null, null, "登陆失败", false));
            return;
        }
        // Bound to the main Looper, so the listener runs on the main thread even though the
        // request below runs on its own thread.
        final Handler succHandler = new Handler(Looper.getMainLooper());
        final JSONObject params = new JSONObject();
        String sign = "";
        try {
            StringBuilder signBuf = new StringBuilder(512);
            // The signed string is uid|sid|appId|channel|appKey, for example
            // u1|s1|<appId>|<channel>|<appKey>, hashed from the platform's default charset bytes.
            // The appKey goes only into the hash; it is never put in the request.
            signBuf.append(loginRst.uid).append("|").append(loginRst.sid).append("|").append(C.appinfo.appId).append("|").append(getChannel()).append("|").append(C.appinfo.appKey);
            sign = MD5Tool.calcMD5(signBuf.toString().getBytes());
            params.put("gameId", C.appinfo.appId);
            params.put("userId", loginRst.uid);
            params.put("channel", getChannel());
            params.put("sid", loginRst.sid);
            params.put("sign", sign);
            log.i("=====组装请求====");
        } catch (JSONException ex) {
            NSLog.getInstance().e("Json异常：", ex);
            this.loginlistener.callback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult(null, null, "登陆失败", false));
            return;
        }
        // Each verification starts a new plain Thread, so the blocking HttpTool.post never runs on
        // the UI thread.
        new Thread() {
            @Override
            public void run() {
                final HttpResult ret = HttpTool.post(C.getNSAccountLogin(), params.toString());
                succHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs HTTP 200 and a body code equal to C.LoginSuccess. Any
                        // other status, any other code, or a reply that isn't JSON ends in
                        // LOGIN_FAILURE.
                        if (ret.code == 200) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(ret.message);
                                String code = object.getString("code");// 解析状态码
                                log.i("=====请求返回====" + code);
                                // The successful result carries the userId and sid from the
                                // server's reply, not the channel's values. If either key is
                                // missing, getString throws, and the catch below reports failure.
                                if (C.LoginSuccess.equals(code)) {
                                    log.i("此处登录回调:>20");
                                    USdk.this.loginlistener.callback(USdkStatusCode.LOGIN_SUCCESS, new NSLoginResult(object.getString("userId"), object.getString("sid"), "登陆成功", true));
                                } else {
                                    USdk.this.loginlistener.callback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult(null, null, "登陆失败", false));
                                }
                            } catch (JSONException ex) {
                                USdk.this.log.e("有点异常:>" + ret.message);
                                USdk.this.loginlistener.callback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult(null, null, "登陆失败", false));
                                ex.printStackTrace();
                            }
                        } else {
                            USdk.this.log.d("网络响应： " + ret.code + "返回信息：" + ret.message);
                            USdk.this.loginlistener.callback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult(null, null, "登陆失败", false));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 根据 meta-data "KJAppProxy" 创建 Application 代理实例
     *
     * @param application application
     */
    void newApplication(Application application) {
        // Runs at most once. If the meta-data is missing, nothing is created and proxyApp stays
        // null.
        if (this.proxyApp != null) {
            return;
        }
        String metaData = NSdkTools.getMetaData(application, C.APP_META_DATA_NAME);
        if (TextUtils.isEmpty(metaData)) {
            return;
        }
        try {
            // The named class needs a no-argument constructor. Every failure here is only logged,
            // so the app keeps running without a proxy.
            this.proxyApp = (IApplicationProxy) Class.forName(metaData).newInstance();
            this.proxyApp.setSdkConfig(NSConfig.getInstance().sdkconfig);
        } catch (ClassNotFoundException e) {
            this.log.i("The class named " + metaData + " is not found:", e);
        } catch (InstantiationException e) {
            this.log.i(metaData + "no such a constructor():", e);
        } catch (Exception e) {
            this.log.i("new application instance exception:", e);
        }
    }

    /**
     * 获取扩展组件
     *
     * @return NSExtComponent
     */
    NSExtComponent newNSExtComp() {
        // Reads component directly, so this must only be called after sdkInit has created it.
        return this.component.getNSExtComponent();
    }

    /**
     * activity生命周期:onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log.i("onActivityResult");
        if (this.hasInit) {
            this.activityProxy.onActivityResult(activity, requestCode, resultCode, data);
        }
    }


    /**
     * activity生命周期:onPause
     *
     * @param activity activity
     */
    public void onPause(Activity activity) {
        // Forwarding to the activity proxy waits for init, but the download manager is paused here
        // and resumed in onResume whether or not init has finished.
        log.i("usdk  onPause");
        if (this.hasInit) {
            this.activityProxy.onPause(activity);
        }
        //暂停下载任务
        NSDownloadManger.onPause();
    }

    /**
     * activity生命周期:onResume
     *
     * @param activity activity
     */
    public void onResume(Activity activity) {
        log.i("usdk onResume=====");
        // onResume and onStart clear the login guard. When the player comes back to the game
        // activity, a new login can start at once instead of waiting out the 1000 ms.
        this.isLogining = false;
        if (this.hasInit) {
            this.activityProxy.onResume(activity);
        }
        //恢复下载任务
        NSDownloadManger.onResume();
    }

    /**
     * activity生命周期:onStart
     *
     * @param activity activity
     */
    public void onStart(Activity activity) {
        log.i("usdk onStart");
        this.isLogining = false;
        if (this.hasInit) {
            this.activityProxy.onStart(activity);
        }
    }

    /**
     * activity生命周期:onDestroy
     *
     * @param activity activity
     */
    public void onDestroy(Activity activity) {
        log.i("usdk onDestroy=====");
        if (this.hasInit) {
            this.activityProxy.onDestroy(activity);
        }

    }

    /**
     * activity生命周期:onRestart
     *
     * @param activity activity
     */
    public void onRestart(Activity activity) {
        log.i("usdk onRestart=====");
        if (this.hasInit) {
            this.activityProxy.onRestart(activity);
        }

    }

    /**
     * activity生命周期:onStop
     *
     * @param activity activity
     */
    public void onStop(Activity activity) {
        log.i("usdk onStop=====");
        if (this.hasInit) {
            this.activityProxy.onStop(activity);
        }

    }

    /**
     * activity生命周期:onNewIntent
     *
     * @param activity activity
     * @param intent   intent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        log.i("usdk onNewIntent=====");
        if (this.hasInit) {
            this.activityProxy.onNewIntent(activity, intent);
        }

    }

    /**
     * activity生命周期:onConfigurationChanged
     *
     * @param activity activity
     * @param config   config
     */
    public void onConfigurationChanged(Activity activity, Configuration config) {
        log.i("usdk onConfigurationChanged=====");
        if (this.hasInit) {
            this.activityProxy.onConfigurationChanged(activity, config);
        }

    }

    /**
     * 获取usdk配置client的ctype
     *
     * @return getChannelId
     */
    public String getChannelId() {
        return this.config != null ? this.config.channelId : "";
    }

    /**
     * 获取usdk配置server的ctype
     *
     * @return getSubChannelId
     */
    public String getSubChannelId() {
        return this.config != null ? this.config.subChannelId : "";
    }

    /**
     * 获取usdk组合渠道ctype
     * xxx@xxx@appid
     *
     * @return getChannel
     */
    public String getChannel() {
        // Builds channelId@subChannelId@appId. The app id comes from the extension component when
        // init is done and it returns one; otherwise it comes from sdkconfig "appid". Example:
        // before init, with ids 10 and 2 and appid 99, the result is 10@2@99.
        return this.config != null ? getChannelId() + "@" + this.getSubChannelId() + "@" + (this.hasInit && this.component.getNSExtComponent() != null && this.component.getNSExtComponent().getCurrentAppId() != null ? this.component.getNSExtComponent().getCurrentAppId() : this.config.sdkconfig.get("appid")) : "";
    }


    /**
     * Joins IP, IMEI, MAC address, model and OS version with |. The values are not escaped, so a
     * value that contains | would shift the fields after it.
     */
    public String getExt(Activity activity) {
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(C.deviceIp)
                .append("|").append(NSdkTools
                .getDeviceImei(activity))
                .append("|").append(NSdkTools.getMacAddress(activity))
                .append("|").append(NSdkTools.getSystemModel())
                .append("|").append(NSdkTools.getSystemVersion());
        return stringBuilder.toString();
    }

    /**
     * 获取usdk配置appid
     *
     * @return getAppId
     */
    public String getAppId() {
        // Chooses the app id the same way as the last part of getChannel.
        return this.config != null ? (this.hasInit && this.component.getNSExtComponent() != null && this.component.getNSExtComponent().getCurrentAppId() != null ? this.component.getNSExtComponent().getCurrentAppId() : this.config.sdkconfig.get("appid")) : "";
    }

    /**
     * 获取usdk的SDK版本号
     *
     * @return getSdkVersion
     */
    public String getSdkVersion() {
        return C.sdkversion;
    }

    /**
     * hideToolBar activity隐藏悬浮按钮
     *
     * @param activity activity
     */
    public void hideToolBar(Activity activity) {
        log.i("======hide=====");
        // Neither toolbar call checks hasInit; each needs only a component.
        if (this.component != null) {
            this.component.hideToolBar(activity);
        }

    }

    /**
     * showToolBar activity显示悬浮按钮
     *
     * @param activity activity
     */
    public void showToolBar(Activity activity) {
        log.i("======show=============");
        if (this.component != null) {
            this.component.showToolBar(activity);
        }

    }
    /////////////////////////////SDK生命周期-结束///////////////////////////////////////////////////////

    /////////////////////////////SDK登陆结果回调///////////////////////////////////////////////////////

    /**
     * sdk 初始化结果回调，直接返回给游戏
     *
     * @param stats   回调状态：10成功，11失败
     * @param message 回调信息
     */
    public void onInitCallback(int stats, String message, SDKState state) {
        this.log.i("[init MMM] 信息:" + message);
        // Only INIT_SUCCESS sets hasInit. A failure never clears a flag that is already set, and
        // the listener is called in both cases.
        if (stats == USdkStatusCode.INIT_SUCCESS) {
            this.hasInit = true;
        }
        this.initlistener.callback(stats, message);
    }

    /**
     * 登陆结果回调，状态20时再经服务端校验登陆参数。
     *
     * @param stats    登陆结果回调状态
     * @param loginRst 登陆结果
     * @param state    本次操作错误码，便于根据统计
     */
    public void onLoginCallback(int stats, NSLoginResult loginRst, SDKState state) {
        // The guard is cleared first so the player can log in again. If no listener was ever
        // stored, the result is dropped.
        this.isLogining = false;
        this.log.i("=====登录回调信息====" + stats + "@uid=" + (loginRst == null ? null : loginRst.uid));
        if (this.loginlistener != null) {
            // Only a success goes on to server verification. Failure and cancel statuses reach the
            // game unchanged, with the channel's own result object.
            if (stats == USdkStatusCode.LOGIN_SUCCESS) {
                this.doNsdkLogin(stats, loginRst, state);
            } else {
                this.loginlistener.callback(stats, loginRst);
            }

        }
    }

    /**
     * 防沉迷结果回调
     *
     * @param stats  回调状态
     * @param result 防沉迷结果
     */
    public void onAntiAddictCallBack(int stats, GameAntiAddictResult result) {
        // result must be non-null, because it is logged before the listener check.
        this.log.i("====防沉迷回调信息====" + result.toString());
        if (this.antiAddictlistener != null) {
            this.antiAddictlistener.callback(stats, result);
        }
    }

    /**
     * 实名认证结果回调
     *
     * @param stats    实名结果回调状态
     * @param activity 实名activity
     * @param result   实名结果
     */
    public void onRealNameCallBack(int stats, Activity activity, RealNameResult result) {
        // result must be non-null, because its fields are logged before the listener check.
        this.log.i("====实名回调信息====" + stats + "@age=" + result.age + " isRealName:>" + result.isRealName);
        if (this.realNamelistener != null) {
            this.realNamelistener.callback(stats, result);
        }
    }

    /**
     * 支付结果回调
     *
     * @param stats    支付结果回调状态
     * @param response
     */
    public void onPayCallback(int stats, String response) {
        this.log.i("[BBBB支付回调] stats:> " + stats + " response:> " + response);
        if (this.paylistener != null) {
            this.paylistener.callback(stats, response);
        }
    }

    /**
     * 切换账户回调
     *
     * @param stats    切换账号调用，点击切换账号需要返回登陆界面时回调
     * @param response
     */
    public void onAccountSwitchCallBack(int stats, String response) {
        this.log.i("[CCCClogout] stats:> " + stats + " response:> " + response);
        // Clears the login guard so the game can start a fresh login after an account switch.
        isLogining = false;
        if (this.switchlistener != null) {
            this.switchlistener.callback(stats, response);
        }
    }

    /**
     * 退出回调
     *
     * @param stats 退出结果回调状态
     */
    public void onExitCallBack(int stats, Void response) {
        this.log.i("[ZZZ exit] stats:> " + stats + " response:> " + response);
        // The listener was stored by exit, and this passes the component's exit result on to it.
        if (this.exitlistener != null) {
            this.exitlistener.callback(stats, response);
        }
    }

    /////////////////////////////SDK登陆结果回调///////////////////////////////////////////////////////

    /**
     * 暂时不用
     *
     * @param activity
     */
    @Deprecated
    public void onBackPressed(Activity activity) {
        this.log.i("usdk  onBackPressed");
        if (this.hasInit) {
            this.activityProxy.onBackPressed(activity);
        }
    }

    /**
     * 设置切换账号回调监听器
     *
     * @param listener
     */
    public void setAccountSwitchListener(USdkListener<String> listener) {
        // Can be set at any time and replaces the earlier listener. Switch results arriving before
        // it is set are dropped.
        log.i("==============注销监听B================");
        this.switchlistener = listener;
    }

    /**
     * 设置防沉迷回调监听器
     *
     * @param listener
     */
    public void setAntiAddictListener(USdkListener<GameAntiAddictResult> listener) {
        log.i("==============防沉迷监听================");
        this.antiAddictlistener = listener;
    }

    /**
     * 启动游戏的activty的onCreate里面调用
     *
     * @param activity
     */
    public boolean lancherOnCreate(Activity activity) {
        //初始化参数
        try {
            // Loads the config itself, because this may run before init. Any config error is only
            // printed, and the channel check below still runs.
            this.config.init(activity); // 初始化一些配置
        } catch (USdkException e) {
            e.printStackTrace();
        }

        // Putting the constant on the left means a null channel id gives false instead of
        // throwing. Only that channel's launcher hook may return false; every other channel
        // returns true.
        if (YsdkTool.channelId.equals(getChannelId())) {
            return YsdkTool.onCreate(activity);
        }
        return true;
    }

    /**
     * 启动游戏的activty的onNewIntent里面调用
     *
     * @param activity
     * @param intent
     */
    public void lancherOnNewIntent(Activity activity, Intent intent) {
        //初始化参数
        try {
            this.config.init(activity); // 初始化一些配置
        } catch (USdkException e) {
            e.printStackTrace();
        }

        // Loads the config the same way as lancherOnCreate, then forwards the intent only for that
        // channel.
        if (YsdkTool.channelId.equals(getChannelId())) {
            log.i("lancherOnNewIntent 被调用");
            YsdkTool.onNewIntent(activity, intent);
        }
    }

    /**
     * 回传玩家数据 (必须在玩家选角、升级、退出时调用)
     *
     * @param info
     */
    public void submitGameInfo(Activity activity, NSRoleInfo info) {
        // info must be non-null, because toJson is called first. An empty uid ends the call
        // without reporting anything.
        log.i("角色相关:>" + info.toJson() + "|roleInfo");
        if (TextUtils.isEmpty(info.uid)) {
            return;
        }
        // Drops everything up to and including the first underscore: "12_abc" becomes "abc" and
        // "a_b_c" becomes "b_c". A uid with no underscore is kept as it is.
        int pos = info.uid.indexOf("_");
        if (pos >= 0) {
            info.uid = info.uid.substring(pos + 1);
        }

        // The call is skipped without notice when there is no component or no extension component.
        this.extComponent = this.component == null ? null : this.component.getNSExtComponent();
        if (this.extComponent != null) {
            this.extComponent.submitLoginGameRole(activity, info);
        }
    }

    /**
     * 设置防沉迷游戏启动
     *
     * @throws USdkException
     */
    public void setAntiAddictGameStart() throws USdkException {
        this.log.i("=====setAntiAddictGameStart=====");
        // Like the other anti-addiction calls, this does nothing when there is no component or
        // extension component, and no error reaches the game.
        this.extComponent = this.component == null ? null : this.component.getNSExtComponent();
        if (this.extComponent != null) {
            this.extComponent.setAntiAddictGameStart();
        }
    }

    /**
     * 设置防沉迷游戏结束
     *
     * @throws USdkException
     */
    public void setAntiAddictGameEnd() throws USdkException {
        log.i("=====setAntiAddictGameEnd=====");
        extComponent = component == null ? null : component.getNSExtComponent();
        if (extComponent != null) {
            extComponent.setAntiAddictGameEnd();
        }
    }

    /**
     * 上报防沉迷开启时长
     *
     * @param result 防沉迷信息
     * @throws USdkException
     */
    public void reportAntiAddictExecute(GameAntiAddictResult result) throws USdkException {
        log.i("=====reportAntiAddictExecute=====");
        this.extComponent = this.component == null ? null : this.component.getNSExtComponent();
        if (this.extComponent != null) {
            this.extComponent.reportAntiAddictExecute(result);
        }
    }

    /**
     * 退出游戏
     *
     * @param activity
     * @param listener
     * @throws USdkException
     */
    public void exit(final Activity activity, USdkListener<Void> listener) throws USdkException {
        log.i("=====exit=====");
        if (activity == null) {
            throw new USdkException("当前上下文不能为空");
        }
        if (listener == null) {
            throw new USdkException("退出回调侦听器不能为空");
        }
        this.exitlistener = listener;
        // exit does not check hasInit, and the null check on component happens on the UI thread
        // when the Runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (USdk.this.component != null) {
                    USdk.this.component.exit(activity);
                }
            }
        });
    }

    /**
     * 打开渠道平台页面
     * @param activity
     */
    public void platform(Activity activity) {
        if (this.component != null) {
            this.component.platform(activity);
        }
    }

    /**
     * 校验功能是否支持
     *
     * @param funcId 功能id：用于判断平台是否支持
     * @return
     */
    public boolean isFuncSupported(int funcId) {
        // Reports false whenever there is no component or extension component, including before
        // init.
        this.extComponent = this.component == null ? null : this.component.getNSExtComponent();
        if (this.extComponent != null) {
            return this.extComponent.isFuncSupported(funcId);
        }
        return false;
    }

    /**
     * 处理实名认证
     *
     * @param activity
     * @param account
     * @param listener
     * @throws USdkException
     */
    public void verifyRealName(final Activity activity, String account, USdkListener<RealNameResult> listener) throws USdkException {
        log.i("=====verifyRealName=====account:>" + account);
        if (activity == null) {
            throw new USdkException("当前上下文不能为空");
        }
        if (listener == null) {
            throw new USdkException("实名认证回调侦听器不能为空");
        }
        // A null or empty account throws, unlike submitGameInfo, which returns quietly.
        if (account == null || "".equals(account)) {
            throw new USdkException("输入账号不能为空");
        }
        // Strips the prefix only when the account starts with the channel id and an underscore:
        // with channel 10, "10_abc" becomes "abc" while "11_abc" stays unchanged.
        if (account.startsWith(getChannelId() + "_")) {
            account = account.substring(account.indexOf("_") + 1);
        }
        this.realNamelistener = listener;
        final String uid = account;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The extension component is looked up on the UI thread just before the call.
                // onRealNameCallBack later hands the result to the stored listener.
                USdk.this.extComponent = USdk.this.component == null ? null : USdk.this.component.getNSExtComponent();
                if (USdk.this.extComponent != null) {
                    USdk.this.extComponent.realName(activity, uid);
                }
            }
        });
    }

    ////////////////////////////应用接入-开始///////////////////////////////////////////////////////
    /**
     * 检查更新(更新接口)
     */
    public void checkUpdate(final Activity activity) {
        // Builds the task and its handlers first, then the signed parameters, then runs the task
        // on a new cached thread pool made for each call. The reply handlers run in the task's
        // result step and show dialogs against the given activity.
        HttpProgressAsyncTask httpProgressAsyncTask = new HttpProgressAsyncTask(activity, C.getUpdate()) {
            @Override
            protected void onHandleError(String errorMsg) {
                log.e("dError： " + errorMsg);
            }

            @Override
            protected void onHandleResult(JSONObject json) throws JSONException {
                // The code is compared with three constants in separate if statements, not an
                // else-if chain, so each branch is checked on its own.
                String code = json.optString("code");
                if (C.NoUpdate.equals(code)) {
                    log.i("验证更新成功，无更新！");
                }
                if (C.HAS_TIPS.equals(code)) {
                    if (json.has("tips")) {
                        String tip = json.optString("tips");
                        if (!TextUtils.isEmpty(tip)) {
                            // The notice dialog cannot be cancelled; only its confirm button
                            // closes it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                            builder.setMessage(tip);
                            builder.setTitle("公告提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            }).create();
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            log.i("登录公告内容为空！");

                        }
                    }
                }
                if (C.NeedUpdate.equals(code)) {
                    if (json.has("data")) {
                        JSONObject data = json.optJSONObject("data");
                        if (null != data) {
                            // optString turns any missing key into "". The apk name is built from
                            // the appId, the channel id and the download URL before the update
                            // dialog opens.
                            updateInfo = new NSUpdateInfo();
                            updateInfo.verName = data.optString("versionName");
                            updateInfo.pkgName = data.optString("packageName");
                            updateInfo.pkgSize = data.optString("packageSize");
                            updateInfo.updateInfos = data.optString("updateInfo");
                            updateInfo.downloadUrl = data.optString("downloadUrl");
                            updateInfo.setVerCode(data.optString("versionCode"));
                            updateInfo.setPkgMd5(data.optString("packageMd5"));
                            updateInfo.setChannelId(config.channelId);
                            String apkName = NSUpdateUtils.saveApkName("" + C.appinfo.appId, "" + config
                                    .channelId, updateInfo.downloadUrl);
                            updateInfo.setApkName(apkName);
                            NSUpdateDialog.getInstance().showUpdateInfo(activity, updateInfo);
                        }
                    }
                }
            }
        };

        JSONObject params = new JSONObject();
        String sign = "";
        try {
            StringBuilder signBuf = new StringBuilder(512);
            // The signed string is
            // appId|channelId|subChannelId|packageName|versionCode|versionName|imei|appKey. As in
            // login, the key goes only into the hash and is not sent.
            signBuf.append(C.appinfo.appId).append("|").append(config.channelId).append("|").append(config.subChannelId).append("|").append(activity.getPackageName()).append("|").append(NSdkTools.getVerCode(activity)).append("|").append(NSdkTools.getVerName(activity)).append("|").append(NSdkTools.getDeviceImei(activity)).append("|").append(C.appinfo.appKey);
            sign = MD5Tool.calcMD5(signBuf.toString().getBytes());
            params.put("gameId", C.appinfo.appId);
            params.put("channelId", config.channelId);
            params.put("subChannel", config.subChannelId);
            params.put("packageName", activity.getPackageName());
            params.put("versionCode", NSdkTools.getVerCode(activity));
            params.put("versionName", NSdkTools.getVerName(activity));
            params.put("imei", NSdkTools.getDeviceImei(activity));
            params.put("sign", sign);
        } catch (JSONException ex) {
            NSLog.getInstance().e("Json异常：", ex);
            // A JSON error returns before the task runs, so no update check happens and the
            // caller's login goes on as normal.
            return;
        }
        /**
         * 使用独立线程池执行请求。
         */
        httpProgressAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), params.toString());

    }
    ////////////////////////////应用接入-结束///////////////////////////////////////////////////////

}
