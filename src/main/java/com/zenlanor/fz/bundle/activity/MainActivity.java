/*
 * Launch screen that shows the act_album_gallery layout and, 1.5 seconds after creation, runs
 * itself to hand control to BundleUtil. BundleUtil is built with HomeActivity as its target class
 * and is asked to start the advertisement. The image-load callbacks this class implements do
 * nothing.
 */
package com.zenlanor.fz.bundle.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.zenlanor.fz.bundle.util.BundleUtil;
import com.zenlanor.fz.bundle.util.ImageLoadListener;
import com.zenlanor.fz.embarrassedpic.R;

/**
 * @ClassName: MainActivity
 * @Description: 应用启动类
 */
public class MainActivity extends Activity implements Runnable,
		ImageLoadListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_album_gallery);
		// A Handler created in onCreate is bound to the main thread's looper, so run() later
		// executes on the UI thread.
		Handler handler = new Handler();
		// start the advertisement after a short delay
		handler.postDelayed(this, 1500);
	}

	@Override
	public void run() {
		BundleUtil bundle = new BundleUtil(this, HomeActivity.class);
		bundle.startAdvertisement();
	}

	@Override
	public void onLoadSuccess(Bitmap bitmap, String imageUrl) {

	}

	@Override
	public void onLoadFailed(Bitmap bitmap) {
	}

}
