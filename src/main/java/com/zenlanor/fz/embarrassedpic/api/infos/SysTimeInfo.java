/*
 * Gson model holding the server time in milliseconds; it stays null if Time is absent.
 */
package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器时间（毫秒）
 *
 */

public class SysTimeInfo
{
	@SerializedName("Time")
	private Long time;

	public Long getTime()
	{
		return time;
	}
}
