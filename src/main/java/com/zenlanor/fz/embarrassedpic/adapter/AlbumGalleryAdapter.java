/*
 * Adapter for a Gallery that shows one full-screen photo per PhotoModel, using the video cover for
 * video items and the large image otherwise. setPhotoList turns null into an empty list. getView
 * stores the most recently bound image view in the public touchView field for callers to act on.
 * Images load only while a network connection is available.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.draberex.framework.tools.AppHelper;
import cn.draberex.framework.tools.CommonUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.utils.Imageloader;
import com.zenlanor.fz.embarrassedpic.view.MyImageView;

import java.util.Collections;
import java.util.List;

public class AlbumGalleryAdapter extends BaseAdapter {

	private Activity activity;
	private List<PhotoModel> mList;
	private final LayoutInflater mInflater;
	public ImageView touchView;
	private Imageloader mImageloader;

	public AlbumGalleryAdapter(Activity activity) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageloader = Imageloader.newInstance(activity);
	}

	/**
	 * Null becomes an immutable empty list, so getCount has a list to read after this call; a
	 * non-null list is kept as passed, not copied.
	 */
	public void setPhotoList(List<PhotoModel> list) {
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
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list the method returns convertView unchanged, which may be null.
		if (mList.size() > 0) {
			PhotoModel photoModel = mList.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.def_gallery_item, null);
				holder.galleryImg = (MyImageView) convertView
						.findViewById(R.id.gallery_img);
				// The image view is told the usable height, screen height minus status bar; for
				// example, 1920 minus 75 gives 1845 pixels.
				holder.galleryImg.setScreenHeight(AppHelper
						.getScreenHeight(activity)
						- AppHelper.getStatusBarHeight(activity));
				holder.galleryImg.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.FILL_PARENT));
				holder.galleryImg
						.setScaleType(ImageView.ScaleType.FIT_CENTER);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Overwritten on every bind, so it refers to whichever view the Gallery bound last.
			touchView = holder.galleryImg;
			// Without a connection no load starts, and a recycled view is cleared of its previous
			// picture.
			if (CommonUtils.isNetConnectionAvailable(activity)) {
				// type 3 items are videos and show their cover image
				if (photoModel.getType() == 3) {
					mImageloader.loadImage(holder.galleryImg,
							photoModel.getVideoCoverUrl(), false);
				} else {
					mImageloader.loadImage(holder.galleryImg,
							photoModel.getBigUrl(),false);
				}
			} else {
				holder.galleryImg.setImageDrawable(null);
			}
		}
		return convertView;
	}

	static final class Holder {
		MyImageView galleryImg;
	}

}
