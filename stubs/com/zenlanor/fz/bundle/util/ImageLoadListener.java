/*
 * Stand-in for ImageLoadListener of the ad SDK behind the bundle module (no registry serves it):
 * the callback of the SDK's advertisement picture loading.
 */
package com.zenlanor.fz.bundle.util;

import android.graphics.Bitmap;

public interface ImageLoadListener {

	void onLoadSuccess(Bitmap bitmap, String imageUrl);

	void onLoadFailed(Bitmap bitmap);
}
