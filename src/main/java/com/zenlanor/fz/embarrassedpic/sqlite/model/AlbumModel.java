/*
 * Maps one album row of t_album and builds it from a server PhotosInfo. Each row has a local
 * generated id, but equals and hashCode use only the server albumId. Two copies of the same album
 * from separate fetches therefore match in sets and maps, even when their counts or local ids
 * differ.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.model;

import com.zenlanor.fz.embarrassedpic.api.infos.PhotosInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 相册（图集）表；两个相册的 albumId 相同即视为同一个
 */
@DatabaseTable(tableName = "t_album")
public class AlbumModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by ORMLite on insert. converter leaves it null, so a converted album becomes a new
	 * row unless setId gives it an existing id.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	/**
	 * Indexed for lookups by server id; PhotoModel keeps the same value in its own album_id
	 * column.
	 */
	@DatabaseField(columnName = "album_id", index = true)
	private Long albumId;
	/**
	 * Column names such as sectionId, HaveRead and PublicDate must match the existing table.
	 * Renaming one needs a DATABASE_VERSION bump, which drops all cached data.
	 */
	@DatabaseField(columnName = "sectionId")
	private Long sectionId;
	@DatabaseField(columnName = "ad")
	private boolean ad;
	@DatabaseField(columnName = "hot")
	private boolean hot;
	@DatabaseField(columnName = "new")
	private boolean isNew;
	@DatabaseField(columnName = "HaveRead")
	private boolean haveRead;
	@DatabaseField
	private String title;
	@DatabaseField
	private String review;
	@DatabaseField
	private String editor;
	@DatabaseField
	private String bigCover;
	@DatabaseField
	private String middleCover;
	@DatabaseField
	private Integer count;
	@DatabaseField
	private Integer viewCount;
	@DatabaseField
	private Integer rantCount;
	@DatabaseField
	private Integer commentCount;
	@DatabaseField
	private Integer dingCount;
	@DatabaseField
	private Integer caiCount;
	@DatabaseField(columnName = "PublicDate")
	private Date publicDate;
	@DatabaseField
	private Date lastUpdateTime;

	/**
	 * 由服务端图集信息生成相册，未给出的标志按 false 处理
	 */
	public static AlbumModel converter(PhotosInfo info) {
		AlbumModel model = new AlbumModel();
		model.albumId = info.getID();
		// A missing section gives a null sectionId rather than an exception.
		model.sectionId = info.getSection() != null ? info.getSection().getID() : null;
		// Boolean.TRUE.equals maps null and false alike to false. For example, a server AD of null
		// leaves ad false.
		model.ad = Boolean.TRUE.equals(info.getAD());
		model.hot = Boolean.TRUE.equals(info.getHot());
		model.isNew = Boolean.TRUE.equals(info.getNew());
		model.haveRead = Boolean.TRUE.equals(info.getHaveRead());
		model.title = info.getTitle();
		model.review = info.getReview();
		model.editor = info.getEditor();
		model.bigCover = info.getBigCover();
		model.middleCover = info.getMiddleCover();
		model.count = info.getCount();
		model.viewCount = info.getViewCount();
		model.rantCount = info.getRantCount();
		model.commentCount = info.getCommentCount();
		model.dingCount = info.getDingCount();
		model.caiCount = info.getCaiCount();
		model.publicDate = info.getPublicDate();
		model.lastUpdateTime = info.getLastUpdateTime();
		return model;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AlbumModel)) {
			return false;
		}
		Long other = ((AlbumModel) obj).albumId;
		// Two albums whose albumId is null count as equal. Ids are compared by value, because Long
		// identity holds only for small cached values.
		return albumId == null ? other == null : albumId.equals(other);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null albumId hashes to 0, and equal ids give equal hashes.
		return albumId != null ? albumId.hashCode() : 0;
	}

	public Long getAlbumId() {
		return albumId;
	}

	public String getBigCover() {
		return bigCover;
	}

	public Integer getCaiCount() {
		return caiCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getDingCount() {
		return dingCount;
	}

	public Integer getId() {
		return id;
	}

	public String getMiddleCover() {
		return middleCover;
	}

	public Date getPublicDate() {
		return publicDate;
	}

	public Long getSectionId() {
		return sectionId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAd() {
		return ad;
	}

	public boolean isHaveRead() {
		return haveRead;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setDingCount(Integer dingCount) {
		this.dingCount = dingCount;
	}

	public void setHaveRead(boolean haveRead) {
		this.haveRead = haveRead;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
