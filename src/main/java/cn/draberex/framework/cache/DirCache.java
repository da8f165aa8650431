/*
 * Disk cache of downloaded files. download builds the target path from the subclass's directory
 * and per-URL name, and copies the URL's stream to it only when the file is missing. loadImage
 * runs the same download on an AsyncTask and reports on the main thread. Any existing file is
 * taken as complete, so a partial file left by a failed copy is deleted in the catch.
 */
package cn.draberex.framework.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import lib.net.http.callback.LoadCallback;

/**
 * 下载文件的目录缓存：子类给出目录和由 URL 得到的文件名。
 */
public abstract class DirCache {

	protected final Context context;

	public DirCache(Context context) {
		this.context = context;
	}

	public abstract String getFileName(String url);

	public abstract String getDirectory();

	/**
	 * Downloads url into the directory unless its file is already there, on the caller's thread.
	 * Returns the file, or null when the download failed.
	 */
	public File download(String url, LoadCallback callback) {
		File file = new File(getDirectory(), getFileName(url));
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
			file.delete();
			file = null;
		}
		if (callback != null) {
			report(file, callback);
		}
		return file;
	}

	/** 后台取得文件，在主线程回调 */
	public void loadImage(final String url, final LoadCallback callback) {
		new AsyncTask<Object, Object, File>() {
			@Override
			protected File doInBackground(Object... params) {
				// Passing null stops download from reporting on the background thread;
				// onPostExecute reports instead.
				return download(url, null);
			}

			@Override
			protected void onPostExecute(File file) {
				report(file, callback);
			}
		}.execute();
	}

	private static void report(File file, LoadCallback callback) {
		if (file != null) {
			callback.onSuccess(file);
		} else {
			callback.onFailure();
		}
	}
}
