/*
 * Connects the host SDK's component calls (init, login, pay, account switch, exit and activity
 * lifecycle) to the YSDK client library for QQ and WeChat accounts. init stores the parameters,
 * builds the login UI config and registers one YSDKCallback as the user, crash, anti-addiction and
 * real-name-window listener. Login results from auto-login, the login UI, wakeup and the user
 * listener all end in handleLoginSuccess, which records platform, uid and token and reports to
 * kjUsdk. Payment queries the balance on the pay server, recharges any shortfall through YSDK,
 * then posts the order to a deliver endpoint whose status decides the final pay callback. The
 * static flags isLogined and isAntiAddict decide whether this component runs the anti-addiction
 * timer and dialogs itself or forwards instructions to the game; init must run before login, and
 * login before pay.
 */
package com.kj.usdk.ysdk.v2_2_0;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.kj.usdk.C;
import com.kj.usdk.FuncSupportType;
import com.kj.usdk.SDKState;
import com.kj.usdk.USdkExt;
import com.kj.usdk.USdkStatusCode;
import com.kj.usdk.bean.GameAntiAddictResult;
import com.kj.usdk.bean.NSLoginResult;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.bean.NSRoleInfo;
import com.kj.usdk.bean.NSVipReqBean;
import com.kj.usdk.components.BaseNSdkComponent;
import com.kj.usdk.components.IActivityListener;
import com.kj.usdk.components.NSExtComponent;
import com.kj.usdk.tool.HttpAsyncTask;
import com.kj.usdk.tool.HttpProgressAsyncTask;
import com.kj.usdk.tool.NSLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the session (platform, uid, sid, zoneId) that login writes and that payment,
 * the VIP query and the app-id lookup read. ratio, isLogined and the anti-addiction flags are
 * static, so every instance shares them.
 */
public class YSdkNSdk extends BaseNSdkComponent implements IActivityListener {

    /**
     * Raw text of the "ratio" init parameter. Both the balance query and startPayByBalance parse
     * it with Integer.parseInt on each use, so it must be a non-zero integer string before any
     * payment. For example, "10" turns a server balance of 250 into 25.
     */
    private static String ratio = null; // 人民币与Q币的比率
    /**
     * Set by handleLoginSuccess and submitLoginGameRole, and cleared on every login failure,
     * logout and switch. It stops OnLoginNotify from handling the same success twice, and it gates
     * the anti-addiction timer in the lifecycle callbacks.
     */
    private static boolean isLogined = false; // 标识账号是否已经登录
    private Activity me;

    /**
     * Holds the return value of YSDKApi.getLoginRecord, stored by handleLoginSuccess and
     * startPayByBalance. Any value other than 1 or 2 makes payment report code 36 and makes
     * getCurrentAppId return null.
     */
    private int platform = 0; //平台类型  1为qq 2为微信
    /**
     * Created anew on each login call. startPayByBalance uses it to build order data, so login
     * must come before payment.
     */
    private DeliverService service = null;
    /**
     * Stored at login, but the payment requests read YSDKApi.getPf() and getPfKey() again instead
     * of using this field.
     */
    private String pf = null;//平台信息
    private String pfKey = null;//平台key值
    private boolean isLandscape = true;

    /**
     * Comes from init and is "1" when the parameter is missing or empty. It is sent with every
     * balance query, recharge and order.
     */
    private String zoneId = null;
    private String uid = null;
    private String offerId = null;
    private String wxAppId = null;
    private String qqAppId = null;
    /**
     * Access token of the current login, cleared on account switch; vipinfo sends it to the VIP
     * server.
     */
    private String sid = null;
    /**
     * Read from "privacyUrl" in init before initLoginConfig runs; a null or empty value leaves the
     * privacy map empty.
     */
    private String PRIVACY_URL = "";

    /**
     * Built once in init and reused by every startLogin call, so later changes to isLandscape or
     * PRIVACY_URL do not reach the login UI.
     */
    private YsdkLoginConfig ysdkLoginConfig;
    public static final String URL_CHILD_PROTECTION = "https://protocol.example/release/latest_v106.html"; // 未成年人保护政策
    public static final String URL_YYB_PRIVACY = "https://update.example/html/latest_v90.html"; // 腾讯应用宝 隐私政策
    public static final String URL_YYB_SERVICE = "https://protocol.example/release/latest_v5.html";  // 腾讯应用宝 服务协议
    public static final String URL_PERSONAL_COLLECTION = "https://privacy.qq.com/document/preview/391d74934b4f447487bc4fffbc3e5e5e"; //《个人信息收集清单》
    public static final String URL_THIRD_PARTY_SHARED = "https://protocol.example/tpsl/html/sdk_list.html?data=eyJnYW1laWQiOiJtYTc1IiwiYXBwX2NoYW5uZWwiOiJuZXRlYXNlIiwicGxhdGZvcm0iOiJhIn0="; //第三方共享清单

    public static final String TEXT_CHILD_PROTECTION = "《儿童隐私保护声明》"; // 未成年人保护政策
    /**
     * Used by initLoginConfig as the link name paired with PRIVACY_URL in the login UI's privacy
     * map.
     */
    public static final String TEXT_PRIVACY = "《隐私协议》"; // 腾讯应用宝 隐私政策
    public static final String TEXT_SERVICE = "《服务协议》";  // 腾讯应用宝 服务协议
    public static final String TEXT_COLLECTION = "《个人信息收集清单》"; //《个人信息收集清单》
    public static final String TEXT_SHARED = "《第三方共享信息清单》"; //第三方共享信息清单

    /**
     * Static guard for executeInstruction. While it is true, further logout and open-URL
     * instructions are dropped, so at most one blocking window shows. init resets it, and closing
     * that window clears it.
     */
    public static boolean mAntiAddictExecuteState = false;//当前Api是否在执行状态
    /**
     * Only the exact string "0" selects local handling; a null parameter becomes "1". The flag
     * also decides whether account switch, exit and the lifecycle callbacks start or end the YSDK
     * timer, and whether isFuncSupported advertises anti-addiction support.
     */
    public static String isAntiAddict = "1"; // 防沉迷标志，"0"时由本组件处理防沉迷，否则回调给游戏

