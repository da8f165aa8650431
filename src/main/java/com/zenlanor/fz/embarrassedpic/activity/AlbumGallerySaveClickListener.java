/*
 * Saves the gallery's current photo to external storage by copying the image loader's cached file
 * into the save folder as a .jpg. It then asks the media scanner to index the file so it appears
 * in the device gallery. Without an SD card it only shows a toast, and any exception during the
 * save gives a failure toast.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;

import cn.draberex.framework.utils.BitmapUtils;
import cn.draberex.framework.utils.NetworkUtils;
import lib.imageloader.cache.disk.naming.FileNameUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 保存图片事件监听器
 */
final class AlbumGallerySaveClickListener implements View.OnClickListener {

	final AlbumGalleryActivity galleryActivity;
	
	AlbumGallerySaveClickListener(final AlbumGalleryActivity activity) {
		this.galleryActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (BitmapUtils.isSdCardMounted()) {
				// 从缓存目录拷贝图片
				String fileName = "";
				// Type 3 photos are saved from their video cover image and all others from the big
				// image URL; FileNameUtils turns either URL into the cache file name.
				if (galleryActivity.currentPhoto.getType() == 3) {
					fileName = FileNameUtils.toFileName(
							galleryActivity.currentPhoto.getVideoCoverUrl());
				} else {
					fileName = FileNameUtils.toFileName(
							galleryActivity.currentPhoto.getBigUrl());
				}
				// The cached copy must already exist at this path; otherwise copyFile fails and
				// the user is told the picture was not saved.
				String sourceFileName = Environment
						.getExternalStorageDirectory().toString()
						+ galleryActivity.context.getString(R.string.image_dir)
						+ fileName + ".0";
				// The save folder is the save_image string resource appended to the external
				// storage path.
				String destinationFileName = Environment
						.getExternalStorageDirectory().toString()
						+ galleryActivity.context.getString(R.string.save_image);
				File file = new File(destinationFileName);
				// The folder, with any missing parents, is created on the first save.
				if (!file.exists()) {
					file.mkdirs();
				}

				// The saved file keeps the cache name but ends in .jpg instead of .0, so saving
				// the same photo twice targets the same file.
				File imageFile = new File(file, fileName + ".jpg");
				AlbumGalleryActivity.copyFile(new File(sourceFileName), imageFile);
				NetworkUtils.showToast(galleryActivity.activity, "图片已保存于： "
						+ imageFile.getAbsolutePath());
				
				// 实时刷新图库
				Uri uri = Uri.fromFile(imageFile);
				// ACTION_MEDIA_SCANNER_SCAN_FILE asks the media store to add just this one file.
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				galleryActivity.sendBroadcast(scanIntent);
			} else {
				NetworkUtils.showToast(galleryActivity.activity,
						"没有找到SD卡无法保存图片");
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException and all other exceptions give the same toast; the stack trace
			// is printed to the log.
			e.printStackTrace();
			NetworkUtils.showToast(galleryActivity.activity, "图片保存失败");
		} catch (Exception e) {
			e.printStackTrace();
			NetworkUtils.showToast(galleryActivity.activity, "图片保存失败");
		}

	}
	
}
