package com.zenlanor.fz.embarrassedpic;

public final class BuildConfig {

	public final static boolean DEBUG = true;
}
