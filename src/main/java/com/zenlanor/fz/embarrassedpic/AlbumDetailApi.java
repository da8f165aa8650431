/*
 * loadPhotos starts a PhotosDetailTask for one album id, and nextAlbum asks AlbumService for the
 * album that follows; getInstance makes a new helper on each call.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.task.PhotosDetailTask;

/**
 * An album's photos: loads them from the server into the photo table, and finds the album that
 * follows one in the home list.
 */
public final class AlbumDetailApi {

	private final Context context;
	private final MyApp app;

	private AlbumDetailApi(Context context, MyApp app) {
		this.context = context;
		this.app = app;
	}

	public static AlbumDetailApi getInstance(Context context, MyApp app) {
		return new AlbumDetailApi(context, app);
	}

	/** Saves the album's photos in the photo table; PhotoService reads them back by album id. */
	public void loadPhotos(Long albumId, ResultCallback<ApiResult> callback) {
		PhotosDetailTask task = PhotosDetailTask.create(callback, app);
		task.setPhotosId(albumId);
		task.execute();
	}

	/** The album after this one in the cached home list, or null at its end. */
	public AlbumModel nextAlbum(AlbumModel album, MyApp app) {
		// AlbumService receives the app parameter, not the field of the same name, and is looked
		// up with this helper's context.
		return AlbumService.getInstance(context).nextAlbum(album, app);
	}
}
