/*
 * Shows the launch images stored in the local database one after another, then opens the home
 * screen. initData decodes each cached image file at a reduced size into a ViewFlipper and
 * schedules slideTask; slideTask and the handler then advance one image every 2 seconds until the
 * last, and goHome starts HomePageActivity and finishes. Setting stopped halts the slideshow
 * before it reaches goHome.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.draberex.framework.util.CacheNameUtils;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.ScreenUtils;

import com.zenlanor.fz.embarrassedpic.BaseLoadingActivity;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LaunchImageService;
import com.zenlanor.fz.embarrassedpic.util.ImageDirCache;

import java.io.File;
import java.util.List;

/**
 * 多闪屏切换
 * 
 * 
 */
public class MultiSplashActivity extends BaseLoadingActivity {
	/**
	 * Number of images decoded successfully, which equals the flipper's child count once initData
	 * is done.
	 */
	int imageCount = 0;
	/**
	 * 1-based index of the image currently shown.
	 */
	int currentIndex = 1;
	/** 是否停止本页面的启动图片 */
	boolean stopped = false;

	/** 跳过按钮 */
	private ImageView skipButton;
	ViewFlipper flipper;

	/**
	 * Message 1 either moves to the next image and schedules slideTask again after 2 seconds, or
	 * goes home once the last image was shown. e.g. with 3 images the index goes 1, 2, 3 and the
	 * fourth tick goes home, so each image stays about 2 seconds.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// While stopped is true, messages are ignored and nothing more is scheduled.
				if (!stopped) {
					if (imageCount == 0 || currentIndex >= imageCount) {
						goHome();
					} else {
						currentIndex++;  
						flipper.showNext();
						handler.postAtTime(slideTask, SystemClock.uptimeMillis()
								+ 2 * 1000);
					}
				}
			}
		}
	};
	/** 幻灯任务 */
	Runnable slideTask = new Runnable() {

		public void run() {
			// Any index above imageCount goes home directly without going through the handler.
			if (currentIndex <= imageCount) {
				handler.sendEmptyMessage(1);
			} else {
				goHome();
			}
		}
	};

	@Override
	protected void initViews() {
		flipper = (ViewFlipper) findViewById(R.id.multi_splash_show_viewflipper);
		skipButton = (ImageView) findViewById(R.id.multi_splash_show_backbtn);
		skipButton.setOnClickListener(new MultiSplashSkipClickListener(this));
		skipButton.bringToFront();
	}

	/**
	 * Starts the home screen before finishing, so the app moves on instead of closing.
	 */
	final void goHome() {
		Intent intent = new Intent();
		intent.setClass(context, HomePageActivity.class);
		startActivity(intent);
		ActivityHelper.addActivity(activity);
		finish();

	}

	@Override
	protected void initData() {
		List<LaunchImageModel> imageModels = LaunchImageService
				.getInstance(context).findAll();
		imageCount = imageModels.size();
		String path = new ImageDirCache(context).getDirectory();
		// Images are decoded for half the screen size, e.g. 1080x1920 gives a 540x960 target.
		int width = ScreenUtils.getScreenWidth(context) / 2;
		int height = ScreenUtils.getScreenHeight(context) / 2;
		try {
			for (LaunchImageModel model : imageModels) {
				String imagePath = path + File.separator
						+ CacheNameUtils.getCacheName(model.getImageUrl());
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode returns no bitmap and just fills outWidth and outHeight.
				options.inJustDecodeBounds = true;
				Bitmap tmp = BitmapFactory.decodeFile(imagePath, options);

				int outHeight = options.outHeight;
				int outWidth = options.outWidth;
				// 缩放到合理大小
				options.inSampleSize = 1;
				// The sample size is based on the shorter side: a 1080x1920 image on that target
				// gives round(1080 / 540) = 2, a 2000x1000 image gives round(1000 / 960) = 1, and
				// an image within both limits keeps 1.
				if (outHeight > height || outWidth > width) {
					if (outWidth > outHeight) {
						options.inSampleSize = Math.round(((float) outHeight)
								/ height);
					} else {
						options.inSampleSize = Math.round(((float) outWidth)
								/ width);
					}
				}
				options.inJustDecodeBounds = false;
				tmp = BitmapFactory.decodeFile(imagePath, options);
				if (tmp != null) {
					ImageView image = new ImageView(context);
					image.setImageBitmap(tmp);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					flipper.addView(image);
				} else {
					// 解码失败，不计入图片数
					imageCount--;
				}
			}
		} catch (Exception e) {
			// Any exception while decoding abandons the slideshow and goes home at once.
			Logger.error(e + "");
			goHome();
			return;
		}
		// When no image decoded, the home screen opens without waiting.
		if (imageCount == 0) {
			goHome();
		} else {
			handler.postAtTime(slideTask, SystemClock.uptimeMillis() + 2
					* 1000);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_multi_splash_show;
	}

	@Override
	public void finish() {
		// The activity is removed from ActivityHelper after super.finish, matching the add in
		// goHome.
		super.finish();
		ActivityHelper.removeActivity(activity);
	}
}
