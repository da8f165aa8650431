/*
 * Read-only Gson model of one item in an album; every field is a boxed type or a String, so a
 * missing key leaves its field null.
 */
package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

/**
 * 图集中单张图片（或视频）的信息
 *
 */

public class PhotoInfo
{
	/**
	 * 图片唯一ID
	 */
	@SerializedName("ID")
	private Long ID;
	/**
	 * 标题
	 */
	@SerializedName("Title")
	private String title;
	/**
	 * 内容（HTML）
	 */
	@SerializedName("Content")
	private String content;
	/**
	 * 内容（纯文本）
	 */
	@SerializedName("ContentText")
	private String contentText;
	/**
	 * 大图路径
	 */
	@SerializedName("BigUrl")
	private String bigUrl;
	/**
	 * 原图路径
	 */
	@SerializedName("OriginalUrl")
	private String originalUrl;
	/**
	 * 类型，3为视频
	 */
	@SerializedName("Type")
	private Integer type;
	/**
	 * 视频封面路径
	 */
	@SerializedName("VideoCoverUrl")
	private String videoCoverUrl;
	/**
	 * 顶数量
	 */
	@SerializedName("DingCount")
	private Integer dingCount;
	/**
	 * 踩数量
	 */
	@SerializedName("CaiCount")
	private Integer caiCount;
	/**
	 * 评论数量
	 */
	@SerializedName("CommentCount")
	private Integer commentCount;
	/**
	 * 在图集中的顺序
	 */
	@SerializedName("OrderIndex")
	private Integer orderIndex;

	public String getBigUrl()
	{
		return bigUrl;
	}

	/**
	 * The counts are boxed too, so a missing CaiCount, DingCount or CommentCount reads as null,
	 * not 0.
	 */
	public Integer getCaiCount()
	{
		return caiCount;
	}

	public Integer getCommentCount()
	{
		return commentCount;
	}

	public String getContent()
	{
		return content;
	}

	public String getContentText()
	{
		return contentText;
	}

	public Integer getDingCount()
	{
		return dingCount;
	}

	public Long getID()
	{
		return ID;
	}

	public Integer getOrderIndex()
	{
		return orderIndex;
	}

	/**
	 * Both bigUrl and originalUrl are kept; the caller chooses which one a screen loads.
	 */
	public String getOriginalUrl()
	{
		return originalUrl;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Unboxing a null type, as in getType() == 3, throws, so compare with equals or check for null
	 * first.
	 */
	public Integer getType()
	{
		return type;
	}

	public String getVideoCoverUrl()
	{
		return videoCoverUrl;
	}
}
