/*
 * Gson model of the newest release the server reports.
 */
package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新信息
 *
 */

public class VersionInfo
{
	/**
	 * 最新版本号
	 */
	@SerializedName("VersionCode")
	private int versionCode;
	/**
	 * 是否强制更新
	 */
	@SerializedName("Forcibly")
	private Boolean forcibly;
	/**
	 * 下载地址
	 */
	@SerializedName("Urls")
	private String[] urls;
	/**
	 * 更新说明
	 */
	@SerializedName("Explain")
	private String explain;

	public String getExplain()
	{
		return explain;
	}

	public Boolean getForcibly()
	{
		return forcibly;
	}

	public String[] getUrls()
	{
		return urls;
	}

	/**
	 * versionCode is a primitive int, so a missing VersionCode reads as 0, while the other fields
	 * stay null.
	 */
	public int getVersionCode()
	{
		return versionCode;
	}
}
