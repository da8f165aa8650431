/*
 * Maps one t_liked row pairing a user string with a liked item id; the fields are public and
 * written directly, with no accessors.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户赞过的内容
 */
@DatabaseTable(tableName = "t_liked")
public class Liked {

	@DatabaseField(generatedId = true)
	public Integer id;
	@DatabaseField(columnName = "user")
	public String user;
	@DatabaseField(columnName = "like_id")
	public String likeId;
}
