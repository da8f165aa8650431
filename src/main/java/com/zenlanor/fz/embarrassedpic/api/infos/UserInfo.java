/*
 * Read-only Gson model of a user; url is the portrait path, and a missing key leaves its field
 * null.
 */
package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 *
 */

public class UserInfo
{
	@SerializedName("ID")
	private Long ID;
	@SerializedName("UserName")
	private String userName;
	@SerializedName("NickName")
	private String nickName;
	/**
	 * 头像路径
	 */
	@SerializedName("Url")
	private String url;

	public Long getID()
	{
		return ID;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getUrl()
	{
		return url;
	}

	public String getUserName()
	{
		return userName;
	}
}
