/*
 * Maps the logged-in user's row in t_user. converter fills only userId, userName, nickName and
 * headUrl from UserInfo. The comment-service token, its expiry and platformType stay null until
 * their setters run, so a row rebuilt from the server loses them unless they are copied over.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.model;

import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 当前登录用户（表中只有一行）；未知的字段为 null
 */
@DatabaseTable(tableName = "t_user")
public class UserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated on insert. converter leaves it null and there is no setter, so a converted user
	 * cannot take an existing row's id.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private Long userId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String nickName;
	@DatabaseField
	private String headUrl;
	/**
	 * 畅言登录令牌及其过期时间（毫秒）
	 */
	@DatabaseField
	private String changyanToken;
	/**
	 * Boxed, so null means no expiry is stored.
	 */
	@DatabaseField
	private Long cyTokenExpireTime;
	/**
	 * 第三方登录平台
	 */
	@DatabaseField
	private Integer platformType;

	public static UserModel converter(UserInfo info) {
		UserModel model = new UserModel();
		model.userId = info.getID();
		model.userName = info.getUserName();
		model.nickName = info.getNickName();
		// The server's url field becomes headUrl.
		model.headUrl = info.getUrl();
		return model;
	}

	public String getChangyanToken() {
		return changyanToken;
	}

	public Long getCyTokenExpireTime() {
		return cyTokenExpireTime;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public Integer getPlatformType() {
		return platformType;
	}

	public Long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setChangyanToken(String changyanToken) {
		this.changyanToken = changyanToken;
	}

	public void setCyTokenExpireTime(Long cyTokenExpireTime) {
		this.cyTokenExpireTime = cyTokenExpireTime;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPlatformType(Integer platformType) {
		this.platformType = platformType;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