    /**
     * The order matters: parameters are read first because initLoginConfig snapshots PRIVACY_URL
     * and isLandscape. Listeners are registered before INIT_SUCCESS is reported synchronously to
     * kjUsdk. There is no failure path, so init always reports success.
     */
    @Override
    public void init(Activity activity, Map<String, String> param) {
        me = activity;
        state = SDKState.Initing;
        // 获取qq平台参数
        qqAppId = param.get("qqAppId");
        wxAppId = param.get("wxAppId");
        ratio = param.get("ratio");
        offerId = param.get("offerId");
        isAntiAddict = param.get("isAntiAddict") == null ? "1" : param.get("isAntiAddict");
        // Boolean.parseBoolean returns false for null or any text other than "true" (ignoring
        // case), so a missing "landscape" gives a portrait login UI.
        isLandscape = Boolean.parseBoolean(param.get("landscape"));
        zoneId = TextUtils.isEmpty(param.get("zoneId")) ? "1" : param.get("zoneId");
        PRIVACY_URL = param.get("privacyUrl");

        YSDKApi.init(true);  //初始化YSDK
        initLoginConfig();
        YSDKApi.setSensitivePermissionSwitchStatus(true);//开启敏感权限申请开关
        // The same object serves as the user, crash-report, anti-addiction and real-name-window
        // listener, and it keeps the activity for toasts and dialogs.
        YSDKCallback callback = new YSDKCallback(activity);
        YSDKApi.setUserListener(callback);
        //设置Bug信息上报接口回调
        YSDKApi.setBuglyListener(callback);
        //设置防沉迷接口回调,只适用于应用宝游戏
        YSDKApi.setAntiAddictListener(callback);
        //设置防沉迷关闭接口回调,只适用于应用宝游戏
        YSDKApi.setAntiRegisterWindowCloseListener(callback);
        // Clears the static execute flag, which is shared across instances and could still be true
        // from an earlier window.
        changeExecuteState(false);
        //开启防沉迷调试日志
        if (Boolean.parseBoolean(param.get("debug"))) {
            // Only the "debug" parameter parsed as true turns on YSDK's anti-addiction logging;
            // otherwise it is left at the library default.
            log.i("调试日志开启");
            YSDKApi.setAntiAddictLogEnable(true);
        }
        this.kjUsdk.onInitCallback(USdkStatusCode.INIT_SUCCESS, "初始化成功", this.state);

        //设置截屏接口，不提供截图
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                return null;
            }
        });
        //设置分享回调监听
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {
                log.i("分享成功！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
            }

            @Override
            public void onError(ShareRet shareRet) {
                log.i("分享失败  分享路径：" + shareRet.shareType.name() + " 错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息：" + shareRet.extInfo);
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                log.i("分享用户取消！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
            }
        });

    }

    /**
     * 初始化登陆按钮
     *
     * @param activity
     */
    @Override
    public void login(final Activity activity) {
        service = new DeliverService();
        // YSDK login calls run on the UI thread. An exception from goLogin is printed and
        // swallowed, so in that case the game receives no login callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    log.i("YSDK login:账号登录");
                    goLogin(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the login UI config: auto login, QQ and WeChat buttons, a close button, a failure
     * toast and YSDK's own anti-addiction dialog, with the orientation taken from isLandscape.
     */
    private void initLoginConfig() {
        Map<String, String> map = new HashMap<String, String>();
        // The privacy map gets at most one entry, named TEXT_PRIVACY. A null or empty PRIVACY_URL
        // still passes an empty map to the builder.
        if (!("".equals(PRIVACY_URL)) && PRIVACY_URL != null) {
            map.put(TEXT_PRIVACY, PRIVACY_URL);
        }

        ysdkLoginConfig = new YsdkLoginConfig.Builder()
                .configCouponViewShownInActivityClassName(YSdkNSdk.class.getName())
                .configYsdkAutoLogin(true)
                .configPrivacyInfo(map) //设置隐私协议名字与链接
                .configSkipYsdkAntiAddiction(false) //不跳过ysdk系统注册防沉迷认证
                .configYsdkAntiAddictionDialog(true)
                .configLoginPlatform(ePlatform.QQ, ePlatform.WX)
                .configShowCloseButton(true)//显示登录界面关闭按钮
                .configShowLoginFailToast(true)//显示登录失败的引导提示
                .configLoginUiOrientation(isLandscape ? YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_LANDSCAPE : YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_PORTRAIT)
                .create();
    }

    /**
     * Empty by design of this class: account changes go through accountSwitch or the failure paths
     * of the YSDK callbacks.
     */
    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void platform(Activity activity) {
        // Opens the "bbs" feature of the YSDK immersive icon.
        ImmersiveIconApi.getInstance().performFeature("bbs");
    }

    /**
     * 游戏点击登陆按钮，进行游戏登陆操作。
     *
     * @param activity
     */
    public void goLogin(final Activity activity) {

        // A non-zero ret in the saved record means there is no usable auto-login, so the login UI
        // opens. Otherwise the stored session is taken as logged in and handled without any UI.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret); // 获取自动登录的
        if (ret.ret != 0) { // 没有自动登录
            log.i("YSDK goLogin1:账号登录状态" + ret.flag);
            startLogin(activity);
        } else {
            log.i("YSDK goLogin2:账号登录状态" + ret.flag);
            handleLoginSuccess();
        }
    }


    /**
     * Returns true when the saved record's flag is 0. Unlike goLogin, it tests flag rather than
     * ret.
     */
    public Boolean checkLoginStatus() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret); // 获取自动登录的
        log.i("YSDK:检查登录状态2" + ret.flag);
        // Any non-zero flag, such as an expired token, counts as not logged in.
        if (ret.flag == 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * pay:支付
     */
    @Override
    public void pay(final Activity activity, final NSPayInfo payinfo) {
        //判断QB余额

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //	设置提示信息
        builder.setMessage("查询余额失败，确定要继续支付？");
        // This fallback dialog is shown when the balance query errors or returns a status other
        // than TNQB_000. Continuing pays the full price through startPay with a zero balance;
        // cancelling reports PAY_CANCLE.
        builder.setTitle("提示");
        builder.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //	用户点击直接支付则掉用rmb支付
                startPay(activity, payinfo, "", "");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                kjUsdk.onPayCallback(USdkStatusCode.PAY_CANCLE, "用户取消支付");
            }
        });

        // The query task is defined first but executed only when the saved login has flag 0 and
        // platform is 1 or 2. Its handlers run after the POST to the pay server's /ysdk/query
        // endpoint.
        HttpProgressAsyncTask task = new HttpProgressAsyncTask(activity,
                C.getNSPayServer() + "/ysdk/query", "正在处理……") {
            protected void onHandleResult(JSONObject jsonObj)
                    throws JSONException {
                Object status = jsonObj.get("status");

                if ("TNQB_000".equals(status)) {
                    int price;
                    // payinfo.price is divided by 100 into whole yuan, truncating, with a floor of
                    // 1. For example, 3050 gives 30 and 50 gives 1.
                    if (payinfo.price / 100 <= 0) {
                        price = 1;
                    } else {
                        price = payinfo.price / 100;
                    }
                    // The server balance divided by ratio, truncated. With ratio "10", a server
                    // balance of 250 gives 25 and a balance of 9 gives 0. A zero result skips the
                    // dialog and pays the full amount.
                    final int balance = jsonObj.getInt("balance") / Integer.parseInt(ratio);
                    if (balance != 0) {
                        String buttonText;
                        // Example: with price 30 and balance 25 the button reads "还需5元，点击充值"; with
                        // balance 40 it reads just "点击充值".
                        if (balance < price) {
                            buttonText = "还需" + (price - balance) + "元，点击充值";
                        } else {
                            buttonText = "点击充值";
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View layout = UITool.geTool().paylayout(activity, payinfo.productName, price, balance);
                        //	将custom_layout添加到提示框中
                        builder.setView(layout);
                        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming passes the converted balance on, so startPayByBalance
                                // either recharges only the shortfall or delivers directly.
                                dialog.dismiss();
                                //	用户点击后按余额支付
                                startPayByBalance(activity, payinfo, balance);
                            }
                        });
                        // This dialog has no negative button and uses the default cancelable
                        // setting, so dismissing it sends no pay callback.
                        builder.create().show();
                    } else {
                        startPay(activity, payinfo, "", "");
                    }

                } else {
                    builder.create().show();
                }
            }

            //报错操作
            protected void onHandleError(String errorMsg) {
                builder.create().show();
            }
        };
        // The login record is read again here. Flag 0 means a valid session; otherwise payment is
        // dropped in favour of an account switch and the login UI, with no pay callback.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);

        if (ret.flag == 0) {
            QueryReqBean reqBean = new QueryReqBean();
            reqBean.appid = offerId;
            reqBean.openid = uid;
            reqBean.pf = YSDKApi.getPf();
            reqBean.pfkey = YSDKApi.getPfKey();
            reqBean.zoneId = zoneId;
            reqBean.version = kjUsdk.getSdkVersion();

            // The session fields depend on the platform saved at the last login. QQ sends the pay
            // token as both openkey and payToken; WeChat sends the access token as openkey and an
            // empty payToken.
            if (platform == 1) {
                reqBean.sessionId = "openid";
                reqBean.sessionType = "kp_actoken";
                reqBean.openkey = ret.getPayToken();
                reqBean.payToken = ret.getPayToken();
            } else if (platform == 2) {
                reqBean.sessionId = "hy_gameid";
                reqBean.sessionType = "wc_actoken";
                reqBean.openkey = ret.getAccessToken();
                reqBean.payToken = "";
            } else {
                // Also reached when a valid record exists but handleLoginSuccess never stored a
                // platform, since the field starts at 0.
                kjUsdk.onPayCallback(36, "当前没有登陆或者登陆平台为空");
                log.i("没有登陆，不调用支付");
                return;
            }
            log.i("已登陆去查询余额");
            task.execute(reqBean.toJson());
        } else {
            accountSwitch(activity);
        }
    }

    /**
     * Resets the session and reopens the login UI. SWITCH_SUCCESS is reported before the new login
     * finishes, and its outcome arrives later through the login callbacks. It is also used for the
     * 3105 flags, for anti-addiction logout and by pay when no valid session exists.
     */
    @Override
    public void accountSwitch(Activity activity) {
        // 切换
        state = SDKState.Login;
        sid = "";
        uid = "";
        YSDKApi.logout();
        kjUsdk.onAccountSwitchCallBack(USdkStatusCode.SWITCH_SUCCESS, "切换账号成功");
        // The timer is ended only when this component owns anti-addiction, mirroring the start in
        // handleLoginSuccess.
        if ("0".equals(isAntiAddict)) {
            log.i("YSDK:结束防沉迷计时:setAntiAddictGameEnd");
            YSDKApi.setAntiAddictGameEnd();
        }
        isLogined = false;
        startLogin(activity);

    }

    /**
     * A non-cancelable dialog, so the game always receives exactly one of EXIT_COMFIRM or
     * EXIT_CANCLE. Confirming ends the anti-addiction timer before reporting.
     */
    @Override
    public void exit(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //	设置提示信息
        builder.setMessage("确定要退出游戏？");
        builder.setTitle("提示");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if ("0".equals(isAntiAddict)) {
                    log.i("YSDK:WX:结束防沉迷计时:setAntiAddictGameEnd");
                    YSDKApi.setAntiAddictGameEnd();
                }
                dialog.dismiss();
                kjUsdk.onExitCallBack(USdkStatusCode.EXIT_COMFIRM, null);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                kjUsdk.onExitCallBack(USdkStatusCode.EXIT_CANCLE, null);
            }
        });
        builder.setCancelable(false);//不能被取消
        builder.create().show();
    }

    /**
     * The activity argument is not used. The result arrives at IYsdkLoginCallbackImpl and at
     * YSDKCallback.OnLoginNotify.
     */
    private void startLogin(final Activity activity) {
        YSDKApi.loginWithUi(ysdkLoginConfig, new IYsdkLoginCallbackImpl());
    }

    /**
     * Entered from goLogin, OnLoginNotify, OnWakeupNotify and the login-UI success callback. It
     * reads the login record itself rather than trusting its caller, storing the return value as
     * platform and branching on ret.platform.
     */
    private void handleLoginSuccess() {
        state = SDKState.Logined;
        UserLoginRet ret = new UserLoginRet();
        platform = YSDKApi.getLoginRecord(ret);
        // When the record reports an error, the state goes back to Inited, YSDK is logged out and
        // the game gets LOGIN_FAILURE.
        if (ret.ret != 0) { // 登陆出错了
            log.i("用户登录失败" + ret.msg);
            state = SDKState.Inited;
            YSDKApi.logout();
            kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "登录失败", false), state);
            isLogined = false;
            return;
        }

        // open_id becomes the uid used by payment. The access token becomes sid, which vipinfo
        // sends and accountSwitch clears.
        this.uid = ret.open_id;
        this.pf = ret.pf;
        this.sid = ret.getAccessToken();
        this.pfKey = ret.pf_key;
        NSLoginResult result = new NSLoginResult();
        result.uid = uid;
        result.msg = "登录成功";
        // Shows the floating icon after login; onPause hides it and onResume loads it again.
        IconApi.getInstance().loadIcon();
        if (ret.platform == 1) {
            state = SDKState.Logined;
            // The sid given to the game is a platform prefix followed by the access token, for
            // example "YSDK_QQ@" plus the token for QQ.
            result.sid = "YSDK_QQ@" + ret.getAccessToken();
            kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_SUCCESS, result, state);
            // 如果QQ开启防沉迷,开始防沉迷计时
            if ("0".equals(isAntiAddict)) {
                YSDKApi.setAntiAddictGameStart();
                log.i("YSDK:QQ:开始防沉迷计时:setAntiAddictGameStart,isVisitorState:>" + YSDKApi.isVisitorState());
            }
            isLogined = true;

        } else if (ret.platform == 2) {
            state = SDKState.Logined;
            result.sid = "YSDK_WX@" + ret.getAccessToken();
            kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_SUCCESS, result, state);
            // 如果微信开启防沉迷,开始防沉迷计时
            if ("0".equals(isAntiAddict)) {
                YSDKApi.setAntiAddictGameStart();
                log.i("YSDK:WX:开始防沉迷计时:setAntiAddictGameStart,isVisitorState:>" + YSDKApi.isVisitorState());
            }
            isLogined = true;

        } else {
            // Neither QQ nor WeChat: the game gets LOGIN_FAILURE with an empty uid and sid, and
            // isLogined stays false.
            result.sid = "";
            result.uid = "";
            result.msg = "登录平台为空，请关闭游戏并重启游戏再选择登录平台进行登录";
            kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, result, state);
            isLogined = false;
        }
    }

    /**
     * balance is in the same whole units as the dialog, not the server's raw value. The method
     * refreshes the login record, fills the recharge request, then either delivers at once when
     * the balance covers the price or asks YSDK to recharge the difference and delivers on
     * success.
     */
    private void startPayByBalance(final Activity activity, final NSPayInfo payinfo, int balance) {
        final UnipayGameRequest request = new UnipayGameRequest();
        // 当前游戏所用的账号信息
        UserLoginRet ret = new UserLoginRet();
        // Refreshes the platform field from the current record, because the pay listener reads it
        // later.
        platform = YSDKApi.getLoginRecord(ret);
        // -------------申请支付需设置的参数start-----------
        if (platform == 1) {
            request.sessionId = "openid";
            request.sessionType = "kp_actoken";
        } else if (platform == 2) {
            request.sessionId = "hy_gameid";
            request.sessionType = "wc_actoken";
        } else {
            kjUsdk.onPayCallback(36, "当前没有登陆或者登陆平台为空");
            return;
        }

        request.isCanChange = false;
        // This local int hides the static string of the same name for the rest of the method.
        int ratio = Integer.parseInt(YSdkNSdk.ratio);
        request.offerId = offerId;
        request.openId = uid;
        request.zoneId = zoneId;
        request.pf =  YSDKApi.getPf();
        request.pfKey =  YSDKApi.getPfKey();
        String payToken = "";

        // Only one of these two blocks can match. For any other platform value the method has
        // already returned.
        if (ret.platform == 1) {
            // QQ
            request.openKey = ret.getPayToken();
            payToken = ret.getPayToken();
        }

        if (ret.platform == 2) {
            // 微信
            request.openKey = ret.getAccessToken();
            payToken = "";
        }

        // A missing pf, pfKey or openKey stops the payment before the recharge. PAY_FAILURE is
        // reported only after the user taps the button.
        if ("".equals(request.pf) || "".equals(request.pfKey) || "".equals(request.openKey) || request.pf == null || request.pfKey == null || request.openKey == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("网络服务拥挤，请重新尝试！");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    log.i("PAYSTATE_FAIL");
                    kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "支付失败");
                }
            });

            builder.setCancelable(false);//不能被取消
            builder.create().show();
            return;
        }
        request.acctType = "common";
        //计算需充值的数量
        int sub = payinfo.price * ratio / 100 - ratio * balance;
        request.saveValue = String.valueOf(sub);

        // The ext string is split on "|". Exactly five fields fill ip, imei, mac, model and
        // os_version in that order; any other count leaves them unset. split never returns null.
        String[] list = kjUsdk.getExt(activity).split("\\|");
        if (list != null && list.length == 5) {
            log.i(list[0]);
            request.ip = list[0];  //设备ip，用于防作弊
            request.imei = list[1];  //imei号，用于防作弊
            request.mac = list[2];  //mac号，用于防作弊
            request.model = list[3];
            request.os_version = list[4];

        }

        // Example: price 3000 gives 30.0, and 30.0 <= 25 is false, so the payment goes on to the
        // recharge. With a zero balance, only a price of 0 or less delivers directly.
        if ((payinfo.price / 100.0F) <= balance) {
            // 余额足够，直接走发货流程
            try {
                // 发货通知服务器
                String data = service.buildOrderData(payinfo, request, payToken);
                deliver(activity, data);
            } catch (Exception e) {
                log.w("上传发货信息异常", e);
            }
            return;
        }
        log.i("recharge call back");
        // Recharges saveValue in the stored zone. Every outcome is reported through the listener
        // below.
        YSDKApi.recharge(request.zoneId, request.saveValue, request.isCanChange, null, "", new PayListener() {

            @Override
            public void OnPayNotify(PayRet ret) {
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        // Success (0) and unknown (-1) both post the order to the deliver
                        // endpoint, so the server decides whether the goods are granted.
                        case 0:
                            // 只发货一次，到发货通知接口发货
                            try {
                                log.i("请求扣款并发货");
                                // 向发货服务器发送发货通知
                                if (platform == 1) {
                                    String data = service.buildOrderData(payinfo, request, request.openKey);
                                    deliver(activity, data);
                                } else if (platform == 2) {
                                    String data = service.buildOrderData(payinfo, request, "");
                                    deliver(activity, data);
                                }
                            } catch (Exception e) {
                                log.w("请求扣款并发货异常", e);
                            }

                            break;
                        case -1:
                            // 支付状态未知，同样到发货通知接口发货
                            log.i("PAYSTATE_PAYUNKOWN");
                            try {
                                if (platform == 1) {
                                    String data = service.buildOrderData(payinfo, request, request.openKey);
                                    deliver(activity, data);
                                } else if (platform == 2) {
                                    String data = service.buildOrderData(payinfo, request, "");
                                    deliver(activity, data);
                                }
                            } catch (Exception e) {
                                log.w("请求扣款并发货异常", e);
                            }

                            break;
                        case 1:
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_CANCLE, "支付取消");
                            break;
                        case 2:
                            log.i("PAYSTATE_PAYERROR");
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "支付异常：" + ret.toString());
                            break;
                        // Any other payState value produces no pay callback.
                        default:
                            break;
                    }
                } else {
                    switch (ret.flag) {
                        case -1:
                            log.i("Error：支付失败" + ret.toString());
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "支付失败");
                            break;
                        // An expired token cancels the payment, logs out of YSDK and tells the
                        // game the account changed. The game must log in again before paying.
                        case 3100:
                            log.i("Login_TokenInvalid：登陆态过期");
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_CANCLE, "登陆态过期,支付取消");
                            YSDKApi.logout();
                            kjUsdk.onAccountSwitchCallBack(USdkStatusCode.SWITCH_SUCCESS, "登陆态过期,支付取消,重新授权登录");
                            isLogined = false;
                            return;
                        case 4001:
                            log.i("User_Cancle：用户取消支付");
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_CANCLE, "支付取消");
                            break;
                        case 4002:
                            log.i("Param_Error：支付失败，参数错误");
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "支付失败，参数错误：" + ret.toString());
                            break;
                        default:
                            //	其他异常
                            log.i("default—：支付失败" + ret.toString());
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "支付失败");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Posts the order data to the pay server's /ysdk/deliver/v2 endpoint. Status YHTXFH_000
     * reports PAY_SUCCESS. Any other status shows the server's msg in a non-cancelable dialog and
     * reports PAY_FAILURE after the tap. A transport error reports PAY_FAILURE at once. Null or
     * empty data sends nothing and gives no callback.
     */
    public void deliver(final Activity activity, String data) {
        if (data != null && !"".equals(data)) {
            NSLog.getInstance().w("[腾讯ysdk发货] ");
            HttpAsyncTask task = new HttpAsyncTask(activity, C.getNSPayServer() + "/ysdk/deliver/v2") {
                @Override
                protected void onHandleResult(JSONObject jsonObj) throws JSONException {
                    String msg = jsonObj.getString("msg");
                    if ("YHTXFH_000".equals(jsonObj.getString("status"))) {
                        log.i("PAYSTATE_PAYSUCC");
                        kjUsdk.onPayCallback(USdkStatusCode.PAY_SUCCESS, "支付成功");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(msg);
                        builder.setTitle("温馨提示");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                log.i("PAYSTATE_FAIL");
                                kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "支付失败");
                            }
                        });
                        builder.setCancelable(false);//不能被取消
                        builder.create().show();
                    }
                }

                @Override
                protected void onHandleError(String errInfo) {
                    log.i("PAYSTATE_FAIL onHandleError");
                    kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "支付失败");
                }
            };
            try {
                task.execute(data);
            } catch (Exception e) {
                NSLog.getInstance().e("发货通知异常：", e);
                task.execute(data);
            }
        }
    }

    /**
     * Passes every activity result to YSDK without filtering by request code.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        log.i("requestCode=" + requestCode + "resultCode=" + resultCode);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity,
                                       Configuration newConfig) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Ends the anti-addiction timer when a session is active and this component owns
     * anti-addiction, then hides the floating icon.
     */
    @Override
    public void onPause(Activity activity) {
        if (isLogined) {
            if ("0".equals(isAntiAddict)) {
                log.i("onStop=防沉迷结束计时");
                YSDKApi.setAntiAddictGameEnd();
            }
        }

        IconApi.getInstance().hideIcon();
    }

    /**
     * Restarts the timer under the same two conditions that onStop uses to end it.
     */
    @Override
    public void onRestart(Activity activity) {
        if (isLogined) {
            if ("0".equals(isAntiAddict)) {
                log.i("onResume=防沉迷开始计时");
                YSDKApi.setAntiAddictGameStart();
            }
        }
    }

    /**
     * Restarts the timer under the same conditions, then loads the icon again, pairing with
     * onPause.
     */
    @Override
    public void onResume(Activity activity) {
        log.i("ysdk onResume");
        if (isLogined) {
            if ("0".equals(isAntiAddict)) {
                log.i("onResume=防沉迷开始计时");
                YSDKApi.setAntiAddictGameStart();
            }
        }
        IconApi.getInstance().loadIcon();
    }

    @Override
    public void onStart(Activity activity) {
    }

    /**
     * Ends the timer under the same conditions that onPause uses.
     */
    @Override
    public void onStop(Activity activity) {
        if (isLogined) {
            if ("0".equals(isAntiAddict)) {
                log.i("onStop=防沉迷结束计时");
                YSDKApi.setAntiAddictGameEnd();
            }
        }
    }

    /**
     * The plain payment path uses a zero balance. Example: price 600 with ratio 10 recharges
     * saveValue "60". Only a price of 0 or less skips the recharge and delivers directly.
     */
    @Override
    protected void startPay(Activity activity, NSPayInfo payinfo, String sid,
                            String uid) {
        startPayByBalance(activity, payinfo, 0);
    }

    /**
     * Receives YSDK's login, wakeup, relation, crash-report and anti-addiction notifications.
     * mainActivity is used for toasts, the account-choice dialog and accountSwitch.
     */
    class YSDKCallback implements AntiAddictListener, AntiRegisterWindowCloseListener, BuglyListener, UserListener {

        public Activity mainActivity;

        public YSDKCallback(Activity me) {
            this.mainActivity = me;
        }

        /**
         * Flag 0 is handled only if no session is active, so repeated success notifications do not
         * report twice. Failures report LOGIN_FAILURE, or LOGIN_CANCLE for 1001 and 2002, then log
         * out and clear isLogined. Some failures also show a toast.
         */
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            log.i("------OnLoginNotify------");
            //本地登录成功或取消授权登录接口回调统一处理
            log.i("YSDK ret.flag" + ret.flag);
            switch (ret.flag) {
                case 0:
                    log.i("------Succ---------" + "isLogined:" + isLogined);
                    if (!isLogined) {
                        handleLoginSuccess();
                    }
                    break;
                case 1002:
                    log.i("------QQ_LoginFail---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "QQ登录失败，请重试", false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 1003:
                    log.i("------NetworkErr---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "QQ登录网络异常，请重试", false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 1004:
                    log.i("------QQ_NotInstall---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "手机未安装手Q，请安装后重试", false), state);
                    Toast.makeText(mainActivity, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT)
                            .show();
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 1005:
                    log.i("------QQ_NotSupportApi---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "手机手Q版本太低，请升级后重试", false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 1001:
                    log.i("------QQ_UserCancel---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_CANCLE, new NSLoginResult("", "", "您取消了授权，请重新授权", false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 2000:
                    log.i("------WX_NotInstall---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "手机未安装微信，请安装后重试", false), state);
                    Toast.makeText(mainActivity, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT)
                            .show();
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 2001:
                    log.i("------WX_NotSupportApi---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "手机微信版本太低，请升级后重试", false), state);
                    Toast.makeText(mainActivity, "手机微信版本太低，请升级后重试", Toast.LENGTH_SHORT)
                            .show();
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 2002:
                    log.i("------WX_UserCancel---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_CANCLE, new NSLoginResult("", "", "您取消了授权，请重新授权！", false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 2003:
                    log.i("------WX_UserDeny---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "用户拒绝了授权，请重试", false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 2004:
                    log.i("------WX_LoginFail---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "微信登录失败，请重试", false), state);
                    Toast.makeText(mainActivity, "微信登录失败，请重试", Toast.LENGTH_SHORT)
                            .show();
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 3100:
                    log.i("------Login_TokenInvalid---------");
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "您尚未登录或者之前的登录已过期，请重试！", false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                case 3101:
                    log.i("------Login_NotRegisterRealName---------");
                    // Real-name failures and unknown flags also reset state to Default, which the
                    // other failure cases leave unchanged.
                    state = SDKState.Default;
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "您的账号没有进行实名认证，请实名认证后重试" + ret.msg, false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
                // 3103 only resets the state and isLogined, with no game callback and no logout.
                case 3103:
                    log.i("------Login_NotRegisterRealName---------");
                    state = SDKState.Default;
                    isLogined = false;
                    break;
                // There is no break, so this case falls through into default. After accountSwitch
                // reopens the login UI, the game also receives LOGIN_FAILURE with ret.msg and YSDK
                // is logged out once more.
                case 3105:
                    log.i("------Login_User_Logout,游客退回登录界面区实名---------");
                    //切换账号，之后按登录失败处理
                    accountSwitch(mainActivity);
                default:
                    state = SDKState.Default;
                    kjUsdk.onLoginCallback(USdkStatusCode.LOGIN_FAILURE, new NSLoginResult("", "", "登录失败:" + ret.msg, false), state);
                    YSDKApi.logout();
                    isLogined = false;
                    break;
            }
        }


        /**
         * Unlike OnLoginNotify, flag 0 calls handleLoginSuccess without checking isLogined. 3302
         * only clears isLogined. 3303 asks which account to use. 3301 and every unlisted flag log
         * out and report SWITCH_SUCCESS, with state Inited or Default respectively. 3105 runs a
         * full accountSwitch.
         */
        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            log.i("YSDK:flag:" + ret.flag);
            log.i("YSDKmsg:" + ret.msg);
            if (ret.flag == 0) {
                //唤起成功
                handleLoginSuccess();
            } else if (ret.flag == 3302) {
                log.i("===========eFlag.Wakeup_YSDKLogining===========");
                isLogined = false;
            } else if (ret.flag == 3303) {
                log.i("Wakeup_NeedUserSelectAccount");
                showDiffLogin(mainActivity);
            } else if (ret.flag == 3301) {
                //帐号过期需要重新登录
                log.i("=========Wakeup_NeedUserLogin========");
                state = SDKState.Inited;
                YSDKApi.logout();
                kjUsdk.onAccountSwitchCallBack(USdkStatusCode.SWITCH_SUCCESS, "登录票据失效,需要重新登录");
                isLogined = false;
            } else if (ret.flag == 3105) {
                log.i("------Login_User_Logout,游客退回登录界面区实名---------");
                //切换账号
                accountSwitch(mainActivity);
            } else {
                log.i(" =======OnWakeupNotify other=======");
                state = SDKState.Default;
                YSDKApi.logout();
                kjUsdk.onAccountSwitchCallBack(USdkStatusCode.SWITCH_SUCCESS, "登录票据失效,需要重新登录");
                isLogined = false;
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            log.i("OnRelationNotify" + userRelationRet);
        }

        /**
         * Returns the text attached to crash reports, stamped with local time. The "hh" pattern is
         * 12-hour and has no AM/PM marker.
         */
        @Override
        public String OnCrashExtMessageNotify() {
            log.i("OnCrashExtMessageNotify called");

            // crash上报时附带的额外信息
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd hh:mm:ss");
            String dateString = formatter.format(currentTime);
            return "new Upload extra crashing message for bugly on " + dateString;
        }

        /**
         * Returning null attaches no binary data to crash reports.
         */
        @Override
        public byte[] OnCrashExtDataNotify() {
            log.i("OnCrashExtDataNotify called");

            return null;
        }

        /**
         * Only ret 0 is acted on; other values are just logged. In local mode the instruction runs
         * here and exceptions are printed and swallowed. Otherwise the game receives it and the
         * execution is reported to YSDK immediately, because the game's own
         * reportAntiAddictExecute only logs.
         */
        @Override
        public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
            log.i("onLoginLimitNotify called:>" + antiAddictRet.type + "|" + antiAddictRet.title + "|" + antiAddictRet.content + "|" + antiAddictRet.url + "|" + antiAddictRet.modal + "|" + antiAddictRet.ruleFamily);
            if (antiAddictRet.ret == 0) {
                if ("0".equals(isAntiAddict)) {
                    try {
                        log.i("YSDK:执行防沉迷处理");
                        executeInstruction(antiAddictRet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    GameAntiAddictResult result = new GameAntiAddictResult(
                            antiAddictRet.type, antiAddictRet.title, antiAddictRet.content,
                            antiAddictRet.url, antiAddictRet.modal, antiAddictRet.ruleFamily,
                            antiAddictRet.getTraceId(), antiAddictRet.getTraceRuleName());
                    kjUsdk.onAntiAddictCallBack(USdkStatusCode.ANTIADDICT_SUCCESS, result);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
            }

        }

        /**
         * Same handling as onLoginLimitNotify, for play-time limits.
         */
        @Override
        public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
            log.i("onTimeLimitNotify called:>" + antiAddictRet.type + "|" + antiAddictRet.title + "|" + antiAddictRet.content + "|" + antiAddictRet.url + "|" + antiAddictRet.modal + "|" + antiAddictRet.ruleFamily);
            if (antiAddictRet.ret == 0) {
                if ("0".equals(isAntiAddict)) {
                    try {
                        log.i("YSDK:执行防沉迷处理");
                        executeInstruction(antiAddictRet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    GameAntiAddictResult result = new GameAntiAddictResult(
                            antiAddictRet.type, antiAddictRet.title, antiAddictRet.content,
                            antiAddictRet.url, antiAddictRet.modal, antiAddictRet.ruleFamily,
                            antiAddictRet.getTraceId(), antiAddictRet.getTraceRuleName());
                    kjUsdk.onAntiAddictCallBack(USdkStatusCode.ANTIADDICT_SUCCESS, result);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
            }
        }

        /**
         * When the real-name window closes, the login UI opens again, using the activity saved by
         * init rather than mainActivity.
         */
        @Override
        public void onWindowClose() {
            log.i("onWindowClose called：实名认证窗口关闭");
            startLogin(me);
        }
    }

    /**
     * Dispatches on the instruction type. Types other than tips, logout and open-URL are ignored
     * and not reported. The report to YSDK is sent when a window is shown, not when it is closed.
     */
    private void executeInstruction(AntiAddictRet antiAddictRet) throws Exception {
        // Captured as final so the popup's close button can read it later.
        final int modal = antiAddictRet.modal;//是否需要客户端配合（1登出游戏需要，其他不需要）
        switch (antiAddictRet.type) {
            case USdkStatusCode.TYPE_TIPS:
                // A tips dialog is not guarded by mAntiAddictExecuteState, so several can stack.
                AlertDialog.Builder builder = new AlertDialog.Builder(me);
                //	设置提示信息
                builder.setMessage(antiAddictRet.content);
                builder.setTitle(antiAddictRet.title);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);//不能被取消
                builder.create().show();

                //上报防沉迷弹窗/指令状态结果给ysdk
                YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                break;
            case USdkStatusCode.TYPE_LOGOUT:
                // While another logout or URL window is open, this instruction is dropped and not
                // reported.
                if (!mAntiAddictExecuteState) { // 弹窗类型含有执行状态
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(me);
                    //	设置提示信息
                    builder1.setMessage(antiAddictRet.content);
                    builder1.setTitle(antiAddictRet.title);

                    builder1.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //返回登录界面
                            accountSwitch(me);
                            // The flag is cleared only after accountSwitch has reset the session
                            // and opened the login UI.
                            changeExecuteState(false);
                        }
                    });
                    builder1.setCancelable(false);//不能被取消
                    builder1.create().show();
                    //上报防沉迷弹窗/指令状态结果给ysdk
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case USdkStatusCode.TYPE_OPEN_URL:
                if (!mAntiAddictExecuteState) { // 弹窗类型含有执行状态
                    mAntiAddictExecuteState = true;
                    // The layout and the two view ids are resolved by name at runtime.
                    // getIdentifier returns 0 for a missing name, so these resources must exist in
                    // the app's package.
                    View popWindow = LayoutInflater.from(me).inflate(getLayoutId(me, "ysdk_pop_window_web_layout"), null);
                    int idPopWindowWebView = me.getResources().getIdentifier("pop_window_webview", "id", me.getPackageName());
                    WebView webView = (WebView) popWindow.findViewById(idPopWindowWebView);
                    int idCloseButton = me.getResources().getIdentifier("pop_window_close", "id", me.getPackageName());
                    Button popClose = (Button) popWindow.findViewById(idCloseButton);
                    // JavaScript is enabled for the instruction page. A plain WebViewClient keeps
                    // link navigation inside this WebView instead of opening an external browser.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(antiAddictRet.url);
                    final PopupWindow popupWindow = new PopupWindow(popWindow);
                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);

                    // 此处修改相应的样式
                    Drawable dw = new BitmapDrawable();
                    popupWindow.setBackgroundDrawable(dw);

                    popClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only MODAL_EXIT sends the player back to login. Other modal values
                            // just close the window and clear the flag.
                            if (modal == USdkStatusCode.MODAL_EXIT) {
                                //执行关闭窗口动作，返回登录界面
                                accountSwitch(me);
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);

                        }
                    });
                    // Shown centered, with outside touches disabled above, so only the close
                    // button dismisses it.
                    popupWindow.showAtLocation(popWindow, Gravity.CENTER, 0, 0);
                    //上报防沉迷弹窗/指令状态结果给ysdk
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Static so it can reset the shared flag from init and from the window callbacks.
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * Looks up a layout resource id by name in the context's package, returning 0 when no layout
     * has that name.
     */
    public int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * switchUser(false) keeps the local account and switchUser(true) takes the account that woke
     * the app; if the switch fails, YSDK is logged out. The dialog is cancelable, and dismissing
     * it changes neither account.
     */
    public void showDiffLogin(Activity activity) {
        AlertDialog.Builder tipDialog = new AlertDialog.Builder(activity);
        tipDialog.setTitle("异账号提示");
        tipDialog.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        tipDialog.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!YSDKApi.switchUser(false)) {
                    YSDKApi.logout();
                }
            }

        });
        tipDialog.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!YSDKApi.switchUser(true)) {
                    YSDKApi.logout();
                }

            }
        });
        tipDialog.show();
    }

    /**
     * Callbacks for loginWithUi. Only the success callback acts; the rest only log, and
     * anti-addiction for this component goes through YSDKCallback.
     */
    class IYsdkLoginCallbackImpl implements IYsdkLoginCallback {

        @Override
        public void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet) {
            log.i("onAntiAddictionLoginLimit:" + antiAddictRet.toString());
        }

        @Override
        public void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet) {
            log.i("onAntiAddictionTimeLimit:" + antiAddictRet.toString());
        }

        @Override
        public boolean onYsdkLoginFail(UserLoginRet userLoginRet) {
            log.i("onYsdkLoginFail:" + userLoginRet.toString());
            return false;
        }

        @Override
        public void onYsdkLoginKickOut(UserLoginRet userLoginRet) {
            log.i("onYsdkLoginKickOut:" + userLoginRet.toString());
        }

        @Override
        public void onYsdkLoginSuccess(UserLoginRet userLoginRet, IYsdkLoginController iYsdkLoginController) {
            log.i("onYsdkLoginSuccess:" + userLoginRet.toString());
            // Tells the YSDK controller that the game login finished, then handleLoginSuccess
            // reads the login record again.
            iYsdkLoginController.onGameLoginSuccess();
            handleLoginSuccess();
        }

        @Override
        public void onYsdkLoginUiClose(UserLoginRet userLoginRet) {
            log.i("onYsdkLoginUiClose:" + userLoginRet.toString());
        }
    }

    /**
     * Creates the extension component lazily the first time it is requested; later calls reuse it.
     */
    @Override
    public NSExtComponent getNSExtComponent() {
        if (this.extComponent == null) {
            this.extComponent = new NSExtComponent() {
                @Override
                public String getCurrentAppId() {
                    // Chooses the QQ or WeChat app id from init according to the platform of the
                    // last login, or null before any login.
                    if (platform == 1) {
                        return qqAppId;
                    } else if (platform == 2) {
                        return wxAppId;
                    }
                    return null;
                }

                @Override
                public void setAntiAddictGameStart() {
                    YSDKApi.setAntiAddictGameStart();
                    log.i("ysdk setAntiAddictGameStart,isVisitorState:>" + YSDKApi.isVisitorState());
                }

                @Override
                public void setAntiAddictGameEnd() {
                    log.i("ysdk setAntiAddictGameEnd");
                    YSDKApi.setAntiAddictGameEnd();
                }

                @Override
                public boolean isFuncSupported(int type) {
                    // Anti-addiction support is advertised only when the game handles it
                    // (isAntiAddict not "0"). Every other type is decided by the base component.
                    if (!"0".equals(isAntiAddict)) {
                        if (type == FuncSupportType.ANTIADDICT_SUPPORT) {
                            return true;
                        }
                    }
                    return super.isFuncSupported(type);
                }

                @Override
                public void reportAntiAddictExecute(GameAntiAddictResult result) {
                    log.i("ysdk reportAntiAddictExecute:>" + result.toString());

                }

                @Override
                public void vipinfo(Activity act, String roleId) {
                    // Posts the sid and role id, built by NSVipReqBean, to the VIP server.
                    // YHHQVIP_000 with a non-empty vipinfo object gives VIP_SUCCESS with its JSON
                    // text. An empty object gives code 41 with "". Other statuses and errors give
                    // VIP_FAILURE with the message.
                    new HttpProgressAsyncTask(act, C.getVipInfoUrl(), "") {
                        @Override
                        protected void onHandleResult(JSONObject jsonObj) throws JSONException {
                            String status = jsonObj.getString("status");

                            if ("YHHQVIP_000".equals(status)) {
                                JSONObject object = jsonObj.getJSONObject("vipinfo");

                                if (object == null || object.length() == 0) {
                                    USdkExt.getInstance().getVipInfoCallBack(41, "");
                                } else {
                                    USdkExt.getInstance().getVipInfoCallBack(USdkStatusCode.VIP_SUCCESS, object.toString());
                                }
                            } else {
                                USdkExt.getInstance().getVipInfoCallBack(USdkStatusCode.VIP_FAILURE, jsonObj.getString("msg"));
                            }
                        }

                        @Override
                        protected void onHandleError(String msg) {
                            USdkExt.getInstance().getVipInfoCallBack(USdkStatusCode.VIP_FAILURE, msg);
                        }

                    }.execute(new NSVipReqBean().toJson(sid, roleId));
                }

                @Override
                public void submitLoginGameRole(Activity activity, NSRoleInfo roleInfo) {
                    // Marks the session active, which enables the lifecycle timer even if
                    // handleLoginSuccess never ran.
                    isLogined = true;
                    // The defaults are the current time in seconds and level 0. Both parses share
                    // one try, so a bad roleCtime also skips roleLevel. For example, roleCtime
                    // "abc" with roleLevel "30" gives the current time and level 0.
                    long ctime = System.currentTimeMillis() / 1000;
                    long roleLevel = 0;
                    try {
                        if (roleInfo.roleCtime != null && !"".equals(roleInfo.roleCtime)) {
                            ctime = Long.parseLong(roleInfo.roleCtime);
                        }
                        if (roleInfo.roleLevel != null && !"".equals(roleInfo.roleLevel)) {
                            roleLevel = Long.parseLong(roleInfo.roleLevel);
                        }
                    } catch (Exception e) {
                    }

                    // Only dataType "1" or "3" is reported to YSDK; the current time in seconds
                    // goes in the seventh argument and null in the last.
                    if ("1".equals(roleInfo.dataType) || "3".equals(roleInfo.dataType)) {
                        YSDKApi.reportGameRoleInfo(
                                roleInfo.zoneId,
                                roleInfo.zoneName,
                                roleInfo.roleId,
                                roleInfo.roleName,
                                ctime,
                                roleLevel,
                                System.currentTimeMillis() / 1000,
                                null);
                    }
                }
            };
        }
        return super.getNSExtComponent();
    }
}
