/*
 * Lets the home list refill a reused row's views without looking them up again.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one home-page row, stored as the row's tag.
 */
final class HomeAlbumViewHolder {
	ImageView cover;
	ImageView label;
	TextView title;
	TextView unreadBadge;
	TextView picsText;
	TextView tucaosText;
}
