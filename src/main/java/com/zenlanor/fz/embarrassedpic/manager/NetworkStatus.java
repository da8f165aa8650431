/*
 * Singleton observable flag for network connectivity. ConnectivityReceiver sets it and then calls
 * notifyChanged, and MainFragment registers an observer on it. The flag starts as not connected
 * until the first update.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import cn.draberex.framework.base.BaseObservable;

/** 网络状态管理器 */
public final class NetworkStatus extends BaseObservable {

	private static NetworkStatus instance;
	static final Object lock = new Object();
	private boolean connected = false;

	private NetworkStatus() {
	}

	public static NetworkStatus getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new NetworkStatus();
			}
		}
		return instance;
	}

	public final void setConnected(boolean connected) {
		this.connected = connected;
	}

	public final boolean isConnected() {
		return connected;
	}

}
