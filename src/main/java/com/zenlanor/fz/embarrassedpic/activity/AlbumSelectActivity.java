/*
 * Lets the user pick an image from the album or take a photo, crops it and saves the crop as the
 * head image. Results come back to onActivityResult, which matches request codes: 2001 is an album
 * pick cropped to 300 × 300, 2002 a camera shot, and 2003 the crop, whose bitmap is saved under
 * external storage. The crop's intent is then returned as RESULT_OK and the screen closes.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.fz.embarrassedpic.BaseLoadingActivity;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import cn.draberex.framework.utils.BitmapUtils;
import cn.draberex.framework.utils.ImageUtils;

public class AlbumSelectActivity extends BaseLoadingActivity {
	private ImageView closeImage;
	private LinearLayout albumLayout;
	private LinearLayout cameraLayout;

	@Override
	protected final void initViews() {
		closeImage = (ImageView) findViewById(R.id.album_select_close);
		albumLayout = (LinearLayout) findViewById(R.id.album_select);
		cameraLayout = (LinearLayout) findViewById(R.id.camera_select);
		
		// Draws the close icon above any views that overlap it.
		closeImage.bringToFront();

		albumLayout.setOnClickListener(new AlbumSelectAlbumClickListener(this));
		cameraLayout.setOnClickListener(new AlbumSelectCameraClickListener(this));
		closeImage.setOnClickListener(new AlbumSelectCancelClickListener(this));
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.act_album_select;
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A result other than RESULT_OK, such as a cancel, leaves the screen open with nothing
		// saved.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2001) {
				// The Uri of the image chosen from the album.
				Uri uri = data.getData();
				ImageUtils.cropImage(activity, uri, 300, 300);
			} else if (requestCode == 2002) {
				// 2002 means a camera shot, read from ImageUtils.photoUri and cropped to 200 × 200.
				ImageUtils.cropImage(activity, ImageUtils.photoUri, 200, 200);
			} else if (requestCode == 2003) {
				// The cropped image arrives as a Bitmap in the "data" extra.
				Bitmap photo = data.getParcelableExtra("data");
				// External storage root plus the head_image_dir string.
				String path = Environment.getExternalStorageDirectory().toString() + this.getString(R.string.head_image_dir);
				BitmapUtils.saveBitmap(photo, path);
				// The crop's intent, with its bitmap, goes back to the caller unchanged.
				setResult(Activity.RESULT_OK, data);
				AlbumSelectActivity.this.finish();
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Each pause plays the exit animation and each resume the enter animation.
		ActivityHelper.animateOut(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.animateIn(activity);
	}
}
