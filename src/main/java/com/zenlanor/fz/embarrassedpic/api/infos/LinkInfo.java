/*
 * Read-only Gson model of one recommended link; Gson sets the fields from the capitalised keys,
 * and a missing key leaves its field null.
 */
package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐链接信息
 *
 */

public class LinkInfo
{
	@SerializedName("ID")
	private Long ID;
	@SerializedName("Title")
	private String title;
	@SerializedName("Description")
	private String description;
	@SerializedName("Icon")
	private String icon;
	@SerializedName("Url")
	private String url;

	public String getDescription()
	{
		return description;
	}

	public String getIcon()
	{
		return icon;
	}

	public Long getID()
	{
		return ID;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUrl()
	{
		return url;
	}
}
