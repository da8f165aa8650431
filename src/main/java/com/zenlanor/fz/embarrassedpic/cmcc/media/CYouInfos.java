/*
 * Maps the processor count reported by the Java runtime to a playback-quality ceiling, read afresh
 * on every call.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.media;

/**
 * What the device can play.
 */
public class CYouInfos {

	/**
	 * The highest quality (1..4) this device plays smoothly, by its number of processors: one
	 * gives 2, two or three give 3, four or more give 4.
	 */
	public static int getSupportQuality() {
		int cpus = Runtime.getRuntime().availableProcessors();
		return cpus >= 4 ? 4 : (cpus >= 2 ? 3 : 2);
	}
}
