/*
 * Classifies the active connection as 2G from its mobile subtype, reading ConnectivityManager
 * state afresh on each call.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ToolsUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class CheckNetWorkStatus {

	/**
	 * True when the active network is a mobile one of a 2G kind (GPRS, EDGE, CDMA, 1xRTT, iDEN).
	 */
	public static boolean is2G(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when nothing is connected; Wi-Fi or any other
		// non-mobile type also counts as not 2G.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		// Every other subtype, such as UMTS or LTE, and any unknown one returns false.
		default:
			return false;
		}
	}
}
