/*
 * Maps one launch-screen image address in t_launchImage. The row id is generated on insert and has
 * no accessor.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 启动图地址表
 */
@DatabaseTable(tableName = "t_launchImage")
public class LaunchImageModel {

	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField(columnName = "image_url")
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
