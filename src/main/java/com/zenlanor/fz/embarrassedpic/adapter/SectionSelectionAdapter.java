/*
 * Binds section records to the section chooser list. Each row shows the icon, the name, a new
 * badge, and an add or cancel button drawable that matches whether the section is enabled. Fixed
 * sections do not get their button switched. The application context is used for inflation,
 * resources and the shared PictureLoader, and rows are recycled through a
 * SectionSelectionViewHolder.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;

import java.util.Collections;
import java.util.List;

/**
 * 专区选择
 */
public final class SectionSelectionAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<SectionModel> sections;
	private MyApp app;
	private PictureLoader imageLoader;

	public SectionSelectionAdapter(MyApp app) {
		this.app = app;
		this.inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = PictureLoader.getInstance(app);
	}

	/**
	 * A null list becomes an empty list, and the given list is stored as is.
	 */
	public final void setSections(List<SectionModel> sections) {
		if (sections == null) {
			sections = Collections.emptyList();
		}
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
		// When the list is empty, no row is bound and convertView is returned as passed.
		if (sections.size() > 0) {
			SectionModel section = sections.get(position);
			SectionSelectionViewHolder holder;
			if (convertView == null) {
				holder = new SectionSelectionViewHolder();
				convertView = inflater.inflate(R.layout.def_section_selection_listview_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.section_icon);
				holder.name = (TextView) convertView.findViewById(R.id.section_name);
				holder.button = (ImageView) convertView.findViewById(R.id.section_btn);
				holder.newBadge = (ImageView) convertView.findViewById(R.id.section_new);
				convertView.setTag(holder);
			} else {
				holder = (SectionSelectionViewHolder) convertView.getTag();
			}
			
			imageLoader.displayWithDefault(holder.icon, section.getIcon(), null);
			holder.name.setText(section.getTitle());
			boolean enabled = section.getEnabled();

			// 固定专区不切换开关按钮
			if(!section.getFixed()){
				// Enabled sections show the cancel drawable, and disabled ones show the add
				// drawable.
				if (enabled) {
					Drawable img = app.getResources().getDrawable(R.drawable.btn_section_cancel);
					holder.button.setBackgroundDrawable(img);
				} else {
					Drawable img = app.getResources().getDrawable(R.drawable.btn_section_add);
					holder.button.setBackgroundDrawable(img);
				}
			}

			// GONE takes the badge out of the layout, unlike INVISIBLE.
			if (section.getNew()) {
				holder.newBadge.setVisibility(View.VISIBLE);
			} else {
				holder.newBadge.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
