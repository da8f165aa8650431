/*
 * Holds one user's identity on a social platform and makes it both Parcelable and Serializable.
 * writeToParcel stores each boolean as the int TRUE or FALSE, and the Parcel constructor reads the
 * same twelve fields back in the same order, turning those ints back into booleans.
 */
package com.sohu.changyan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户类
 */
public class CYPassport implements Parcelable , Serializable{
	
	private static final int TRUE = 1,FALSE = 0;
	
	/** 用户id */
	public String					passport_id;
	
	/** 社会化平台类型 */
	public String					from;
	
	/** 用户登录是否过期 */
	public boolean					expired;
	
	/** 用户在第三方平台的id */
	public long						user_id;
	
	/** 社会化平台类型id */
	public int						platform_id; 
	
	/** 第三方平台粉丝数 */
	public int						followers_count;
	
	/** 用户是否授权 */
	public boolean					grant;
	
	/** 用户显示昵称 */
	public String					nickname;
	
	/** 用户在第三方平台的头像 */
	public String					img_url;
	
	/** 用户在第三方平台的个人主页 */
	public String					profile_url;
	
	/** 用户与好友共享 */
	public boolean					is_shared;
	
	/** 是否是默认passport */
	public boolean					isPrimary;
	

	CYPassport(Parcel parcel){
		passport_id 	= parcel.readString();			
	    from			= parcel.readString();
	    // Only a stored 1 yields true; any other int, not just 0, reads as false.
	    expired			= parcel.readInt()==1;
	    user_id			= parcel.readLong();
	    platform_id		= parcel.readInt();
		followers_count	= parcel.readInt();
		grant			= parcel.readInt()==1;
		nickname		= parcel.readString();
		img_url			= parcel.readString();
		profile_url		= parcel.readString();
		is_shared		= parcel.readInt()==1;
		isPrimary		= parcel.readInt()==1;
	}
	/**
	 * Leaves every field at its Java default: null strings, zero numbers and false flags.
	 */
	public CYPassport() {
	}


	public int describeContents() {
		return 0;
	}
	
	/**
	 * The field order here is the wire format, and the Parcel constructor reads the same sequence,
	 * so a new field must go in at the same position on both sides.
	 */
	public void writeToParcel(Parcel s, int f) {
		s.writeString(passport_id);
		s.writeString(from);
		if(expired)
			s.writeInt(TRUE);
		else
			s.writeInt(FALSE);
		s.writeLong(user_id); 
		s.writeInt(platform_id); 
		s.writeInt(followers_count);
		if(grant)
			s.writeInt(TRUE);
		else
			s.writeInt(FALSE);
		s.writeString(nickname);
		s.writeString(img_url);
		s.writeString(profile_url);
		if(is_shared)
			s.writeInt(TRUE);
		else
			s.writeInt(FALSE);
		if(isPrimary)
			s.writeInt(TRUE);
		else
			s.writeInt(FALSE);
	}
	
	
	static public final Parcelable.Creator<CYPassport> CREATOR = new Parcelable.Creator<CYPassport>(){
			public CYPassport createFromParcel(Parcel parcel) {
				return new CYPassport( parcel );
			}
	
			public CYPassport[] newArray(int size) {
				return new CYPassport[size];
			}
	};
}
