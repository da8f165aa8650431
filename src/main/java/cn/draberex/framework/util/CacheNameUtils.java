/*
 * Hashes the URL's bytes and prints the digest as a positive hex number, so leading zero digits
 * are dropped and a name can be shorter than 32 characters.
 */
package cn.draberex.framework.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存文件命名：URL 的 MD5（十六进制），任何 URL 都得到一个不含路径符号的文件名。
 */
public final class CacheNameUtils {

	public static String getCacheName(String url) {
		try {
			return new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes())).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
