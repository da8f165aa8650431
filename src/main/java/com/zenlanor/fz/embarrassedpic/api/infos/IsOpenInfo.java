/*
 * Gson fills result from the Result key; without that key it stays null.
 */
package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

/**
 * 用户名注册状态，1为已注册
 *
 */

public class IsOpenInfo
{
	@SerializedName("Result")
	private Integer result;

	public Integer getResult()
	{
		return result;
	}
}
