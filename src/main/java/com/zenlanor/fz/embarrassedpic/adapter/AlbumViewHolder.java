/*
 * Package-private field holder for the views of one album row: its share, photo and comment
 * panels, share and comment markers, button bar, ding and cai layouts with their texts and images,
 * play icon, title and description.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AlbumViewHolder
{
	RelativeLayout sharePanel;
	RelativeLayout photoLayout;
	RelativeLayout commentPanel;
	LinearLayout shareLayout;
	ImageView commentPoint;
	LinearLayout buttonBar;
	LinearLayout caiLayout;
	LinearLayout dingLayout;
	ImageView playIcon;
	
	ImageView sharePoint;
	ImageView photoImage;
	
	TextView descText;
	LinearLayout commentLayout;
	TextView title;
	TextView dingText;
	TextView caiText;
	TextView commentText;
	ImageView caiImage;
	ImageView dingImage;
}
