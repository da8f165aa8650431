/*
 * Shows one photo's original image as an animated GIF. initData reads the PhotoModel passed under
 * k_photo_model, sets the title, shows loading and asks ImageDirCache for the original URL. On
 * success the returned File is streamed into a newly built GifView that is added to gifContainer;
 * on failure a toast is shown. Loading is hidden on both paths.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.util.ImageDirCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.widget.gif.GifView;

import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;
import lib.net.http.callback.LoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ShowGifViewActivity extends SwipeBackActivity{
	private TextView titleView;
	// 当前图片对象
	private PhotoModel photo;
	GifView gifView;
	LinearLayout gifContainer;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_show_gifview;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.top_title);
		gifContainer=(LinearLayout) findViewById(R.id.show_gifview_layout);
	}

	@Override
	protected void initData() {
		photo = (PhotoModel) getIntent().getSerializableExtra("k_photo_model");
		// With no photo extra nothing is loaded, and the screen stays without a title or image.
		if (photo != null) {
			if (!TextUtils.isEmpty(photo.getTitle())) {
				titleView.setText(photo.getTitle());
			}

			showLoading();
			if (photo != null) {// 加载原图
				new ImageDirCache(context).loadImage(photo.getOriginalUrl(), new LoadCallback() {
					@Override
					public void onFailure() {
						NetworkUtils.showToast(activity, "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff01");
						hideLoading();
					}

					@Override
					public void onSuccess(Object model) {
						// The model is cast to File; anything else throws ClassCastException,
						// though the finally block still hides loading.
						File file = (File) model;
						InputStream is = null;
						try {
							is = new FileInputStream(file);
							// A new wrap-content GifView is created for each successful load, so
							// each success adds one more child to gifContainer.
							gifView=new GifView(context);
							ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
							gifView.setLayoutParams(params);
							gifView.setSrc(is);
							gifView.setDelta(1);
							gifContainer.addView(gifView);
							gifView.play();
						} catch (FileNotFoundException e) {
							Logger.error(e + "");
							NetworkUtils.showToast(activity, "\u627e\u4e0d\u5230\u6e90\u56fe\uff01");
						} finally {
							// Closed in finally whether or not setup succeeded; a close failure is
							// only logged.
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									Logger.error(e + "");
								}
							}
						    hideLoading();
						}
					}
				});
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityHelper.removeActivity(activity);
	}

}
