/*
 * Stand-in for the outside image-loader library class image.loader.core.CacheTask (no registry
 * serves it): runs one cache operation of ImageLoader's cache on the loader's worker pool.
 */
package image.loader.core;

public class CacheTask {

	/** execute(INIT_DISK_CACHE): create the disk cache folder and trim it to its size. */
	public static final int INIT_DISK_CACHE = 1;
	/** execute(CLEAR_MEMORY_CACHE): drop every bitmap held in memory. */
	public static final int CLEAR_MEMORY_CACHE = 4;
	/** execute(REMOVE_CACHE, url): drop the URL's picture from memory and disk. */
	public static final int REMOVE_CACHE = 7;

	/**
	 * @param loader the loader whose cache is worked on
	 * @param unused carries nothing
	 */
	public CacheTask(ImageLoader loader, byte unused) {
	}

	/**
	 * @param params the operation (Integer), then its argument
	 */
	public void execute(final Object... params) {
		ImageLoader.executor.execute(new Runnable() {
			@Override
			public void run() {
				switch ((Integer) params[0]) {
				case INIT_DISK_CACHE:
					ImageLoader.imageCache.initDiskCache();
					break;
				case CLEAR_MEMORY_CACHE:
					ImageLoader.imageCache.clearMemoryCache();
					break;
				case REMOVE_CACHE:
					ImageLoader.imageCache.remove((String) params[1]);
					break;
				}
			}
		});
	}
}
