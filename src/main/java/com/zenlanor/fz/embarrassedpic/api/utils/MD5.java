/*
 * Static-only MD5 helper; the private constructor prevents instances.
 */
package com.zenlanor.fz.embarrassedpic.api.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具
 */
public final class MD5 {

	private MD5() {
	}

	/**
	 * UTF-8 bytes of the text, hashed and written as 32 lower-case hex digits.
	 */
	public static String toMd5(String s) {
		try {
			// A null s throws NullPointerException here, before any hashing.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0..255, so each of the 16 bytes prints as exactly two digits, e.g.
				// -1 becomes 255, "ff"; the result is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
