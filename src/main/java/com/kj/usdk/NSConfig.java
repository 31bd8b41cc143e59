/*
 * Loads the SDK configuration once per process and publishes it into C. init parses the asset XML
 * into sdkconfig and the component list. It then moves the channel, version and log settings out
 * of the map into fields or into C, picks server bases by the debug flag, and decodes the Base64
 * appid, appkey and ext entries in place. initUrl is called later with a running Activity. It asks
 * the server-list service for fresh addresses and overwrites the bases in C when the reply
 * arrives. It needs C.appinfo already set and reads the C.isDebug value that init chose.
 */
package com.kj.usdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.kj.usdk.exception.USdkException;
import com.kj.usdk.tool.AssetsTool;
import com.kj.usdk.tool.Base64;
import com.kj.usdk.tool.HttpProgressAsyncTask;
import com.kj.usdk.tool.NSLog;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * SDK配置工具
 *
 */
final class NSConfig {


    //配置加载完成
    boolean isReadInit = false;

    //渠道号
    String channelId = null;
    //子渠道号
    String subChannelId = null;

    /**
     * Takes the shared ComponentFactory, so loadSdkConf can register components directly into its
     * supported list.
     */
    private NSConfig() {
        factory = ComponentFactory.getInstance();
        sdkconfig = new HashMap<String, String>();
    }

    private static NSConfig instance = null;

    /**
     * Lazy creation without locking; USdkApplication.attachBaseContext calls init on this
     * instance.
     */
    static NSConfig getInstance() {
        if (instance == null) instance = new NSConfig();
        return instance;
    }

    ComponentFactory factory = null;
    Map<String, String> sdkconfig = null;


    void init(Context context) throws USdkException {
        // After a successful load, a second call returns at once. A failed load leaves the flag
        // false, so a later call parses the file again.
        if (isReadInit)
            return;
        try {
            loadSdkConf(context);
            isReadInit = true;
        } catch (Exception e) {
            isReadInit = false;
            throw new USdkException("channel config init exception:", e);
        }

        // Channel ids are moved out of the map into fields. A missing key gives an empty string,
        // never null.
        if (sdkconfig.containsKey("channelid")) {
            channelId = sdkconfig.get("channelid");
            sdkconfig.remove("channelid");
        } else {
            channelId = "";
        }

        if (sdkconfig.containsKey("subchannelid")) {
            subChannelId = sdkconfig.get("subchannelid");
            sdkconfig.remove("subchannelid");
        } else {
            subChannelId = "";
        }

        if (sdkconfig.containsKey("sdkversion")) {
            C.sdkversion = sdkconfig.get("sdkversion");
            sdkconfig.remove("sdkversion");
        } else {
            C.sdkversion = "";
        }

        // geturl is copied but left in the map, because the non-debug branch below checks for it
        // again.
        if (sdkconfig.containsKey("geturl")) {
            C.GETURL = sdkconfig.get("geturl");
        }

        // Boolean.parseBoolean gives false for a missing entry or for any text other than "true"
        // in any letter case. So only debug="true" selects the test bases.
        C.isDebug = Boolean.parseBoolean(sdkconfig.get("debug"));

        if (C.isDebug) {
            C.NSVipServer = "http://203.0.113.2:5004";
            C.NSPayServer = "http://203.0.113.2:9096";
            C.NSAccountServer = "http://203.0.113.2:5004";
            C.NSH5Server = "http://203.0.113.2:9096";
            C.NSUpdate = "http://203.0.113.2:9096";
            C.NSLogReport = "http://203.0.113.2:9096";
        } else {
            C.NSVipServer = "http://203.0.113.1:4007";
            C.NSPayServer = "http://203.0.113.1:4008";
            C.NSAccountServer = "http://203.0.113.1:4007";
            C.NSH5Server = "http://203.0.113.1:4009";
            C.NSUpdate = "http://203.0.113.1:4007";
            C.NSLogReport = "http://203.0.113.3:4005";
            // With a geturl entry, every base points at the server-list address until initUrl
            // replaces it. For example, a geturl of X makes getSignUrl return X + "/sign".
            if (sdkconfig.containsKey("geturl")) { // the server list's server also serves until the list comes
                C.NSVipServer = C.NSPayServer = C.NSAccountServer = C.NSH5Server = C.NSUpdate = C.NSLogReport = C.GETURL;
            }

            // payserver overrides only the pay base, and only outside debug mode. It is applied
            // after the geturl step, so it wins over it.
            if (sdkconfig.containsKey("payserver")) {
                C.NSPayServer = sdkconfig.get("payserver");
            }
        }

        // A non-numeric logmodel only logs a warning. The entry stays in the map and C.logLevel
        // keeps its default of 1.
        if (sdkconfig.containsKey("logmodel")) {
            try {
                C.logLevel = Integer.parseInt(sdkconfig.get("logmodel"));
                sdkconfig.remove("logmodel");
            } catch (Exception e) {
                NSLog.getInstance().w("获取日志级别错误：", e);
            }

        }

        // parseExt runs after appid and appkey are decoded, so a matching ext pair can overwrite
        // them.
        parseExt();
    }

