/*
 * Stand-in for Tencent's YSDK (com.tencent.ysdk), written from this project's calls
 * (YSdkNSdk, YSDKSplActivity, YsdkTool). Not the vendor's code; it does no network.
 */
package com.tencent.ysdk.module.antiaddiction.model;

/** One anti-addiction instruction: type 1 notice, 2 log out, 3 web page; modal 1 needs the game to log out. */
public class AntiAddictRet {
    public int ret;
    public int type;
    public String title;
    public String content;
    public String url;
    public int modal;
    public String ruleFamily;
    public String traceId;
    public String traceRuleName;

    public String getTraceId() {
        return traceId;
    }

    public String getTraceRuleName() {
        return traceRuleName;
    }

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", title=" + title + ", content=" + content
                + ", url=" + url + ", modal=" + modal + ", ruleFamily=" + ruleFamily
                + ", traceId=" + traceId + ", traceRuleName=" + traceRuleName + "}";
    }
}
