/*
 * Application subclass that prepares the process at start-up and hands out the shared API service.
 * onCreate runs the one-time initializer, analytics and network-type detection. It then configures
 * the API client from AppInfo, installs a connectivity check on the service, and sets the heap
 * utilization target last. getService reads the current APN on each call and, when one is named,
 * points the service at that proxy before returning it.
 */
package com.zenlanor.fz.embarrassedpic;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlanor.analytics.StatAgent;
import com.zenlanor.fz.embarrassedpic.api.ApiClientConfig;
import com.zenlanor.fz.embarrassedpic.api.network.APNType;
import com.zenlanor.fz.embarrassedpic.api.network.HttpProxy;
import com.zenlanor.fz.embarrassedpic.api.network.IServiceCallback;
import com.zenlanor.fz.embarrassedpic.api.network.NetworkUtil;
import com.zenlanor.fz.embarrassedpic.api.support.DefaultApiService;
import com.zenlanor.fz.embarrassedpic.config.AppInfo;

import dalvik.system.VMRuntime;

public class MyApp extends Application {
	private static final float TARGET_HEAP_UTILIZATION = 0.8f;
    private static final int CWJ_HEAP_SIZE = 16 * 1024 * 1024;
	
	private DefaultApiService service;

	/**
	 * Sets the target heap utilization to 0.8. (The runtime has no minimum heap size to set.)
	 */
	private void initRuntime() {
		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGET_HEAP_UTILIZATION);
	}

	@Override
	public void onCreate() {
		super.onCreate();
        
		AppInitializer.initialize(this);
		AppInfo.system_init(this);
		StatAgent.init(this.getApplicationContext());
		NetworkUtil.setCurrAPNType(this.getApplicationContext());
		NetworkUtil.setCurrConnectionType(this.getApplicationContext());
		// Fetched once here and kept for getService, so getService called before onCreate would
		// return null.
		service = DefaultApiService.getDefaultApiService();
		// These values come from AppInfo, so AppInfo.system_init must have run before this point.
		ApiClientConfig.setClientID(AppInfo.getClientId());
		ApiClientConfig.setClientSecret(AppInfo.getClientSecret());
		ApiClientConfig.setServiceUrl(AppInfo.getApiUrl());
		ApiClientConfig.setPlatCode(AppInfo.getPlatCode());
		// The check answers true only when the system reports an active network that is also
		// available; a null active network gives false.
		service.setCheckNetworkCallback(new IServiceCallback() {
			public Object doAction() {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetworkInfo != null && activeNetworkInfo.isAvailable())
					return true;
				return false;
			}
		});

		initRuntime();
	}

	public DefaultApiService getService() {
		APNType apnType = NetworkUtil.getCurrAPN();
		// A null or NONE APN skips setProxy, so no new proxy is applied on this call.
		if (apnType != null && !APNType.NONE.equals(apnType))
		{
			HttpProxy httpProxy = new HttpProxy(apnType.getIp(),	Integer.valueOf(apnType.getPort()));
			service.setProxy(httpProxy);
		}
		return this.service;
	}
}
