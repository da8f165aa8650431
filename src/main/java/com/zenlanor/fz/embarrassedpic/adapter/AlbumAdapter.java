/*
 * Binds album records to rows of the home list. The caller hands over a list through setAlbums,
 * and getView fills a recycled or new row from it. Each row shows a cover sized to the screen
 * width, the title, an unread badge, picture and ding counts, and the section's icon. The section
 * is looked up by the album's section id each time a row is bound. The shared PictureLoader is set
 * up once in the constructor with a placeholder image.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;

import cn.draberex.framework.utils.ScreenUtils;

import java.util.Collections;
import java.util.List;

public final class AlbumAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	private List<AlbumModel> albums;
	/**
	 * Shared PictureLoader instance. Its loading image is set here, so it applies to every caller
	 * of that instance.
	 */
	private PictureLoader imageLoader;

	public AlbumAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = PictureLoader.getInstance(context);
		imageLoader.setLoadingImage(R.drawable.hp_listview_item_bg);
	}

	/**
	 * A null list is stored as an empty list, so getCount returns 0 instead of failing. The list
	 * is stored as given, not copied.
	 */
	public final void setAlbums(List<AlbumModel> albums) {
		if(albums == null){
			albums = Collections.emptyList();
		}
		
		this.albums = albums;
	}

	@Override
	public final int getCount() {
		return albums.size();
	}

	@Override
	public final Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are only row positions, so they change whenever the list changes.
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// With an empty list nothing is bound, and convertView is returned as it was passed in.
		if (albums.size() != 0) {
			AlbumModel album = albums.get(position);
			HomeAlbumViewHolder holder;

			// A row is inflated only when none can be reused. Its child views are found once and
			// kept in the holder, stored as the view's tag. Recycled rows read the holder back
			// from the tag.
			if (convertView == null) {
				holder = new HomeAlbumViewHolder();

				convertView = inflater.inflate(R.layout.def_homepage_listview_item, null);
				holder.cover = (ImageView) convertView.findViewById(R.id.hp_listview_item_pic);
				holder.title = (TextView) convertView.findViewById(R.id.hp_listview_item_title);
				holder.unreadBadge = (TextView) convertView.findViewById(R.id.hp_listview_item_noread);
				holder.picsText = (TextView) convertView.findViewById(R.id.hp_listview_item_pics_tv);
				holder.tucaosText = (TextView) convertView.findViewById(R.id.hp_listview_item_tucaos_tv);
				holder.label = (ImageView)convertView.findViewById(R.id.hp_classification_label);
				// Draws the section label above the cover that overlaps it in the row layout.
				holder.label.bringToFront();
				convertView.setTag(holder);
			} else {
				holder = (HomeAlbumViewHolder) convertView.getTag();
			}

			// Screens 720 px wide or more get the big cover, others the middle one. The loading
			// image set in the constructor shows until the cover is there.
			int screenWidth = ScreenUtils.getScreenWidth(this.context);
			
			// 宽屏使用大封面
			if(screenWidth >= 720){
				imageLoader.displayWithDefault(holder.cover, album.getBigCover(), null);
			}else{
				imageLoader.displayWithDefault(holder.cover, album.getMiddleCover(), null);
			}

			holder.title.setText(album.getTitle());

			// A null read flag is treated as read. INVISIBLE hides the badge but keeps its space,
			// so the row layout does not shift.
			Boolean isHaveRead = album.isHaveRead();

			if (isHaveRead == null || isHaveRead) {
				holder.unreadBadge.setVisibility(View.INVISIBLE);
			} else {
				if (!isHaveRead) {
					holder.unreadBadge.setVisibility(View.VISIBLE);
				}
			}

			// The album's picture count is placed into the label's format string. The ding count
			// is handled the same way below.
			final String label_pics = context.getString(R.string.homepage_pics_label, album.getCount());
			holder.picsText.setText(label_pics);

			final String label_ding = context.getString(R.string.homepage_ding_label, album.getDingCount());
			holder.tucaosText.setText(label_ding);
			
			final Long sectionId = album.getSectionId();
			// One lookup runs for every row bind. A section must exist for every album's section
			// id, or section is null here.
			SectionModel section = SectionService.getInstance(context).findBySectionId(sectionId);
			imageLoader.displayWithDefault(holder.label, section.getIcon(), null);
		}

		return convertView;
	}

}
