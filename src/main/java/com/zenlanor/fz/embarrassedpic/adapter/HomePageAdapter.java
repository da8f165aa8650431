/*
 * List adapter for the home page albums. Each row shows a cover sized to the screen, the title, an
 * unread marker, and picture and like counts formatted from string resources. It also shows a
 * section icon looked up through SectionService by the album's section id. The constructor gives
 * the Imageloader a placeholder drawable, and setAlbumList turns null into an empty list.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.framework.tools.AppHelper;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.utils.Imageloader;

import java.util.Collections;
import java.util.List;

public class HomePageAdapter extends BaseAdapter {

	private Context mContext;
	private List<AlbumModel> mList;
	private final LayoutInflater mInflater;
	private Imageloader mImageloader;

	public HomePageAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageloader = Imageloader.newInstance(context);
		// Placeholder shown in place of the images while they load.
		mImageloader.setLoadingImage(R.drawable.hp_listview_item_bg, null);
	}

	public void setAlbumList(List<AlbumModel> list) {
		if (list == null) {
			mList = Collections
					.emptyList();
		} else {
			mList = list;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list convertView is returned untouched, which may be null.
		if (mList.size() != 0) {
			AlbumModel entries = mList.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(
						R.layout.def_homepage_listview_item, null);
				holder.mAlbumPic = (ImageView) convertView
						.findViewById(R.id.hp_listview_item_pic);
				holder.mAlbumTitle = (TextView) convertView
						.findViewById(R.id.hp_listview_item_title);
				holder.mAlbumUnread = (TextView) convertView
						.findViewById(R.id.hp_listview_item_noread);
				holder.mAlbumPicCount = (TextView) convertView
						.findViewById(R.id.hp_listview_item_pics_tv);
				holder.mAlbumTucaoCount = (TextView) convertView
						.findViewById(R.id.hp_listview_item_tucaos_tv);
				holder.mAlbumClassification = (ImageView) convertView
						.findViewById(R.id.hp_classification_label);
				// Raises the classification label above its siblings in the same parent, so it
				// stays visible where it overlaps the cover.
				holder.mAlbumClassification.bringToFront();

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// For example, a width of 1080 meets the 720 threshold and 480 does not; the width is
			// also passed to loadImage with either cover.
			int screenWidth = AppHelper.getScreenWidth(mContext);
			// wide screens get the big cover, others the middle one
			if (screenWidth >= 720) {
				mImageloader.loadImage(holder.mAlbumPic,
						entries.getBigCover(), screenWidth);
			} else {
				mImageloader.loadImage(holder.mAlbumPic,
						entries.getMiddleCover(), screenWidth);
			}
			holder.mAlbumTitle.setText(entries.getTitle());
			Boolean isHaveRead = entries.isHaveRead();
			// Only an explicit false shows the unread marker; true and null both leave it
			// invisible.
			if (isHaveRead != null && !isHaveRead) {
				if (isHaveRead == null || !isHaveRead)
					holder.mAlbumUnread.setVisibility(View.VISIBLE);
			} else {
				holder.mAlbumUnread.setVisibility(View.INVISIBLE);
			}
			// The picture count fills the homepage_pics_label format string, and the like count
			// below fills homepage_ding_label the same way.
			String pics = mContext.getString(R.string.homepage_pics_label,
					entries.getCount());
			holder.mAlbumPicCount.setText(pics);

			String dings = mContext.getString(R.string.homepage_ding_label,
					entries.getDingCount());
			holder.mAlbumTucaoCount.setText(dings);

			Long sectionId = entries.getSectionId();
			// This lookup runs on every bind, and its result is read directly, so each album's
			// section must be found locally.
			SectionModel section = SectionService.getInstance(mContext)
					.findBySectionId(sectionId);
			mImageloader.loadImage(holder.mAlbumClassification,
					section.getIcon(), null);
		}
		return convertView;
	}

	static class Holder {
		ImageView mAlbumPic;
		ImageView mAlbumClassification;
		TextView mAlbumTitle;
		TextView mAlbumUnread;
		TextView mAlbumPicCount;
		TextView mAlbumTucaoCount;
	}

}
