/*
 * Gives channel components default account, exit and payment behaviour, and leaves startPay to
 * subclasses. pay() builds a signed NSignReqBean from NSPayInfo, lets updateReqBean adjust the
 * builder, and posts the result to the sign URL; the reply's msg carries a sign string and a uid.
 * Status 0 passes them to startPay, while status 115 with syPay "1" falls back to getPPUrl, which
 * signs a second request and opens UsdkPP on the returned URL. Every failure path ends in
 * onPayCallback with PAY_FAILURE, and the exit dialog reports through onExitCallBack.
 */
package com.kj.usdk.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.kj.usdk.C;
import com.kj.usdk.SDKState;
import com.kj.usdk.USdk;
import com.kj.usdk.USdkStatusCode;
import com.kj.usdk.UsdkPP;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.bean.NSignReqBean;
import com.kj.usdk.tool.HttpProgressAsyncTask;
import com.kj.usdk.tool.MD5Tool;
import com.kj.usdk.tool.NSLog;
import com.kj.usdk.tool.NSdkTools;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNSdkComponent implements INSdkComponent {

    /**
     * Holds the last URL returned by getPPUrl and is written from that task's result handler.
     */
    protected String PPUrl;
    protected USdk kjUsdk = null;
    protected NSLog log = null;
    protected NSExtComponent extComponent = null;
    protected SDKState state = SDKState.Default;

    public BaseNSdkComponent() {
        kjUsdk = USdk.getInstance();
        log = NSLog.getInstance();
    }

    @Override
    public void accountSwitch(Activity activity) {
        // The default account switch runs the login flow again.
        login(activity);
    }

    @Override
    public void exit(Activity activity) {
        // Each button dismisses the dialog before reporting, so the callback runs with the dialog
        // already closing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定要退出游戏？");
        builder.setTitle("提示");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                kjUsdk.onExitCallBack(USdkStatusCode.EXIT_COMFIRM, null);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                kjUsdk.onExitCallBack(USdkStatusCode.EXIT_CANCLE, null);
            }
        });
        builder.create().show();
    }

    @Override
    public void hideToolBar(Activity activity) {
    }

    @Override
    public void showToolBar(Activity activity) {
    }

    @Override
    public void platform(Activity activity) {
    }

    @Override
    public NSExtComponent getNSExtComponent() {
        return extComponent;
    }

    /**
     * Hook that runs after the common fields are set and before build(), so changes it makes to
     * builder fields are included in the sign; the default leaves the builder unchanged.
     */
    protected void updateReqBean(NSPayInfo payinfo, NSignReqBean.Builder builder) {

    }

    @Override
    public void pay(final Activity activity, final NSPayInfo payinfo) {
        HttpProgressAsyncTask task = new HttpProgressAsyncTask(activity, C.getSignUrl()) {
            @Override
            protected void onHandleResult(JSONObject jsonObject) throws JSONException {
                // getInt and getString throw JSONException if status, msg or extend is absent from
                // the reply.
                int status = jsonObject.getInt("status");
                String msg = jsonObject.getString("msg");
                String extend = jsonObject.getString("extend");
                // msg 格式为 "签名串@uid"
                if (msg != null && msg.contains("@")) {
                    // For msg "abc@42", signStr is "abc" and uid is "42". The uid is everything
                    // after the first '@', so "a@b@c" gives signStr "a" and uid "b@c".
                    String signStr = msg.split("@")[0];
                    String uid = msg.substring(msg.indexOf("@") + 1);
                    // The server's uid replaces payinfo.uid before the status is checked, so
                    // startPay and the sign in getPPUrl both see it.
                    payinfo.uid = uid;
                    if (status == 0) {
                        startPay(activity, payinfo, signStr, extend);
                    } else if (status == 115) {
                        String syPay = jsonObject.optString("syPay");
                        if (!TextUtils.isEmpty(syPay) && syPay.equals("1")) {
                            getPPUrl(activity, payinfo, signStr, C.getNSPPUrl());
                        } else {
                            kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, "获取支付平台失败");
                        }
                    } else {
                        // For other statuses, signStr is used as the failure text when it is
                        // non-empty.
                        kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, TextUtils.isEmpty(signStr) ? "创建订单失败" : signStr);
                    }

                } else {
                    // Without '@', msg is passed through as the failure text, or a default message
                    // when it is empty.
                    kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, TextUtils.isEmpty(msg) ? "创建订单失败" : msg);
                }

            }

            @Override
            protected void onHandleError(String errorMsg) {
                kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, errorMsg);
            }
        };

        NSignReqBean.Builder builder = new NSignReqBean.Builder();
        builder.userId = payinfo.uid;
        builder.serverId = payinfo.serverId;
        builder.roleId = payinfo.roleId;
        builder.money = payinfo.price;
        builder.itemSubject = payinfo.productId;//商品id
        builder.itemBody = payinfo.productDesc;//商品描述
        builder.privateField = payinfo.privateField;
        builder.giftId = payinfo.giftId;
        builder.extend = "";
        builder.ip = C.deviceIp;
        builder.imei = NSdkTools.getDeviceImei(activity);
        builder.mac = NSdkTools.getMacAddress(activity);
        builder.model = NSdkTools.getSystemModel();
        builder.osVersion = NSdkTools.getSystemVersion();

        updateReqBean(payinfo, builder);
        // build() computes the sign, so it has to come after updateReqBean for the hook's changes
        // to be signed.
        String params = builder.build().toJson();
        //开始异步任务，向服务器发出请求
        task.executeOnExecutor(Executors.newCachedThreadPool(),
                params);
    }

    protected void getPPUrl(final Activity activity, NSPayInfo payinfo, String signStr, String url) {
        HttpProgressAsyncTask task = new HttpProgressAsyncTask(activity, url) {

            @Override
            protected void onHandleResult(JSONObject jsonObject) throws JSONException {

                String status = jsonObject.getString("status");
                log.i("PPURl請求=" + jsonObject);
                // Only status SYZFQM_000 counts as success; msg then holds the page URL that is
                // passed to UsdkPP as the "url" extra.
                if (status.equals("SYZFQM_000")) {
                    PPUrl = jsonObject.getString("msg");
                    if (PPUrl != null) {
                        Intent intent = new Intent(activity, UsdkPP.class);
                        intent.putExtra("url", PPUrl);
                        activity.startActivity(intent);
                    }

                } else {
                    kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, jsonObject.optString("msg", "获取支付平台失败"));
                }

            }

            @Override
            protected void onHandleError(String errorMsg) {
                kjUsdk.onPayCallback(USdkStatusCode.PAY_FAILURE, errorMsg);
            }
        };

        JSONObject jsobj = new JSONObject();
        StringBuilder signBuilder = new StringBuilder();
        String appId = C.appinfo.appId;
        String appKey = C.appinfo.appKey;
        // With appId a, signStr s, uid 42, price 600 and goodsName g, the signed text is
        // "appId=a&cpOrderId=s&uid=42&price=600&goodsName=g||" followed by the app key, hashed as
        // UTF-8.
        signBuilder.append("appId=").append(appId).append("&")
                .append("cpOrderId=").append(signStr).append("&")
                .append("uid=").append(payinfo.uid).append("&")
                .append("price=").append(payinfo.price).append("&")
                .append("goodsName=").append(payinfo.productName).append("||").append(appKey);
        try {
            jsobj.put("appId", appId);
            jsobj.put("uid", payinfo.uid);
            jsobj.put("version", C.sdkversion);
            jsobj.put("mac", NSdkTools.getMacAddress(activity));
            jsobj.put("type", 4);
            jsobj.put("price", payinfo.price);
            jsobj.put("ip", NSdkTools.getDeviceIP(activity));
            jsobj.put("goodsName", payinfo.productName);
            jsobj.put("imei", NSdkTools.getDeviceImei(activity));
            jsobj.put("cpOrderId", signStr);
            jsobj.put("sign", MD5Tool.calcMD5(signBuilder.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            log.e("请求-数据组装异常", e);
        }

        task.executeOnExecutor(Executors.newCachedThreadPool(),
                jsobj.toString());
    }

    /**
     * Called only after a status-0 sign reply, with the server's sign string and extend; by then
     * payinfo.uid already holds the uid from that reply.
     */
    protected abstract void startPay(Activity activity, NSPayInfo payinfo, String signStr, String extend);
}
