/*
 * Caches the icon, title, description, background container and download button of one link row.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LinkViewHolder
{
	ImageView icon;
	TextView description;
	TextView title;
	RelativeLayout container;
	ImageView downloadButton;
}
