/*
 * Caches a chooser row's views so recycled rows skip findViewById.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SectionSelectionViewHolder {
	ImageView icon, button, newBadge;
	TextView name;
}
