/*
 * Holds one anti-addiction response: a type code, the title, content and link for a prompt, a
 * modal flag and the rule family. It also holds a trace id and trace rule name, which are private,
 * read-only and set only through the full constructor. A result like this is what
 * NSExtComponent.reportAntiAddictExecute takes for reporting.
 */
package com.kj.usdk.bean;

/**
 * 游戏防沉迷结果类
 * 包含防沉迷操作类型、提示信息、链接、弹窗标识等信息
 */
public class GameAntiAddictResult {
    /**
     * 响应类型
     */
    public int type;
    /**
     * 提示内容
     */
    public String content;
    /**
     * 提示标题
     */
    public String title;
    /**
     * 相关链接
     */
    public String url;
    /**
     * 弹窗标识
     */
    public int modal;
    
    /**
     * 规则家族：防沉迷规则的分类
     */
    public String ruleFamily;

    /**
     * 追踪ID
     */
    private String traceId;

    /**
     * 追踪规则名称
     */
    private String traceRuleName;

    /**
     * 默认构造函数
     * 创建一个空的防沉迷结果对象
     */
    public GameAntiAddictResult() {
    }

    /**
     * 带参构造函数
     * 
     * @param type 响应类型
     * @param title 提示标题
     * @param content 提示内容 
     * @param url 相关链接
     * @param modal 弹窗标识
     * @param ruleFamily 规则家族
     * @param traceId 追踪ID
     * @param traceRuleName 追踪规则名称
     */
    public GameAntiAddictResult(int type, String title, String content, String url, int modal,
                                 String ruleFamily, String traceId, String traceRuleName) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.modal = modal;
        this.ruleFamily = ruleFamily;
        // traceId and traceRuleName have no setters, so this constructor is the only way to give
        // them values; the no-argument constructor leaves both null.
        this.traceId = traceId;
        this.traceRuleName = traceRuleName;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceRuleName() {
        return traceRuleName;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the text "null", so an object from the empty
        // constructor shows every string field that way.
        return "GameAntiAddictResult [type=" + type + ", title=" + title + ", content=" + content + ", url="
                + url + ", modal=" + modal + ", ruleFamily=" + ruleFamily
                + ", traceId=" + traceId + ", traceRuleName=" + traceRuleName + "]";
    }
}
