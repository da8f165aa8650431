package com.c.b.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Compresses the string's bytes in the given charset with default Deflater settings. Returns null,
 * not an empty array, for empty input.
 */
public final class DeflateUtil {
	/**
	 * 压缩后的大小
	 */
	public static int lastCompressedSize = 0;

	public static byte[] compress(String unCompress, String charsetName)
			throws IOException {
		byte[] compressedBytes = null;
		if (!StringUtil.isEmpty(unCompress)) {
			Deflater deflater = new Deflater();
			deflater.setInput(unCompress.getBytes(charsetName));
			deflater.finish();
			byte[] buffer = new byte[8192];// 压缩bufer，可以按需增大
			lastCompressedSize = 0;
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				// finished() turns true only after all input is written out, so output over 8192
				// bytes takes several passes.
				while (!(deflater.finished())) {
					int i = deflater.deflate(buffer);
					lastCompressedSize += i;
					baos.write(buffer, 0, i);
				}
				deflater.end();
			} finally {
				if (baos != null) {
					baos.close();
				}
			}
			compressedBytes = baos.toByteArray();
		}
		return compressedBytes;
	}
}
