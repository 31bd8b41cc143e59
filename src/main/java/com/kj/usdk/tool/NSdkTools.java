/*
 * Looks up device and app facts for the SDK through system services, network interfaces, Build and
 * the package manager. Every lookup catches its own exceptions and gives false or an empty string
 * instead, so callers never get null or an exception from these methods. The methods share no
 * state and can be called in any order.
 */
package com.kj.usdk.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 设备与应用信息工具；取不到的值返回空串
 */
public final class NSdkTools {

    private NSdkTools() {
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager or permission throws into the catch and counts as no
        // network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only a connected network counts. One that is still connecting reads as unavailable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设备 IPv4 地址（第一个非回环地址）
     */
    public static String getDeviceIP(Context context) {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interface is found, so null is checked
            // before iterating.
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged as warnings, and the method falls through to the empty
            // string.
            NSLog.getInstance().w("获取IP异常：", e);
        }
        return "";
    }

    /**
     * 读取 application 的 meta-data
     *
     * @return 值的字符串形式，不存在时为空串
     */
    public static String getMetaData(Context context, String name) {
        try {
            // The metaData bundle is only filled in when GET_META_DATA is passed.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(name) != null) {
                // String.valueOf turns a number or boolean from the manifest into text, so an
                // integer 1001 becomes "1001". A missing key or bundle gives the empty string.
                return String.valueOf(ai.metaData.get(name));
            }
        } catch (Exception e) {
            NSLog.getInstance().w("读取meta-data异常：", e);
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceImei(Context context) {
        try {
            // A missing permission (SecurityException) or a missing telephony service lands in the
            // catch as the empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            // Taken from the application context so the WifiManager is not tied to an activity. A
            // missing service or permission gives the empty string.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * 应用版本号 versionCode
     */
    public static String getVerCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int written out as text, so 12 becomes "12".
            return String.valueOf(pi.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 应用版本名 versionName
     */
    public static String getVerName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest with no versionName gives the empty string rather than null.
            return pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
