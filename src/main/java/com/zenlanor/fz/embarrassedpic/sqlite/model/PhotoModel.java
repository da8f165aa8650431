/*
 * Maps one photo row of t_photo, built from a server PhotoInfo and the id of the album it belongs
 * to. The count setters let local changes to the ding, cai and comment counts be saved back
 * without rebuilding the row.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.model;

import com.zenlanor.fz.embarrassedpic.api.infos.PhotoInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 图片表，按 album_id 归属相册，按 index_order 排序
 */
@DatabaseTable(tableName = "t_photo")
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until ORMLite inserts the row; setId lets a converted photo take an existing row's id.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField(columnName = "photo_id", index = true)
	private Long photoId;
	@DatabaseField(columnName = "album_id", index = true)
	private Long albumId;
	@DatabaseField(columnName = "index_order")
	private Integer indexOrder;
	/**
	 * Fields without a columnName use the field name as the column name in ORMLite, so renaming
	 * such a field changes the schema.
	 */
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String contentText;
	@DatabaseField
	private String bigUrl;
	@DatabaseField
	private String originalUrl;
	@DatabaseField
	private String videoCoverUrl;
	/**
	 * 3 为视频
	 */
	@DatabaseField
	private Integer type;
	@DatabaseField
	private Integer dingCount;
	@DatabaseField
	private Integer caiCount;
	@DatabaseField
	private Integer commentCount;

	/**
	 * albumId comes from the caller, not from info, so each photo is filed under the album it was
	 * fetched for. As a primitive it cannot be null.
	 */
	public static PhotoModel converter(PhotoInfo info, long albumId) {
		PhotoModel model = new PhotoModel();
		model.photoId = info.getID();
		model.albumId = albumId;
		model.indexOrder = info.getOrderIndex();
		model.title = info.getTitle();
		model.content = info.getContent();
		model.contentText = info.getContentText();
		model.bigUrl = info.getBigUrl();
		model.originalUrl = info.getOriginalUrl();
		model.videoCoverUrl = info.getVideoCoverUrl();
		model.type = info.getType();
		model.dingCount = info.getDingCount();
		model.caiCount = info.getCaiCount();
		model.commentCount = info.getCommentCount();
		return model;
	}

	public Long getAlbumId() {
		return albumId;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public Integer getCaiCount() {
		return caiCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public String getContentText() {
		return contentText;
	}

	public Integer getDingCount() {
		return dingCount;
	}

	public Integer getId() {
		return id;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public String getVideoCoverUrl() {
		return videoCoverUrl;
	}

	public void setCaiCount(Integer caiCount) {
		this.caiCount = caiCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public void setDingCount(Integer dingCount) {
		this.dingCount = dingCount;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
