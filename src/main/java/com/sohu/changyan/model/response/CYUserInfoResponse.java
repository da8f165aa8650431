/*
 * Carries a user's profile and passport list and can be sent through a Parcel; only passports and
 * latest_reply_sum are written and read back, so the other fields arrive at their defaults after
 * parceling.
 */
package com.sohu.changyan.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.changyan.model.CYPassport;

import java.io.Serializable;
import java.util.List;

/**
 * 获取用户信息接口返回的实体对象
 */
public class CYUserInfoResponse  extends CYBaseResponse implements Parcelable , Serializable{
	
	/** 用户passport列表 */
	public List<CYPassport>				passports;
	/** 用户最新回复数 */
	public int 							latest_reply_sum;
	/** 用户个性签名 */
	public String 						sign;
	/** 用户昵称 */
	public String 						nickname;
	/** 社会化平台 */
	public String 						from;
	/** 用户评论数 */
	public int 							comment_sum;

	CYUserInfoResponse(Parcel parcel){
		// Reads the list with CYPassport's class loader so its Parcelable elements can be rebuilt;
		// this read must stay before the int to match writeToParcel.
		passports	= parcel.readArrayList(CYPassport.class.getClassLoader());
		latest_reply_sum 	= parcel.readInt();
	}
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeList(passports);
		parcel.writeInt(latest_reply_sum);
	}
	
	static public final Parcelable.Creator<CYUserInfoResponse> CREATOR = new Parcelable.Creator<CYUserInfoResponse>(){
			public CYUserInfoResponse createFromParcel(Parcel parcel) {
				return new CYUserInfoResponse( parcel );
			}
	
			public CYUserInfoResponse[] newArray(int size) {
				return new CYUserInfoResponse[size];
			}
	};

}
