package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

public class UserAvatersInfo
{
	@SerializedName("UID")
	private Long UID;
	@SerializedName("UserName")
	private String userName;
	@SerializedName("NickName")
	private String nickName;
	@SerializedName("CheckCode")
	private Long checkCode;
	@SerializedName("Url")
	private String url;

	@Override
	public boolean equals(Object obj)
	{
		boolean flag = false;
		// Equal only when both UID and userName match, with null matching null; nickName,
		// checkCode and url are ignored.
		if ((this == obj) || ((obj != null) && (getClass() == obj.getClass()) && (UID != null ? UID
				.equals(((UserAvatersInfo) obj).UID) : ((UserAvatersInfo) obj).UID == null) && (userName != null ? userName
				.equals(((UserAvatersInfo) obj).userName) : ((UserAvatersInfo) obj).userName == null)))
		{
			flag = true;
		}
		
		return flag;
	}

	/**
	 * @return the checkCode
	 */
	public Long getCheckCode()
	{
		return checkCode;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName()
	{
		return nickName;
	}

	/**
	 * @return the uID
	 */
	public Long getUID()
	{
		return UID;
	}

	/**
	 * @return the url
	 */
	public String getUrl()
	{
		return url;
	}

	/**
	 * @return the userName
	 */
	public String getUserName()
	{
		return userName;
	}

	@Override
	public int hashCode()
	{
		// Mirrors equals by hashing only UID and userName. Example: UID 7 with a null userName
		// gives 31*7+0 = 217.
		int result = UID != null ? UID.hashCode() : 0;
		result = 31 * result + (userName != null ? userName.hashCode() : 0);
		return result;
	}
	/**
	 * @param checkCode
	 *            the checkCode to set
	 */
	public void setCheckCode(Long checkCode)
	{
		this.checkCode = checkCode;
	}
	/**
	 * @param nickName
	 *            the nickName to set
	 */
	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}
	/**
	 * @param uID
	 *            the uID to set
	 */
	public void setUID(Long uID)
	{
		// UID takes part in equals and hashCode; do not change it while the object is a key in a
		// hash-based collection.
		UID = uID;
	}
	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}
	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName)
	{
		// userName also feeds equals and hashCode, so the same rule as setUID applies.
		this.userName = userName;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("UserAvatersInfo");
		sb.append("{UID=").append(UID);
		sb.append(", userName='").append(userName).append('\'');
		sb.append(", nickName='").append(nickName).append('\'');
		sb.append(", checkCode=").append(checkCode);
		sb.append(", url='").append(url).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
