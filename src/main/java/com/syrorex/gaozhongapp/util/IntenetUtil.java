/*
 * Classifies the active connection into the NETWORN_* codes and reads the app's version name.
 * getNetworkState checks first for a connected active network, then for Wi-Fi, and then maps the
 * mobile subtype to a generation. Any other connection whose subtype is not listed returns
 * NETWORN_MOBILE.
 */
package com.syrorex.gaozhongapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型与版本信息
 */
public class IntenetUtil {
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;

    /**
     * 当前网络：0 无网络，1 wifi，2 2G，3 3G，4 4G，5 其他移动网络
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network.
        NetworkInfo activeNetInfo = connManager == null ? null : connManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as none.
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return NETWORN_NONE;
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORN_WIFI;
        }
        // The subtype is a TelephonyManager network type; any type not listed below falls to the
        // default.
        switch (activeNetInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORN_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORN_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORN_4G;
            // For example, NETWORK_TYPE_UNKNOWN returns NETWORN_MOBILE (5), not NETWORN_NONE.
            default:
                return NETWORN_MOBILE;
        }
    }

    /**
     * 应用的版本名
     */
    public static String packageName(Context context) {
        try {
            // Returns the versionName of this app's own package; NameNotFoundException yields an
            // empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
