/*
 * Stand-in for the outside image-loader library interface
 * lib.image.loader.core.listener.ImageLoadListener (no registry serves it): told on the main thread
 * how a picture load into an ImageView ended (image.loader.core.ImageLoader.setLoadListener).
 */
package lib.image.loader.core.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import lib.image.loader.core.model.ImageInfo;

public interface ImageLoadListener {

	void onLoadComplete(ImageView imageView, Bitmap bitmap, ImageInfo imageInfo);

	/**
	 * @param bitmap the loading picture the view keeps, or null
	 */
	void onLoadFailed(ImageView imageView, Bitmap bitmap);
}
