/*
 * Static file helpers. createDirectory and getFolderSize walk the tree recursively through delete
 * and size. saveBitmap writes a JPEG at quality 90, always under the same name, so each save
 * overwrites the last.
 */
package cn.draberex.framework.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * External storage and the picture folders on it.
 */
public final class BitmapUtils {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Makes the folder an empty one: what it held is deleted. */
	public static void createDirectory(String path) {
		File dir = new File(path);
		delete(dir);
		dir.mkdirs();
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or an unreadable folder, which ends the
		// recursion; children are deleted first so the folder is empty when it is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Bytes held by the folder and all below it. */
	public static long getFolderSize(String path) {
		return size(new File(path));
	}

	private static long size(File file) {
		File[] children = file.listFiles();
		// A null listing means a plain file, whose length is counted; a missing path adds 0
		// because File.length returns 0 for it.
		if (children == null) {
			return file.length();
		}
		long total = 0;
		for (File child : children) {
			total += size(child);
		}
		return total;
	}

	/** Saves the bitmap as a JPEG named head.jpg in the folder. */
	public static void saveBitmap(Bitmap bitmap, String dirPath) {
		File dir = new File(dirPath);
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, "head.jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Logger.logError("save bitmap failed", e);
		} finally {
			IoUtils.close(out);
		}
	}
}
