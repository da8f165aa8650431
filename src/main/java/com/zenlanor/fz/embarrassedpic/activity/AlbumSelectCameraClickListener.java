/*
 * Starts the camera app to take a picture that is written straight to a time-named .jpg in the
 * head image folder on external storage, using request code 2002. Without a mounted SD card it
 * only shows a short toast.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.fz.embarrassedpic.R;

import cn.draberex.framework.utils.BitmapUtils;
import cn.draberex.framework.utils.ImageUtils;

import java.io.File;

/**
 * 打开照相机事件
 */
final class AlbumSelectCameraClickListener implements View.OnClickListener {

	final AlbumSelectActivity selectActivity;
	
	AlbumSelectCameraClickListener(final AlbumSelectActivity activity) {
		this.selectActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		String path = Environment.getExternalStorageDirectory().toString()
				+ selectActivity.getString(R.string.head_image_dir);
		Activity activity = selectActivity.activity;
		String message;
		if (!BitmapUtils.isSdCardMounted()) {
			message = "请确认SD卡";
			Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// 用当前时间给取得的图片命名
			Long date = System.currentTimeMillis();
			// The folder and any missing parents are created before the camera writes into it.
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is named from the current time in milliseconds; for example, 123456 gives
			// the folder path plus "/123456.jpg".
			path = path + "/" + date + ".jpg";
			// 启动相机程序
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// 指定存储路径，这样就可以保存原图了
			ImageUtils.photoUri = Uri.fromFile(new File(path));
			// The output URI is kept in the static ImageUtils.photoUri, so code that handles the
			// 2002 result can find the saved file.
			intent.putExtra("output", ImageUtils.photoUri);
			activity.startActivityForResult(intent, 2002);
		}
	}
	
}
