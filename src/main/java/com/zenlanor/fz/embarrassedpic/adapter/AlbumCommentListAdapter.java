/*
 * List adapter that renders Changyan comments as rows with avatar, nickname, like count, text and
 * time. setData supplies the comments together with an array of user info indexed by the same
 * position. When that array has no entry for a row, the row falls back to the comment's own
 * passport data. Rows reuse inflated views through a Holder stored as the view tag, and avatars
 * load through Imageloader.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.utils.Imageloader;
import com.sohu.changyan.model.CYComment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AlbumCommentListAdapter extends BaseAdapter {

	private ArrayList<CYComment> mList;
	private UserAvatersInfo[] userInfo;
	private Context mContext;
	private final LayoutInflater mInflater;
	private Imageloader mImageloader;

	public AlbumCommentListAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageloader = Imageloader.newInstance(context);
	}

	/**
	 * Both arguments are kept as given and notifyDataSetChanged is not called here; mList starts
	 * null, so setData must run before the list asks for getCount.
	 */
	public void setData(ArrayList<CYComment> mList, UserAvatersInfo[] userInfo) {
		this.mList = mList;
		this.userInfo = userInfo;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final CYComment mComment = mList.get(pos);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.comment_list_item, null);
			holder.userHead = (ImageView) convertView
					.findViewById(R.id.user_head);
			holder.likeCount = (TextView) convertView
					.findViewById(R.id.like_count);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.nick_name);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// fall back to the comment's own passport when no user info exists for this position
		try {
			// Example: with a 3-entry userInfo array, positions 0 to 2 use it, while position 3
			// throws here and takes the catch branch.
			mImageloader.loadImage(holder.userHead, userInfo[pos].getUrl(),
					null);
			holder.nickName.setText(userInfo[pos].getNickName());
		} catch (ArrayIndexOutOfBoundsException e) {
			mImageloader.loadImage(holder.userHead, mComment.passport.img_url,
					null);
			holder.nickName.setText(mComment.passport.nickname);
		}
		holder.likeCount.setText(String.valueOf(mComment.support_count));
		holder.commentContent.setText(mComment.content);

		// Shows month, day and 24-hour time with no year, such as 03月15日 14:05, in the device's
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		// create_time is cast to Long, so it must hold a boxed long; format treats a Number as
		// epoch milliseconds.
		holder.commentTime.setText(sdf.format((Long) mComment.create_time));
		return convertView;
	}

	static class Holder {
		ImageView userHead;
		TextView likeCount;
		TextView nickName;
		TextView commentContent;
		TextView commentTime;
	}

	/**
	 * Swallows the IllegalArgumentException thrown when removing an observer that is not
	 * registered, so a repeated unregister does not crash.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		try {
			super.unregisterDataSetObserver(observer);
		} catch (IllegalArgumentException ex) {
		}
	}

}
