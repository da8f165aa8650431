/*
 * List adapter that renders comments, taking each avatar and nickname from a parallel avatar
 * array. setData replaces both by reference; the caller then notifies or attaches the adapter.
 * Rows are reused through a view holder stored as the view's tag.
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
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.sohu.changyan.model.CYComment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class CommentListAdapter extends BaseAdapter
{

	private ArrayList<CYComment> comments;

	private final LayoutInflater inflater;
	private Context context;

	private PictureLoader imageLoader;

	/**
	 * Indexed like comments: avatars[i] belongs to comments.get(i), since both are appended page
	 * by page in the same order.
	 */
	private UserAvatersInfo[] avatars;

	public CommentListAdapter(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = PictureLoader.getInstance(context);
	}

	public void setData(ArrayList<CYComment> comments, UserAvatersInfo[] avatars)
	{
		this.comments = comments;
		this.avatars = avatars;
	}
	
	@Override
	public int getCount()
	{
		// setData must have run first, because comments stays null until then.
		return this.comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.comments.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final CYComment comment = this.comments.get(position);
		CommentViewHolder holder;

		// A fresh row inflates the layout and caches its child views in a holder on the tag; a
		// reused row takes the holder back from the tag.
		if (convertView == null)
		{
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.comment_list_item, null);

			holder.userHead = (ImageView) convertView.findViewById(R.id.user_head);
			
			holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
			
			holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			
			holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
			
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		// When the avatar array is shorter than the comment list, the index error is caught and
		// the row uses the comment's own passport picture and nickname instead; with five avatars,
		// position 5 takes the passport data.
		try{
			UserAvatersInfo avatar = this.avatars[position];
			this.imageLoader.displayWithDefault(holder.userHead, avatar.getUrl(), null);
			holder.nickName.setText(avatar.getNickName());
		}catch(ArrayIndexOutOfBoundsException e){
			this.imageLoader.displayWithDefault(holder.userHead, comment.passport.img_url, null);
			holder.nickName.setText(comment.passport.nickname);
		}
		holder.likeCount.setText(String.valueOf(comment.support_count));
		holder.content.setText(comment.content);
		// Month and day followed by 24-hour time, for example 03月05日 14:30.
		SimpleDateFormat format  =new SimpleDateFormat("MM月dd日 HH:mm");
		holder.commentTime.setText(format.format(comment.create_time));
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// The base class throws IllegalArgumentException when asked to unregister an observer that
		// is not registered; swallowing it here keeps a repeated unregister from crashing.
		try
		{
			super.unregisterDataSetObserver(observer);
		}
		catch (IllegalArgumentException e)
		{
		}
	}
}
