/*
 * Caches the current connection type and access point in static fields. These keep their initial
 * values (APN NONE, connection type null) until setCurrAPNType and setCurrConnectionType are
 * called with a Context. The getters only read that cache, so a network change shows only after
 * the setters run again. isWifi and isMobile each query the active network and compare its type
 * name, ignoring case.
 */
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
    private static APNType currAPN = APNType.NONE;
    /**
     * 当前网络接入类型
     */
    private static ConnectionType currConnType = null;

    public static APNType getCurrAPN() {
        return currAPN;
    }

    public static ConnectionType getCurrConnType() {
        return currConnType;
    }

    /**
     * Determine if the device is connected to Mobile network.
     */
    private static boolean isMobile(Context context) {
        // Returns false when no connectivity service or no active network exists.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && "MOBILE".equalsIgnoreCase(info.getTypeName());
        }
        return false;
    }

    /**
     * Determine if the device is connected to Wifi networks.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && "WIFI".equalsIgnoreCase(info.getTypeName());
        }
        return false;
    }

    //----------------------------------------------------------------------------
    //-------------------------------set method-----------------------------------
    //----------------------------------------------------------------------------
    public static void setCurrAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, currAPN keeps its previous value and nothing is logged.
        if (manager != null) {
            String name = null;
            // Reads the mobile network's info even when it is not the active one; its extra info
            // holds the access point name.
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                name = info.getExtraInfo();
            }
            // Wi-Fi forces NONE even when a mobile access point name exists, because traffic then
            // does not go through that access point.
            if (name == null || isWifi(context)) {
                currAPN = APNType.NONE;
            } else {
                // Lowercases the name first so that "CMWAP" matches "cmwap"; unlisted names still
                // end up as NONE.
                currAPN = APNType.getTypeByName(name.toLowerCase());
            }

            Log.i("INIT", "currAPN=" + currAPN.name());
        }
    }

    public static void setCurrConnectionType(Context context) {
        // Wi-Fi is checked before mobile. Each check queries the active network again, so both see
        // the state at the moment of the call.
        if (isWifi(context)) {
            currConnType = ConnectionType.WIFI;
        } else if (isMobile(context)) {
            currConnType = ConnectionType.MOBILE;
        } else {
            currConnType = ConnectionType.NONE;
        }
        Log.i("INIT", "currConnType=" + (currConnType != null ? currConnType.name() : null));
    }
}
