/*
 * Binds section records to rows of the side menu. setSections stores the list and a flag, and
 * getView fills each row with the icon, the title and either the current-section style or the
 * normal style. Rows are recycled through a SectionViewHolder stored as the view's tag.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;

import java.util.Collections;
import java.util.List;

/**
 * 侧边栏专区列表映射对象
 */
public final class SectionAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	private List<SectionModel> sections;
	private PictureLoader imageLoader;
	/**
	 * The current-section style is applied only while this flag is false.
	 */
	private boolean highlightCurrent = false;

	public SectionAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = PictureLoader.getInstance(context);
	}

	/**
	 * A null list becomes an empty list. The flag takes effect on the next getView call, and the
	 * caller must trigger the redraw.
	 */
	public final void setSections(List<SectionModel> sections, boolean highlightCurrent) {
		if (sections == null) {
			sections = Collections.emptyList();
		}

		this.highlightCurrent = highlightCurrent;
		this.sections = sections;
	}

	@Override
	public final int getCount() {
		return sections.size();
	}

	@Override
	public final Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are only row positions.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list the row is not bound, and convertView is returned unchanged.
		if (sections.size() != 0) {
			SectionModel section = sections.get(position);
			SectionViewHolder holder;

			if (convertView == null) {
				holder = new SectionViewHolder();
				convertView = inflater.inflate(R.layout.def_section_listview_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
				holder.title = (TextView) convertView.findViewById(R.id.menu_text);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.section_item_layout);
				convertView.setTag(holder);
			} else {
				holder = (SectionViewHolder) convertView.getTag();
			}

			imageLoader.displayWithDefault(holder.icon, section.getIcon(), null);
			holder.title.setText(section.getTitle());

			// 侧栏当前专区标识
			if (section.getIsPoint() && !this.highlightCurrent) {
				// Both branches set the background and the text colour. A recycled row might
				// otherwise keep the other style from the row it last showed.
				holder.layout.setBackgroundResource(R.drawable.section_current_side);
				final ColorStateList textColor = context.getResources().getColorStateList(R.color.menu_text_selected);
				if (textColor != null)
					holder.title.setTextColor(textColor);
			} else {
				// R.color.menu_bg is a colour resource, and setBackgroundResource accepts it as a
				// background.
				holder.layout.setBackgroundResource(R.color.menu_bg);
				ColorStateList textColor = context.getResources().getColorStateList(R.color.menu_text_normal);
				if (textColor != null)
					holder.title.setTextColor(textColor);
			}

		}
		return convertView;
	}
}
