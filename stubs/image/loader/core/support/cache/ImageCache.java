/*
 * Stand-in for the outside image-loader library class image.loader.core.support.cache.ImageCache
 * (no registry serves it): a memory LRU cache of bitmaps and a disk cache of picture files, both
 * keyed by URL. A picture's file is <FileNameUtils.toFileName(url)>.0 in the cache folder; the
 * oldest files are deleted when the folder grows past its size.
 */
package image.loader.core.support.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import lib.imageloader.cache.disk.naming.FileNameUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageCache {

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskDir;
	private final long diskCacheSize;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	public ImageCache(CacheParams params) {
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		diskDir = new File(params.diskCachePath);
		diskCacheSize = params.diskCacheSize;
	}

	/**
	 * Format the pictures are written to disk in.
	 */
	public void setCompressFormat(Bitmap.CompressFormat format) {
		compressFormat = format;
	}

	/**
	 * Creates the cache folder and trims it to its size.
	 */
	public synchronized void initDiskCache() {
		diskDir.mkdirs();
		trimDiskCache();
	}

	public Bitmap getFromMemory(String url) {
		return memoryCache.get(url);
	}

	public void putInMemory(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
	}

	public synchronized Bitmap getFromDisk(String url) {
		File file = getDiskFile(url);
		if (!file.isFile()) {
			return null;
		}
		// Reading a file counts as a use for the trimming order.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	public synchronized void putOnDisk(String url, Bitmap bitmap) {
		diskDir.mkdirs();
		File file = getDiskFile(url);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(compressFormat, 100, out);
		} catch (IOException e) {
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					file.delete();
				}
			}
		}
		trimDiskCache();
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	/**
	 * Drops the URL's picture from memory and from disk.
	 */
	public synchronized void remove(String url) {
		memoryCache.remove(url);
		getDiskFile(url).delete();
	}

	private File getDiskFile(String url) {
		return new File(diskDir, FileNameUtils.toFileName(url) + ".0");
	}

	/**
	 * Deletes the least recently used picture files (only this cache's *.0 files; the folder is
	 * shared) until the rest fit in the disk cache size.
	 */
	private void trimDiskCache() {
		File[] files = diskDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".0");
			}
		});
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > diskCacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
