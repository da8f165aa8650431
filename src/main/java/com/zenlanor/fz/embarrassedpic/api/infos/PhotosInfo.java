package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * 图片合辑信息类，对应图片信息、封面等所有数据
 *
 */

public class PhotosInfo
{
	/**
	 * 图片合辑唯一ID
	 */
	@SerializedName("ID")
	private Long ID;
	/**
	 * 图片合辑Section属性
	 */
	@SerializedName("Section")
	private SectionInfo section;
	/**
	 * 是否是广告
	 */
	@SerializedName("AD")
	private Boolean isAD;
	/**
	 * 是否是热门
	 */
	@SerializedName("Hot")
	private Boolean isHot;
	/**
	 * 是否是新
	 */
	@SerializedName("New")
	private Boolean isNew;
	/**
	 * 图片标题
	 */
	@SerializedName("Title")
	private String title;
	/**
	 * 图片简介
	 */
	@SerializedName("Review")
	private String review;
	/**
	 * 中图路径
	 */
	@SerializedName("MiddleCover")
	private String middleCover;
	/**
	 * 大图路径
	 */
	@SerializedName("BigCover")
	private String bigCover;
	/**
	 * 图片数量
	 */
	@SerializedName("Count")
	private Integer count;
	/**
	 * 被浏览数量
	 */
	@SerializedName("ViewCount")
	private Integer viewCount;
	/**
	 * 排名数量
	 */
	@SerializedName("RantCount")
	private Integer rantCount;
	/**
	 * 评论数量
	 */
	@SerializedName("CommentCount")
	private Integer commentCount;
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
	 * 编辑
	 */
	@SerializedName("Editor")
	private String editor;
	/**
	 * 发布日期
	 */
	@SerializedName("PublicDate")
	private Date publicDate;
	/**
	 * 阅读状态
	 */
	@SerializedName("HaveRead")
	private Boolean haveRead;
	/**
	 * 最后更新日期
	 */
	@SerializedName("LastUpdateTime")
	private Date lastUpdateTime;

	/**
	 * 方法描述：按ID比较
	 *
	 * @param obj
	 * @return boolean
	 * 
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		
		// Equality rests on ID alone: all other fields are ignored, two instances with null IDs
		// are equal, and a subclass instance never equals a PhotosInfo because of the getClass
		// check.
		if ((this == obj) || (
				obj != null &&
				this.getClass() == obj.getClass() &&
				((this.ID == null) ? (((PhotosInfo) obj).ID == null) : this.ID.equals(((PhotosInfo) obj).ID))))
		{
			result = true;
		}

		return result;
	}

	/**
	 * @return the isAD
	 */
	public Boolean getAD()
	{
		// The flag is a Boolean that stays null when unset; unboxing it straight into a boolean
		// then throws NullPointerException.
		return isAD;
	}

	/**
	 * @return the bigCover
	 */
	public String getBigCover()
	{
		return bigCover;
	}

	/**
	 * @return the caiCount
	 */
	public Integer getCaiCount()
	{
		return caiCount;
	}

	/**
	 * @return the commentCount
	 */
	public Integer getCommentCount()
	{
		return commentCount;
	}

	/**
	 * @return the count
	 */
	public Integer getCount()
	{
		// Counts are Integer wrappers and may be null when unset, so check before doing arithmetic
		// on them.
		return count;
	}

	/**
	 * @return the dingCount
	 */
	public Integer getDingCount()
	{
		return dingCount;
	}

	/**
	 * @return the editor
	 */
	public String getEditor()
	{
		return editor;
	}

	/**
	 * @return the haveRead
	 */
	public Boolean getHaveRead()
	{
		return haveRead;
	}

	/**
	 * @return the isHot
	 */
	public Boolean getHot()
	{
		return isHot;
	}

	/**
	 * @return the iD
	 */
	public Long getID()
	{
		return ID;
	}
	
	/**
	 * Returns the stored Date itself, so a caller that mutates it also changes this object.
	 */
	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * @return the middleCover
	 */
	public String getMiddleCover()
	{
		return middleCover;
	}

	/**
	 * @return the isNew
	 */
	public Boolean getNew()
	{
		return isNew;
	}

	/**
	 * @return the publicDate
	 */
	public Date getPublicDate()
	{
		// The same Date instance is shared with the caller; copy it before changing it.
		return publicDate;
	}

	/**
	 * @return the rantCount
	 */
	public Integer getRantCount()
	{
		return rantCount;
	}

