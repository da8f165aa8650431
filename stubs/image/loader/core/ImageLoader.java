/*
 * Stand-in for the outside image-loader library class image.loader.core.ImageLoader (no registry
 * serves it), written from its one caller, util.PictureLoader, which sets up the shared instance,
 * the cache and the worker pool. A picture is taken from the memory cache, else from the disk
 * cache, else downloaded over HTTP and decoded, on the worker pool; the bitmap is then put into
 * the ImageView on the main thread and the listener is told.
 */
package image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import image.loader.core.support.cache.ImageCache;
import lib.image.loader.core.listener.ImageLoadListener;
import lib.image.loader.core.model.ImageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {

	/** The shared loader. */
	public static ImageLoader instance;
	/** The cache all loads read and fill. */
	public static ImageCache imageCache;
	/** The worker pool that loads and caches pictures. */
	public static ExecutorService executor;

	public final Context context;
	public final LoaderConfig config = new LoaderConfig();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The URL each ImageView waits for; a recycled view only shows the picture of its last URL. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private ImageLoadListener loadListener;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void setDiskCachePath(String path) {
		config.diskCachePath = path;
	}

	/**
	 * The listener is told of the next load started by display(ImageView, String, Integer) only.
	 */
	public void setLoadListener(ImageLoadListener listener) {
		loadListener = listener;
	}

	/**
	 * Loads the URL into the view and tells the listener set by setLoadListener.
	 * 
	 * @param defaultImageId drawable shown until the picture is there; null shows the loading
	 *            bitmap
	 */
	public void display(ImageView imageView, String url, Integer defaultImageId) {
		displayImage(imageView, url, defaultImageId, true);
	}

	/**
	 * Loads the URL into the view. Call on the main thread.
	 * 
	 * @param defaultImageId drawable shown until the picture is there; null shows the loading
	 *            bitmap
	 * @param useListener whether the listener set by setLoadListener is told of this load
	 */
	public void displayImage(final ImageView imageView, final String url, Integer defaultImageId,
			boolean useListener) {
		final ImageLoadListener listener = useListener ? loadListener : null;
		if (useListener) {
			loadListener = null;
		}
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : imageCache.getFromMemory(url);
		if (bitmap != null) {
			pending.remove(imageView);
			imageView.setImageBitmap(bitmap);
			if (listener != null) {
				listener.onLoadComplete(imageView, bitmap, new ImageInfo(url));
			}
			return;
		}
		if (defaultImageId != null) {
			imageView.setImageResource(defaultImageId);
		} else {
			imageView.setImageBitmap(config.displayConfig.loadingBitmap);
		}
		if (TextUtils.isEmpty(url)) {
			pending.remove(imageView);
			if (listener != null) {
				listener.onLoadFailed(imageView, config.displayConfig.loadingBitmap);
			}
			return;
		}
		pending.put(imageView, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(imageView, url, loaded, listener);
					}
				});
			}
		});
	}

	/**
	 * Main thread: shows the picture if the view still waits for this URL, and tells the listener.
	 */
	private void deliver(ImageView imageView, String url, Bitmap bitmap, ImageLoadListener listener) {
		boolean current = url.equals(pending.get(imageView));
		if (current) {
			pending.remove(imageView);
		}
		if (bitmap == null) {
			if (listener != null) {
				listener.onLoadFailed(imageView, config.displayConfig.loadingBitmap);
			}
			return;
		}
		if (current) {
			imageView.setImageBitmap(bitmap);
		}
		if (listener != null) {
			listener.onLoadComplete(imageView, bitmap, new ImageInfo(url));
		}
	}

	/**
	 * Worker thread: disk cache, else download; the result goes into the caches.
	 */
	private static Bitmap load(String url) {
		Bitmap bitmap = imageCache.getFromDisk(url);
		if (bitmap == null) {
			bitmap = download(url);
			if (bitmap != null) {
				imageCache.putOnDisk(url, bitmap);
			}
		}
		if (bitmap != null) {
			imageCache.putInMemory(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Fetches and decodes the picture; null when it can't be fetched (an HTTP error status
	 * included) or isn't a picture.
	 */
	private static Bitmap download(String url) {
		InputStream in = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Settings of the loader; init() fills in what was left unset.
	 */
	public class LoaderConfig {
		public String diskCachePath;
		/** Share of the app's memory for the memory cache, used when between 0.05 and 0.8. */
		public float memoryCachePercent;
		/** Bytes for the memory cache when no share is used. */
		public int memoryCacheSize;
		public int diskCacheSize;
		/** Number of worker threads. */
		public int poolSize;
		public final DisplayConfig displayConfig = new DisplayConfig();

		public void init() {
			if (diskCachePath == null) {
				diskCachePath = new File(context.getCacheDir(), "images").getPath();
			}
			if (memoryCacheSize <= 0) {
				memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			}
			if (diskCacheSize <= 0) {
				diskCacheSize = 50 * 1024 * 1024;
			}
			if (poolSize <= 0) {
				poolSize = 3;
			}
		}
	}

	/**
	 * How pictures are shown while they load.
	 */
	public static class DisplayConfig {
		/** Shown while a picture loads when the call gives no drawable. */
		public Bitmap loadingBitmap;
	}

	/**
	 * Makes the loader's worker threads: named, below normal priority so the screen stays smooth,
	 * and daemon threads so they never keep the process alive.
	 */
	public static class WorkerThreadFactory implements ThreadFactory {
		private final AtomicInteger count = new AtomicInteger(1);

		/**
		 * @param loader the loader the threads work for (one factory per loader)
		 */
		public WorkerThreadFactory(ImageLoader loader) {
		}

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "ImageLoader #" + count.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			thread.setDaemon(true);
			return thread;
		}
	}
}
