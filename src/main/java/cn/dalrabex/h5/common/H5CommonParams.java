package cn.dalrabex.h5.common;

/**
 * H5页面的公共参数
 */
public class H5CommonParams {
    /** 加载页面时带的Referer */
    public static String referer = "https://h5.example/";
}
