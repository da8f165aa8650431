package com.zenlanor.analytics;

import java.util.ArrayList;

/**
 * 统计分析数据
 */
final class AnalysisData {

	String userId;// 用户标识

	String guid;// 设备标识

	String imei;// imei

	String module;// 埋点所在模块

	String sr;// 设备分辨率

	String density;// 设备分辨率密度

	String mac;// mac地址

	String udid;// 设备区别的udid

	String advertId;// adid

	String vendorId;// vendorid

	String isMobile;// 是否是手机

	String isp;// 运营商

	String ip;// ip地址

	String netType;// 网络类型

	String netStatus;// 网络状态

	String sim;// sim信息

	String tel;// tel信息

	String longitude;// 经度

	String latitude;// 纬度

	String platform;// 平台android/ios

	String os;// 平台操作系统的版本

	String isCracked;// 是否破解

	String ln;// 语言

	String timezone;// 时区

	String channel;// 下载渠道

	String appId;// 应用程序id：appkey

	String appVersion;// 应用程序版本号

	String sdkVersion;// sdk版本号

	/**
	 * Raw list; the declaration does not fix the element type.
	 */
	ArrayList events;

	/**
	 * Prints every field, device identifiers included. The events list is printed through its own
	 * toString.
	 */
	@Override
	public final String toString() {
		return "AnalysisData [userId=" + userId + ", guid=" + guid + ", imei="
				+ imei + ", module=" + module + ", sr=" + sr + ", density="
				+ density + ", mac=" + mac + ", udid=" + udid + ", advertid="
				+ advertId + ", vendorid=" + vendorId + ", ismobile="
				+ isMobile + ", isp=" + isp + ", ip=" + ip + ", netType="
				+ netType + ", netStatus=" + netStatus + ", sim=" + sim
				+ ", tel=" + tel + ", longitude=" + longitude + ", latitude="
				+ latitude + ", platform=" + platform + ", os=" + os
				+ ", iscrack=" + isCracked + ", ln=" + ln + ", timezone="
				+ timezone + ", channel=" + channel + ", appid=" + appId
				+ ", appver=" + appVersion + ", sdkver=" + sdkVersion
				+ ", events=" + events + "]";
	}

}
