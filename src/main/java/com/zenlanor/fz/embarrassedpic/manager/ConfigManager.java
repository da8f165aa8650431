/*
 * Lazily created singleton observable that holds a context. getInstance creates it under a lock on
 * the first call, keeps only that first context, and returns the same instance afterwards.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import android.content.Context;

import cn.draberex.framework.base.BaseObservable;

public final class ConfigManager extends BaseObservable {

	private static ConfigManager instance;
	static final Object lock = new Object();
	private Context context;

	private ConfigManager(Context context) {
		this.context = context;
	}

	public static ConfigManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new ConfigManager(context);
			}
		}
		return instance;
	}
}
