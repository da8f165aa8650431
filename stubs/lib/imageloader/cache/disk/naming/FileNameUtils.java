/*
 * Stand-in for the outside image-loader library class lib.imageloader.cache.disk.naming.FileNameUtils
 * (no registry serves it): turns a picture URL into the name of its disk-cache file. The stand-in
 * loader (image.loader.core.support.cache.ImageCache) stores each picture as <name>.0 under its
 * cache folder, so the app finds a cached picture by its URL.
 */
package lib.imageloader.cache.disk.naming;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileNameUtils {

	private FileNameUtils() {
	}

	/**
	 * The MD5 of the URL in lower-case hex: safe as a file name and the same for the same URL.
	 */
	public static String toFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				name.append(Character.forDigit((b >> 4) & 0xF, 16));
				name.append(Character.forDigit(b & 0xF, 16));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
