/*
 * Keeps a side-menu row's icon, title and background layout for reuse through the row's tag.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SectionAdapter内部View Holder
 */
final class SectionViewHolder {
	ImageView icon;
	TextView title;
	RelativeLayout layout;
}
