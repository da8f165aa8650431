/*
 * When the gallery selects a photo, stores the photo's index and model on the activity and binds
 * it. It then sets the vote buttons from whether the current user has already liked that photo.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;

/**
 * 图片选择处理
 */
final class AlbumGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final AlbumGalleryActivity galleryActivity;

	AlbumGalleryItemSelectedListener(final AlbumGalleryActivity activity) {
		this.galleryActivity = activity;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> adapterView,
			View view, int index, long id) {
		galleryActivity.photoIndex = index;
		// photoModels must have an entry at this index, or get throws IndexOutOfBoundsException.
		galleryActivity.currentPhoto = galleryActivity.photoModels.get(galleryActivity.photoIndex);
		galleryActivity.bindPhoto(galleryActivity.currentPhoto);
		// Likes are looked up by the user id and the photo id turned into a string.
		boolean liked = LikedService
				.getInstance(galleryActivity.context)
				.getIsLiked(
						AccountHelper.getUserId(galleryActivity.context), "" + galleryActivity.currentPhoto.getPhotoId());
		if (liked) {
			galleryActivity.setVoteButtonsPressed();
		} else {
			galleryActivity.resetVoteButtons();
		}
	}

	/**
	 * Nothing is cleared, so the last selected photo stays current.
	 */
	@Override
	public final void onNothingSelected(final AdapterView<?> adapterView) {
	}
	
}
