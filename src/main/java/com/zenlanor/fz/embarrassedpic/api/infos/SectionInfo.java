/*
 * Read-only Gson model of one section, with the user's subscription state next to the section's
 * own flags.
 */
package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * 分类（版块）信息
 *
 */

public class SectionInfo
{
	/**
	 * 分类唯一ID
	 */
	@SerializedName("ID")
	private Long ID;
	/**
	 * 分类名称
	 */
	@SerializedName("Title")
	private String title;
	/**
	 * 图标路径
	 */
	@SerializedName("Icon")
	private String icon;
	/**
	 * 是否固定分类
	 */
	@SerializedName("Fixed")
	private Boolean fixed;
	/**
	 * 是否默认分类
	 */
	@SerializedName("Default")
	private Boolean def;
	/**
	 * 是否新分类
	 */
	@SerializedName("New")
	private Boolean isNew;
	/**
	 * 最后更新日期
	 */
	@SerializedName("LastUpdateTime")
	private Date lastUpdateTime;
	/**
	 * 是否已订阅（登录用户）
	 */
	@SerializedName("Enabled")
	private Boolean enabled;
	/**
	 * 订阅时间（登录用户）
	 */
	@SerializedName("SubscribeTime")
	private Date subscribeTime;

	/**
	 * Named def because default is a Java keyword; the JSON key is still Default.
	 */
	public Boolean getDef()
	{
		return def;
	}

	/**
	 * Boolean, not boolean, so a missing Enabled stays null and needs a null check before use.
	 */
	public Boolean getEnabled()
	{
		return enabled;
	}

	public Boolean getFixed()
	{
		return fixed;
	}

	public String getIcon()
	{
		return icon;
	}

	public Long getID()
	{
		return ID;
	}

	public Date getLastUpdateTime()
	{
		return lastUpdateTime;
	}

	/**
	 * The field is isNew because new is a keyword; this getter exposes it as getNew.
	 */
	public Boolean getNew()
	{
		return isNew;
	}

	public Date getSubscribeTime()
	{
		return subscribeTime;
	}

	public String getTitle()
	{
		return title;
	}
}
