package com.zenlanor.fz.embarrassedpic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds an album row's child views so they are looked up once per inflated row.
 */
public final class AlbumViewHolder
{
	RelativeLayout actionBar;
	RelativeLayout bottomBar;
	RelativeLayout headerLayout;
	LinearLayout contentLayout;
	ImageView image;
	LinearLayout infoLayout;
	LinearLayout rightLayout;
	LinearLayout leftLayout;
	ImageView playIcon;
	
	ImageView thumbnail;
	ImageView avatar;
	
	TextView nickName;
	LinearLayout footerLayout;
	TextView title;
	TextView countText;
	TextView dateText;
	TextView statusText;
	ImageView likeIcon;
	ImageView shareIcon;
}
