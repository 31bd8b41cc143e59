/*
 * Holds one update's details. Public fields carry what the prompt shows and the download address,
 * and setters take the version code, checksum, channel and file name. toString prints every field
 * for logs. downPath is static, so a single local path is shared by all instances.
 */
package com.kj.usdk.bean;

/**
 * 更新信息
 */
public class NSUpdateInfo {
    /** 下载文件的本地路径 */
    public static String downPath;

    public String verName;
    public String pkgName;
    /** 包体大小(M) */
    public String pkgSize;
    public String updateInfos;
    public String downloadUrl;

    /**
     * verCode, pkgMd5 and channelId have setters but no getters, so in this code only toString
     * reads them.
     */
    private String verCode;
    private String pkgMd5;
    private String channelId;
    private String apkName;

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setPkgMd5(String pkgMd5) {
        this.pkgMd5 = pkgMd5;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkName() {
        return apkName;
    }

    @Override
    public String toString() {
        return "NSUpdateInfo{verName=" + verName + ", verCode=" + verCode + ", pkgName=" + pkgName
                + ", pkgSize=" + pkgSize + ", pkgMd5=" + pkgMd5 + ", channelId=" + channelId
                + ", apkName=" + apkName + ", downloadUrl=" + downloadUrl + ", updateInfos=" + updateInfos + "}";
    }
}
