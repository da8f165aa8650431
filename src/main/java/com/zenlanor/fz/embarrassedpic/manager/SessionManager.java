/*
 * Singleton observable that keeps the context from its first getInstance call. MainFragment
 * registers a list-change observer on it. It adds no state or methods of its own beyond the lazy
 * creation under a lock.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import android.content.Context;

import cn.draberex.framework.base.BaseObservable;

public final class SessionManager extends BaseObservable {
	private static SessionManager instance;
	static final Object lock = new Object();
	private Context context;

	private SessionManager(Context context) {
		this.context = context;
	}
	
	public static SessionManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new SessionManager(context);
			}
		}
		return instance;
	}

}
