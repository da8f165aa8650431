/*
 * Holds one stream's quality level and playlist address; both are set only by the constructor,
 * since there are no setters.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.media;

/**
 * One stream of a video: its quality (1 流畅 .. 4 超清, the index into rate_name plus one) and its
 * m3u8 address.
 */
public class M3u8 {

	private int quality;
	private String m3u8Url;

	public M3u8(int quality, String m3u8Url) {
		this.quality = quality;
		this.m3u8Url = m3u8Url;
	}

	public int getQuality() {
		return quality;
	}

	public String getM3u8Url() {
		return m3u8Url;
	}
}
