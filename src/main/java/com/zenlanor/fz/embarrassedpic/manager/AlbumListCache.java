/*
 * Process-wide cache of one page of home albums, read from the database and shared with observers
 * through BaseObservable. loadAlbums chooses subscribed albums or section albums depending on the
 * saved k_section_id, and replaces the cached contents in place. getAlbums loads only when the
 * cache is empty, and reloadAlbums forces a load of the page saved under k_pageindex. Neither
 * method notifies; observers hear of new data only when notifyChanged is called.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import android.content.Context;

import cn.draberex.framework.base.BaseObservable;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;

import java.util.ArrayList;
import java.util.List;

/***首页专辑列表缓存,单例，暂时只缓存一页的数据***/
public final class AlbumListCache extends BaseObservable {
	private static AlbumListCache instance;
	private static final Object lock = new Object();
	private Context context;
	private MyApp app;
	private List<AlbumModel> albums = new ArrayList<AlbumModel>(1);

	private AlbumListCache(Context context,MyApp app) {
		this.context = context;
		this.app = app;
	}

	/**
	 * Only the context and app from the first call are kept; arguments passed in later calls are
	 * ignored.
	 */
	public static AlbumListCache getInstance(Context context,MyApp app) {
		synchronized (lock) {
			if (instance == null) {
				instance = new AlbumListCache(context,app);
			}
		}
		return instance;
	}
	
	private void loadAlbums(int pageIndex){
		List<AlbumModel> output = null;
		Long sectionId = Preferences.getLong(context, "k_section_id");
		// A stored -1 is treated as no section, which selects findAllSubscribeAlbums.
		if(sectionId ==  -1){
			sectionId = null;
		}
		if(sectionId == null){
			output = AlbumService.getInstance(context).findAllSubscribeAlbums(pageIndex, app);
		}else{
			output = AlbumService.getInstance(context).findAllBySectionId(pageIndex);
		}
		
		if (output != null && output.size() >= 0) {
			// The same list object is cleared and refilled under its own lock, so callers holding
			// the list from getAlbums see the new contents. A null result keeps the old contents.
			synchronized (albums) {
				albums.clear();
				albums.addAll(output);
			}
		}
	}
	
	public final List<AlbumModel> getAlbums(int pageIndex) {
		// For example, getAlbums(2) on a filled cache returns the cached page without loading page
		// 2.
		if (albums.isEmpty()) {
			loadAlbums(pageIndex);
		}

		return albums;
	}
	
	/** 加载首页数据 */
	public final void reloadAlbums() {
		int pageIndex = Preferences.getInt(context, "k_pageindex");
		loadAlbums(pageIndex);
	}
}