    public void initUrl(final Activity mainActivity) {
        /*请求地址*/
        HttpProgressAsyncTask getRequestUrl = new HttpProgressAsyncTask(mainActivity, C.getRequestUrl()) {
            @Override
            protected void onHandleResult(JSONObject jo) throws JSONException {
                // optString gives an empty string for a missing field. A reply that lacks a key
                // therefore clears that base rather than keeping the old value.
                C.NSVipServer = jo.optString("NSVipServer");
                C.NSAccountServer = jo.optString("NSAccountServer");
                C.NSPayServer = jo.optString("NSPayServer");
                C.NSH5Server = jo.optString("NSH5Server");
                C.NSUpdate = jo.optString("NSUpdate");
                C.NSLogReport = jo.optString("NSLogReport");
            }

            @Override
            protected void onHandleError(String message) {
                NSLog.getInstance().e("RequestUrl-->onHandleError： " + message);
            }
        };
        JSONObject req = new JSONObject();
        try {
            // The game id is the only request field, and C.appinfo must already be set here.
            req.put("gameId", C.appinfo.appId);
        } catch (JSONException e) {
            NSLog.getInstance().e("getRequestUrl-->转换Json异常：", e);
            return;
        }

        // In debug mode no request is sent and the test bases are assigned again. Otherwise the
        // task runs on a new cached thread pool, and the bases change only when the reply is
        // handled.
        if (C.isDebug) {
            C.NSVipServer = "http://203.0.113.2:5004";
            C.NSPayServer = "http://203.0.113.2:9096";
            C.NSAccountServer = "http://203.0.113.2:5004";
            C.NSH5Server = "http://203.0.113.2:9096";
            C.NSUpdate = "http://203.0.113.2:9096";
            C.NSLogReport = "http://203.0.113.2:9096";
        } else {
            getRequestUrl.executeOnExecutor(Executors.newCachedThreadPool(), req.toString());
        }
    }

    /**
     * 解析配置文件，并放入sdkconfig集合中，记录参数名为配置节点名，值为配置节点的第一个属性值<br>
     * component节点以第一个属性值为组件类型、第二个属性值为组件类名放入支持的组件列表
     *
     * @param context 用于读取assets中配置文件的上下文
     * @throws Exception 解析过程中异常
     */
    void loadSdkConf(Context context) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例

        String configXml = AssetsTool.getInstance().getAssetConfigs(context, C.CONFPATH);

        parser.setInput(new StringReader(configXml));
        int eventType = parser.getEventType();
        String curTag = "";
        // The pull parser walks the whole document once, acting only on start tags.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    curTag = parser.getName();
                    // The configer root and nodes without attributes are skipped. Component nodes
                    // need at least two attributes: the first is the type and the second is the
                    // class name.
                    if ("configer".equals(curTag)) {

                    } else if (parser.getAttributeCount() == 0) {

                    } else if ("component".equals(curTag)) {
                        factory.supportedComponents.put(parser.getAttributeValue(0), parser.getAttributeValue(1));
                    } else {
                        // Any other node stores its first attribute under its tag name. For
                        // example <debug value="true"/> becomes debug -> "true", and a repeated
                        // tag keeps the last value.
                        sdkconfig.put(curTag, parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }
    }

    private void parseExt() {
        // appid and appkey are Base64-decoded in place. On a decoding failure the raw text is put
        // back unchanged.
        if (sdkconfig.containsKey("appid")) {
            String ts = sdkconfig.get("appid");
            sdkconfig.remove("appid");
            try {
                ts = new String(Base64.decode(ts));
                sdkconfig.put("appid", ts);
            } catch (Exception e) {
                e.printStackTrace();
                sdkconfig.put("appid", ts);
            }
        }

        if (sdkconfig.containsKey("appkey")) {
            String ts = sdkconfig.get("appkey");
            sdkconfig.remove("appkey");
            try {
                ts = new String(Base64.decode(ts));
                sdkconfig.put("appkey", ts);
            } catch (Exception e) {
                e.printStackTrace();
                sdkconfig.put("appkey", ts);
            }
        }

        // ext holds Base64 text of pairs separated by | and :. For example, a decoded "a:1|b:x:y"
        // yields a -> "1" and b -> "x:y", since only the first colon splits a pair.
        if (!sdkconfig.containsKey("ext"))
            return;
        String sext = sdkconfig.get("ext");
        if (TextUtils.isEmpty(sext))
            return;
        try {
            sext = new String(Base64.decode(sext));
        } catch (Exception e) {
            NSLog.getInstance().w("解析额外字段异常：", e);
            return;
        }

        String[] exts = sext.split("\\|");
        if (exts == null)
            return;
        for (int i = 0; i < exts.length; ++i) {
            int colonIndex = exts[i].indexOf(":");
            // Segments without a colon are dropped.
            if (colonIndex == -1)
                continue;
            sdkconfig.put(exts[i].substring(0, colonIndex), exts[i].substring(colonIndex + 1));

        }
        // Reached only after a successful decode; an empty or undecodable ext stays in the map.
        sdkconfig.remove("ext");
    }
}
