/*
 * Reads analytics settings from string resources on every call, parsing the two numeric ones, and
 * reads the platform device id.
 */
package com.zenlanor.analytics;

import android.content.Context;
import android.provider.Settings;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * 读取统计配置（应用的字符串资源）和设备标识
 */
final class DeviceInfoCollector {

	private final Context context;

	DeviceInfoCollector(Context context)
	{
		this.context = context;
	}

	/**
	 * 定时发送周期，单位分钟
	 */
	int getCollectCycle()
	{
		// Integer.parseInt throws NumberFormatException when the resource is not a plain integer.
		return Integer.parseInt(context.getString(R.string.cy_collect_cycle));
	}

	/**
	 * 数据发送方式：0实时发送，1缓存定时发送
	 */
	int getCollectType()
	{
		return Integer.parseInt(context.getString(R.string.cy_collect_type));
	}

	/**
	 * 应用程序id：appkey
	 */
	String getAppId()
	{
		return context.getString(R.string.cy_app_id);
	}

	/**
	 * 设备标识：ANDROID_ID（IMEI和MAC地址已不可读取）
	 */
	String getDeviceId()
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

}
