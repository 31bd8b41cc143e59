package cn.dalrabex.h5.common;

/**
 * H5页面的公共参数
 */
public class a {
    /** 加载页面时带的Referer */
    public static String a = "https://h5.example/";
}
