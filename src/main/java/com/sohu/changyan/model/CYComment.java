/*
 * Holds one comment with its counts, author passport, attachments and nested comments, and passes
 * it between Android components as a Parcelable. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, and CREATOR is what Android calls to rebuild an instance.
 * toFloor turns the flat comments list into a chain through childComment, which writeToParcel then
 * writes recursively.
 */
package com.sohu.changyan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 评论类
 */
public class CYComment implements Parcelable {
	
	/** 评论内容 */
	public String					content;
	
	/** 评论创建时间 */
	public long						create_time;
	
	/** 评论id */
	public long						comment_id;
	
	/** 支持数 */
	public int						support_count;
	
	/** 反对数 */
	public int						oppose_count;
	
	/** 回复数 */
	public int						reply_count;
	
	/** 评论来源 */
	public String					from;						
	
	/** 评论请求校验 */
	public String					comment_request_key;		
	
	/** 用户数据 */
	public CYPassport				passport;
	
	/** 楼层显示二级关联 */
	public CYComment				childComment;
	
	/** 接口返回的评论数据 */
	public ArrayList<CYComment>		comments;
	
	/** 接口返回的图片数据 */
	public ArrayList<CYAttachment>	attachments;

	/**
	 * Each read must match the type and position of the matching write; reordering either side
	 * shifts every later field.
	 */
	CYComment(Parcel parcel){
		content 			= parcel.readString();
	    create_time			= parcel.readLong();
	    comment_id			= parcel.readLong();
	    support_count		= parcel.readInt();
	    oppose_count		= parcel.readInt();
	    reply_count			= parcel.readInt();
	    from				= parcel.readString();
	    comment_request_key	= parcel.readString();
	    passport 			= parcel.readParcelable(CYPassport.class.getClassLoader());
	    childComment		= parcel.readParcelable(CYComment.class.getClassLoader());
	    comments			= parcel.readArrayList(CYComment.class.getClassLoader());
	    attachments			= parcel.readArrayList(CYAttachment.class.getClassLoader());
	}
	
	/**
	 * 评论对象转成楼层
	 */
	public void toFloor(){
		// Links the list into a chain: for comments [a, b, c] it sets this.childComment = a,
		// a.childComment = b and b.childComment = c, leaving c's own childComment untouched; an
		// empty or null list leaves childComment as it was.
		if(comments!=null && comments.size()>0){
			CYComment cy = this;
			for(int i=0;i<comments.size();i++){
				cy.childComment = comments.get(i);
				cy = cy.childComment;
			}
		}
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(content);
		parcel.writeLong(create_time);
		parcel.writeLong(comment_id);
		parcel.writeInt(support_count);
		parcel.writeInt(oppose_count);
		parcel.writeInt(reply_count);
		parcel.writeString(from);
		parcel.writeString(comment_request_key);
		parcel.writeParcelable(passport, 0);
		parcel.writeParcelable(childComment, 0);
		parcel.writeList(comments);
		parcel.writeList(attachments);
	}
	
	static public final Parcelable.Creator<CYComment> CREATOR = new Parcelable.Creator<CYComment>(){
		public CYComment createFromParcel(Parcel parcel) {
					return new CYComment( parcel );
				}

				public CYComment[] newArray(int size) {
					return new CYComment[size];
				}
		};

}
