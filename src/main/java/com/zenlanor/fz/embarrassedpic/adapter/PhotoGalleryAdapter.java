/*
 * Gallery adapter that shows one full-screen photo per item. setPhotos replaces the list, using an
 * empty one for null. getView reuses items through a holder on the tag and sizes each new image to
 * the screen height minus the status bar. It starts loading a picture only while the network is
 * available. The image bound last is exposed in mNewImageView.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.ScreenUtils;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.view.MyImageView;

import java.util.Collections;
import java.util.List;

public final class PhotoGalleryAdapter extends BaseAdapter
{

	private List<PhotoModel> photos;
	private final LayoutInflater inflater;
	private Activity activity;
	private PictureLoader imageLoader;
	/**
	 * Overwritten on every getView call, so it holds whichever image was bound most recently.
	 */
	public ImageView mNewImageView;

	public PhotoGalleryAdapter(Activity context)
	{
		this.activity = context;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		imageLoader = PictureLoader.getInstance(context);
	}

	public void setPhotos(List<PhotoModel> photos)
	{
		if( photos == null )
		{
			this.photos = Collections.emptyList();
		}
		else
		{
			this.photos = photos;
		}
	}

	@Override
	public int getCount()
	{
		return this.photos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.photos.get(position);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// With an empty list nothing is bound, and the given view, possibly null, is returned as
		// is.
		if (photos.size() > 0)
		{
			final PhotoModel photo = this.photos.get(position);
			GalleryViewHolder holder;
			if (convertView == null)
			{
				holder = new GalleryViewHolder();
				convertView = this.inflater.inflate(R.layout.def_gallery_item, null);
				holder.image = (MyImageView) convertView.findViewById(R.id.gallery_img);
				
				// Usable height is the screen height less the status bar; 1920 minus 75 gives
				// 1845.
				holder.image.setScreenHeight(ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(activity));
				holder.image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
				convertView.setTag(holder);
			}
			else
			{
				holder = (GalleryViewHolder) convertView.getTag();
			}
			this.mNewImageView = holder.image;
			// Offline, no load is started, so a reused item keeps the picture it showed before.
			if (NetworkUtils.isNetworkAvailable(activity))
			{
				// Type 3 items load their video cover; every other type loads the big image URL.
				if( photo.getType() == 3  )
				{
					this.imageLoader.display(holder.image, photo.getVideoCoverUrl());
				}
				else
				{
					this.imageLoader.display(holder.image, photo.getBigUrl() );
				}
			}
		}
		return convertView;
	}
}