	/**
	 * @return the review
	 */
	public String getReview()
	{
		return review;
	}

	/**
	 * @return the section
	 */
	public SectionInfo getSection()
	{
		return section;
	}

	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @return the viewCount
	 */
	public Integer getViewCount()
	{
		return viewCount;
	}

	@Override
	public int hashCode()
	{
		// Must stay in step with equals: only ID is hashed and a null ID gives 0, so every
		// instance without an ID lands in the same bucket.
		return ID != null ? ID.hashCode() : 0;
	}
	/**
	 * @param isAD
	 *            the isAD to set
	 */
	public void setAD(Boolean isAD)
	{
		this.isAD = isAD;
	}
	/**
	 * @param bigCover
	 *            the bigCover to set
	 */
	public void setBigCover(String bigCover)
	{
		this.bigCover = bigCover;
	}
	/**
	 * @param caiCount
	 *            the caiCount to set
	 */
	public void setCaiCount(Integer caiCount)
	{
		this.caiCount = caiCount;
	}
	/**
	 * @param commentCount
	 *            the commentCount to set
	 */
	public void setCommentCount(Integer commentCount)
	{
		this.commentCount = commentCount;
	}
	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(Integer count)
	{
		this.count = count;
	}
	/**
	 * @param dingCount
	 *            the dingCount to set
	 */
	public void setDingCount(Integer dingCount)
	{
		this.dingCount = dingCount;
	}
	/**
	 * @param editor
	 *            the editor to set
	 */
	public void setEditor(String editor)
	{
		this.editor = editor;
	}
	/**
	 * @param haveRead
	 *            the haveRead to set
	 */
	public void setHaveRead(Boolean haveRead)
	{
		this.haveRead = haveRead;
	}
	/**
	 * @param isHot
	 *            the isHot to set
	 */
	public void setHot(Boolean isHot)
	{
		this.isHot = isHot;
	}
	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(Long iD)
	{
		// Changing ID changes equals and hashCode, so do not call this while the object is held in
		// a HashSet or used as a HashMap key.
		ID = iD;
	}
	
	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * @param middleCover
	 *            the middleCover to set
	 */
	public void setMiddleCover(String middleCover)
	{
		this.middleCover = middleCover;
	}
	/**
	 * @param isNew
	 *            the isNew to set
	 */
	public void setNew(Boolean isNew)
	{
		this.isNew = isNew;
	}
	/**
	 * @param publicDate
	 *            the publicDate to set
	 */
	public void setPublicDate(Date publicDate)
	{
		this.publicDate = publicDate;
	}
	/**
	 * @param rantCount
	 *            the rantCount to set
	 */
	public void setRantCount(Integer rantCount)
	{
		this.rantCount = rantCount;
	}
	/**
	 * @param review
	 *            the review to set
	 */
	public void setReview(String review)
	{
		this.review = review;
	}
	/**
	 * @param section
	 *            the section to set
	 */
	public void setSection(SectionInfo section)
	{
		this.section = section;
	}
	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	/**
	 * @param viewCount
	 *            the viewCount to set
	 */
	public void setViewCount(Integer viewCount)
	{
		this.viewCount = viewCount;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		// The nested section is rendered through its own toString, and dates use Date's default
		// format.
		sb.append("PhotosInfo");
		sb.append("{ID=").append(ID);
		sb.append(", section=").append(section);
		sb.append(", isAD=").append(isAD);
		sb.append(", isHot=").append(isHot);
		sb.append(", isNew=").append(isNew);
		// A null title prints as title='null', which looks the same as the literal text null.
		sb.append(", title='").append(title).append('\'');
		sb.append(", review='").append(review).append('\'');
		sb.append(", middleCover='").append(middleCover).append('\'');
		sb.append(", bigCover='").append(bigCover).append('\'');
		sb.append(", count=").append(count);
		sb.append(", viewCount=").append(viewCount);
		sb.append(", rantCount=").append(rantCount);
		sb.append(", commentCount=").append(commentCount);
		sb.append(", dingCount=").append(dingCount);
		sb.append(", caiCount=").append(caiCount);
		sb.append(", editor='").append(editor).append('\'');
		sb.append(", publicDate=").append(publicDate);
		sb.append(", haveRead=").append(haveRead);
		sb.append(", lastUpdateTime=").append(lastUpdateTime);
		sb.append('}');
		return sb.toString();
	}
}
