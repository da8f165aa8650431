package com.zenlanor.fz.embarrassedpic.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * @描述: 移动网络接入点工具类.
 */
public final class NetworkUtil {

    /**
     * 当前APN接入点类型
     */
    private static APNType cunnAPN = APNType.NONE;
    /**
     * 当前网络接入类型
     */
    private static ConnectionType cunnConnType = null;

    /**
     * Stays NONE until setCurrAPNType runs.
     */
    public static APNType getCunnAPN() {
        return cunnAPN;
    }

    /**
     * Null until setCurrConnectionType runs. Every branch there assigns a value, so it is never
     * null afterwards.
     */
    public static ConnectionType getCunnConnType() {
        return cunnConnType;
    }

    /**
     * Determine if the device is connected to Mobile network.
     */
    private static boolean isMob(Context context) {
        ConnectivityManager nInfo = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (nInfo != null) {
            NetworkInfo info = nInfo.getActiveNetworkInfo();
            // No active network counts as not mobile; the type name is compared ignoring case.
            return info != null && "MOBILE".equalsIgnoreCase(info.getTypeName());
        }
        return false;
    }

    /**
     * Determine if the device is connected to Wifi networks.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager nInfo = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (nInfo != null) {
            NetworkInfo info = nInfo.getActiveNetworkInfo();
            return info != null && "WIFI".equalsIgnoreCase(info.getTypeName());
        }
        return false;
    }

    //----------------------------------------------------------------------------
    //-------------------------------set method-----------------------------------
    //----------------------------------------------------------------------------
    public static void setCurrAPNType(Context context) {
        ConnectivityManager nInfo = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the previous value is kept and nothing is logged.
        if (nInfo != null) {
            String name = null;
            // The mobile network's extra info is read even when Wi-Fi is active, so the Wi-Fi
            // check below decides.
            NetworkInfo info = nInfo.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                name = info.getExtraInfo();
            }
            // Wi-Fi or a missing APN name means no proxy type.
            if (name == null || isWifi(context)) {
                cunnAPN = APNType.NONE;
            } else {
                // Lowercased to match the enum names, e.g. "CMWAP" becomes "cmwap" and maps to
                // CMWAP.
                cunnAPN = APNType.getTypeByName(name.toLowerCase());
            }

            Log.i("INIT", "cunnAPN=" + cunnAPN.name());
        }
    }

    public static void setCurrConnectionType(Context context) {
        if (isWifi(context)) {
            cunnConnType = ConnectionType.WIFI;
        } else if (isMob(context)) {
            cunnConnType = ConnectionType.MOBILE;
        } else {
            cunnConnType = ConnectionType.NONE;
        }
        Log.i("INIT", "cunnConnType=" + (cunnConnType != null ? cunnConnType.name() : null));
    }
}
