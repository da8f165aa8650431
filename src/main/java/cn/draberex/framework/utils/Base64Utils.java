/*
 * A static-only wrapper around the platform Base64 class; the private constructor blocks
 * instantiation.
 */
package cn.draberex.framework.utils;

import android.util.Base64;

/**
 * Base64 编码工具
 */
public final class Base64Utils {

	private Base64Utils() {
	}

	/**
	 * The bytes as Base64 text on one line, with padding.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
